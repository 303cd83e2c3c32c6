/*
 * The debug target of the session tests: it prints its arguments, echoes one line read from
 * standard input, then writes "error output" to standard error.
 */
package com.borland.jbuilder.debugger.remote.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// The debug target of the session tests.
public class EchoTarget {
  public static void main(String[] args) throws IOException {
    System.out.println("params: " + String.join(" ", args));
    System.out.println("echo: " + new BufferedReader(new InputStreamReader(System.in)).readLine());
    System.err.println("error output");
  }
}
