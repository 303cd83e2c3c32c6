// Stand-in for the runtimejb library's RuntimeAccess, which cannot be had here:
// only the members that the debug server calls, written from its callers.
package com.fourthpass.runtimejb;

import java.net.URL;

import javax.swing.UIManager;

public class RuntimeAccess {
  public static void setLookAndFeel(String className) throws Exception {
    UIManager.setLookAndFeel(className);
  }

  public static URL getResource(Class cls, String name) {
    return cls.getResource(name);
  }
}
