/*
 * Runs DebugServer's main in a child JVM with this test's classpath and a chosen user.language,
 * merging its error output into standard output. It expects exit code 1 and checks the English and
 * Spanish messages for a bad port and the usage text.
 */
package com.borland.jbuilder.debugger.remote.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

// Starts the program in a child JVM, as its command line does.
public class DebugServerTest {
  private static String start(String language, String argument) throws Exception {
    List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
      "-Duser.language=" + language, "-cp", System.getProperty("java.class.path"), DebugServer.class.getName(), argument));
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes());
    // All output is read before waitFor so that the child cannot block on a full pipe, and it
    // serves as the assertion message when the exit code differs.
    assertEquals(output, 1, process.waitFor());
    return output;
  }

  @Test(timeout = 30000)
  public void badArgumentsExitWithTheMessage() throws Exception {
    assertTrue(start("en", "-port=80").contains("80 is an invalid port number"));
    assertTrue(start("en", "-verbose").contains("usage: [-port=<portnumber>] [-timeout=<milliseconds>]"));
    String spanish = start("es", "-port=80");
    // Only the ASCII text on either side of the accented letter is matched, since the output is
    // decoded with the platform default charset.
    assertTrue(spanish, spanish.contains("80 es un n") && spanish.contains("mero de puerto incorrecto"));
  }
}
