package com.borland.jbuilder.util;

import java.io.IOException;
import java.net.ServerSocket;

public class NetworkUtils {
  /**
   * @return the number of a free local port, or null when none can be had
   */
  public static String getUnusedPort() {
    try {
      ServerSocket socket = new ServerSocket(0);
      int port = socket.getLocalPort();
      socket.close();
      return Integer.toString(port);
    }
    catch (IOException ex) {
      return null;
    }
  }
}
