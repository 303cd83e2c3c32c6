/*
 * Records once, at class load, whether the JVM runs on Windows.
 */
package com.borland.primetime.util;

public class Platform {
  public static final boolean WIN32 = System.getProperty("os.name").startsWith("Windows");
}
