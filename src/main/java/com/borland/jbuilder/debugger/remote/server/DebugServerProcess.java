/*
 * Launches a debug target JVM as a child process with JDWP options, learns its debug address and
 * relays its standard output and error to a subclass through sendData. launch builds the command
 * line from the Java command, classpath and option fragments prepared in the constructor, then
 * picks one of four exec paths. In server mode without a preassigned port, a monitor thread sets
 * exited while waitForAddress polls the target's output, and both stop the wait. Once an address
 * is known, a Swing timer calls pumpOutput repeatedly. shutdown stops that timer, pumps once more
 * and closes the streams.
 */
package com.borland.jbuilder.debugger.remote.server;

import com.borland.jbuilder.debugger.remote.DebugServerConstant;
import com.borland.jbuilder.util.NetworkUtils;
import com.borland.primetime.util.CommandTokenizer;
import com.borland.primetime.util.Platform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.Method;
import java.text.MessageFormat;

import javax.swing.Timer;

public abstract class DebugServerProcess {
  private Process process;
  /**
   * Set by waitForAddress when its tries run out or by setTimeOut; it ends the wait loop and makes
   * readErrorText add the timeout message.
   */
  private boolean timedOut;
  /**
   * Written by the monitor thread when the target ends; read by the waitForAddress loop and
   * getExited.
   */
  private boolean exited;
  /**
   * Last command line built by launch; readErrorText quotes it in the error text.
   */
  private String commandLine;
  /**
   * Fires every UPDATE_INTERVAL ms; created stopped and only started by launch once the target has
   * an address.
   */
  private Timer pollTimer;
  private String className = "";
  private String classParam;
  private String hostName;
  private String hostAddr;
  private BufferedReader outputReader;
  private BufferedWriter inputWriter;
  private BufferedReader errorReader;
  private String classPath;
  private String javaCommand;
  private String transportPrefix;
  private String serverOption;
  private String suspendOption;
  private String addressOption;
  private boolean windows;
  /**
   * Chunk size for readErrorText and waitForAddress; forwardOutput uses MAX_DATA_SIZE instead.
   */
  private static int bufferSize = 256;

  /**
   * Requires a launched process; an interrupt ends the thread without setting exited, which is how
   * launch stops it after the wait.
   */
  public Thread monitorTarget() {
    Thread thread = new Thread("monitor target") {
      public void run() {
        try {
          process.waitFor();
          exited = true;
        }
        catch (InterruptedException ie) {
        }
      }
    };
    thread.start();
    return thread;
  }

  /**
   * A null directory counts as valid; exceptions from the checks are swallowed and the directory
   * is treated as valid.
   */
  private boolean checkDirectory(File directory, StringBuffer warnings) {
    if (directory != null) {
      try {
        if (!directory.exists()) {
          warnings.append(MessageFormat.format(Res.directoryMissing, new Object[] {directory.getAbsolutePath()}));
          return false;
        }
        else if (!directory.isDirectory()) {
          warnings.append(MessageFormat.format(Res.invalidDirectory, new Object[] {directory.getAbsolutePath()}));
          return false;
        }
      }
      catch (Exception e) {
      }
    }
    return true;
  }

  /**
   * Runs on the timer thread and once more from shutdown; stdout is drained before stderr, each
   * tagged with its own channel.
   */
  private void pumpOutput() {
    if (outputReader != null) {
      forwardOutput(outputReader, DebugServerConstant.DSSERVER_OUT);
    }
    if (errorReader != null) {
      forwardOutput(errorReader, DebugServerConstant.DSSERVER_ERR);
    }
  }

  /**
   * Reads only while ready() is true, so it never blocks the timer; each chunk of up to
   * MAX_DATA_SIZE chars goes to sendData with its length, and an IOException drops the rest for
   * this tick.
   */
  private void forwardOutput(Reader reader, char channel) {
    try {
      if (reader.ready()) {
        char[] buf = new char[DebugServerConstant.MAX_DATA_SIZE];
        int length;
        do {
          if ((length = reader.read(buf)) > 0)
            sendData(channel, buf, length);
          else
            break;
        }
        while (reader.ready());
      }
    }
    catch (IOException ex) {
    }
  }

  /**
   * If stderr has text, returns vmInitFailed plus the command line and that text, ignoring
   * timedOut; otherwise returns vmCreateFailed, with timeoutMessage appended when timedOut is set.
   */
  private String readErrorText(Reader reader) {
    int length;
    String msg = Res.vmCreateFailed;
    if (timedOut)
      msg += Res.timeoutMessage;
    try {
      if (reader.ready()) {
        char[] buf = new char[bufferSize];
        StringBuffer sb = new StringBuffer();
        do {
          if ((length = reader.read(buf, 0, bufferSize)) > 0)
            sb.append(buf, 0, length);
          else
            break;
        }
        while (reader.ready());
        return Res.vmInitFailed + commandLine + '\n' + sb.toString();
      }
    }
    catch (IOException ex) {
    }
    return msg;
  }

  // Reads the target's output until the debug address for the transport shows up,
  // the target exits or the tries run out.
  private String waitForAddress(Reader reader, String transport, int tries) {
    String address = null;
    try {
      char[] buffer = new char[bufferSize];
      StringBuffer data = new StringBuffer();
      int length;
      // Each pass drains all ready output into data, so the search reruns over everything read so
      // far.
      do {
        if (reader.ready()) {
          if ((length = reader.read(buffer, 0, bufferSize)) > 0) {
            data.append(buffer, 0, length);
            while (reader.ready()) {
              if ((length = reader.read(buffer, 0, bufferSize)) > 0)
                data.append(buffer, 0, length);
              else
                break;
            }
            String dataStr = data.toString();
            // Example: transport dt_socket and output "Listening for transport dt_socket at
            // address: 5005\n" puts idx just after "at address: " and cuts at the newline, giving
            // "5005".
            int transportIndex = dataStr.indexOf(transport);
            if (transportIndex != -1) {
              String lookfor = "at address: ";
              int idx = dataStr.indexOf(lookfor, transportIndex + transport.length());
              if (idx == -1) {
                // idx is -1 here, so the fallback searches the whole output
                lookfor = ": ";
                idx = dataStr.indexOf(lookfor, idx);
              }
              if (idx != -1) {
                idx += lookfor.length();
                // Cuts at whichever of \n or \r comes first, so "5005\r\n" yields "5005" without
                // the \r.
                int eol = dataStr.indexOf('\n', idx);
                int eol2 = dataStr.indexOf('\r', idx);
                if (eol == -1 && eol2 == -1)
                  address = dataStr.substring(idx);
                else if (eol == -1 || (eol2 != -1 && eol2 < eol))
                  address = dataStr.substring(idx, eol2);
                else
                  address = dataStr.substring(idx, eol);
              }
            }
          }
        }
        // Each miss sleeps DELAY_INTERVAL and uses a try: tries 3 gives three sleeps before
        // timedOut, and tries 0 or less times out after one.
        if (address == null) {
          Thread.sleep(DebugServerConstant.DELAY_INTERVAL);
          timedOut = (--tries <= 0);
        }
      }
      while (address == null && !exited && !timedOut);
    }
    catch (IOException e) {
    }
    catch (InterruptedException e) {
    }
    return address;
  }

  /**
   * Output is pumped only if the timer runs, that is after a successful launch; the process is not
   * destroyed, and nulled streams make later calls and sendInput no-ops.
   */
  public void shutdown() {
    if (pollTimer.isRunning()) {
      pollTimer.stop();
      pumpOutput();
    }
    try {
      if (inputWriter != null) {
        inputWriter.close();
        inputWriter = null;
      }
      if (outputReader != null) {
        outputReader.close();
        outputReader = null;
      }
      if (errorReader != null) {
        errorReader.close();
        errorReader = null;
      }
    }
    catch (IOException ex) {
    }
  }

  /**
   * Flushes on every call so the target sees input at once; ignored before launch or after
   * shutdown.
   */
  public void sendInput(String input) {
    if (inputWriter != null) {
      try {
        inputWriter.write(input);
        inputWriter.flush();
      }
      catch (IOException ex) {
      }
    }
  }

  /**
   * Starts the debug target VM.
   * @return an array whose element 0 holds the error text, element 1 the debug address
   * and element 3 the warnings; each may be null
   */
  public String[] launch(String className, String classParam, String extraClassPath, String args, String hostName, String hostAddr, String protocol, String port, String workingDir, boolean serverMode, int tries, boolean escapeQuote) {
    String error = null;
    String address = null;
    String warnings = null;
    Runtime runtime = Runtime.getRuntime();
    if (runtime != null) {
      StringBuffer warningsBuf = new StringBuffer();
      Method execMethod = null;
      Method stringExecMethod = null;
      File directory = null;
      // workingDir must not be null; an empty one leaves directory null, so plain exec runs in the
      // current directory.
      if (!workingDir.equals("")) {
        directory = new File(workingDir);
        if (directory != null) {
          // the exec variants taking a working directory are looked up at run time
          try {
            Class clazz = runtime.getClass();
            Class[] arrayParams = new Class[] {String[].class, String[].class, File.class};
            Class[] stringParams = new Class[] {String.class, String[].class, File.class};
            execMethod = clazz.getMethod("exec", arrayParams);
            stringExecMethod = clazz.getMethod("exec", stringParams);
          }
          catch (Exception e) {
            execMethod = null;
            stringExecMethod = null;
          }
          // Launch still goes on without the working directory.
          if (execMethod == null || stringExecMethod == null) {
            warningsBuf.append(MessageFormat.format(Res.workingDirUnsupported, new Object[] {System.getProperty("java.version")}));
          }
        }
      }
      // A missing or non-directory path only adds a warning; the launch continues.
      checkDirectory(directory, warningsBuf);
      // Example: "java args -classpath "extra:cp" -Xdebug ...
      // -Xrunjdwp:transport=dt_socket,address=5005,server=y,suspend=y Main params".
      StringBuffer cmdBuf = new StringBuffer();
      try {
        cmdBuf.append(javaCommand);
        cmdBuf.append(' ');
        cmdBuf.append(args);
        cmdBuf.append(" -classpath ");
        cmdBuf.append('"');
        cmdBuf.append(extraClassPath);
        cmdBuf.append(File.pathSeparatorChar);
        cmdBuf.append(classPath);
        cmdBuf.append('"');
        cmdBuf.append(' ');
        cmdBuf.append(transportPrefix);
        cmdBuf.append(protocol);
        if (serverMode) {
          // Only socket and shared-memory transports get a port from getUnusedPort; otherwise, or
          // if it yields null, the target picks one and reports it on its output.
          if (protocol.equals(DebugServerConstant.DT_SOCKET) || protocol.equals(DebugServerConstant.DT_SHMEM)) {
            address = NetworkUtils.getUnusedPort();
            if (address != null) {
              cmdBuf.append(addressOption);
              cmdBuf.append(address);
            }
          }
          cmdBuf.append(serverOption);
        }
        else {
          // Without server=y, the target connects to the given port.
          cmdBuf.append(addressOption);
          cmdBuf.append(port);
        }
        cmdBuf.append(suspendOption);
        cmdBuf.append(' ');
        cmdBuf.append(className);
        cmdBuf.append(' ');
        cmdBuf.append(classParam);
        commandLine = cmdBuf.toString();
        String[] options = null;
        // Off Windows, a quoted line is tokenized so the quoted classpath stays one argument; on
        // Windows the whole string goes to exec.
        if (!windows && commandLine.indexOf("\"") != -1) {
          options = CommandTokenizer.tokenize(commandLine, '"', escapeQuote);
        }
        if (options != null) {
          if (execMethod != null)
            process = (Process)execMethod.invoke(runtime, options, null, directory);
          else
            process = runtime.exec(options);
        }
        else if (stringExecMethod != null)
          process = (Process)stringExecMethod.invoke(runtime, commandLine, null, directory);
        else
          process = runtime.exec(commandLine);

        if (process != null) {
          inputWriter = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
          outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
          errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
          // Both flags are reset before the wait, since waitForAddress and the monitor thread read
          // them.
          exited = false;
          timedOut = false;
          if (serverMode) {
            if (address == null) {
              Thread monitorThread = monitorTarget();
              try {
                address = waitForAddress(outputReader, protocol, tries);
              }
              catch (Exception ex) {
                address = null;
              }
              finally {
                // Interrupting the monitor thread ends it whether or not an address was found.
                monitorThread.interrupt();
              }
            }
            if (address != null) {
              this.className = className;
              this.classParam = classParam;
              this.hostName = hostName;
              this.hostAddr = hostAddr;
              pollTimer.start();
            }
            else {
              // The error text reflects timedOut as left by waitForAddress.
              error = readErrorText(errorReader);
              process.destroy();
            }
          }
          else {
            this.className = className;
            this.classParam = classParam;
            this.hostName = hostName;
            this.hostAddr = hostAddr;
            // In attach mode the requested port is returned as the address.
            address = port;
            pollTimer.start();
          }
        }
        else {
          error = commandLine;
        }
      }
      catch (Exception e) {
        // address may still hold a preassigned port even though error is set.
        error = Res.vmCreateFailed + cmdBuf.toString();
        if (e instanceof IOException) {
          error += "\n\n";
          error += e.toString();
        }
      }
      if (error == null) {
        // On success the command line heads the warnings, so warnings is never null then.
        warningsBuf.insert(0, (cmdBuf.toString() + '\n'));
      }
      if (warningsBuf.length() > 0)
        warnings = warningsBuf.toString();
    }
    String returnTab[] = new String[DebugServerConstant.MAX_INDEX];
    returnTab[DebugServerConstant.ERROR_INDEX] = error;
    returnTab[DebugServerConstant.ADDRESS_INDEX] = address;
    returnTab[DebugServerConstant.WARNING_INDEX] = warnings;
    return returnTab;
  }

  public String getErrorMessage()
  {
    return readErrorText(errorReader);
  }

  public void setTimeOut(boolean flag)
  {
    timedOut = flag;
  }

  public void killProcess()
  {
    process.destroy();
  }

  public boolean getExited()
  {
    return exited;
  }

  public String getHostAddr()
  {
    return hostAddr;
  }

  public String getHostName()
  {
    return hostName;
  }

  public String getClassParam()
  {
    return classParam;
  }

  public String getClassName()
  {
    return className;
  }

  /**
   * A fresh object needs launch before shutdown's pumping, killProcess or getErrorMessage are
   * useful.
   */
  public DebugServerProcess()
  {
    classParam = "";
    hostName = "";
    hostAddr = "";
    windows = Platform.WIN32;
    inputWriter = null;
    outputReader = null;
    errorReader = null;
    // getErrorMessage must be called before shutdown nulls errorReader.
    pollTimer = new Timer(DebugServerConstant.UPDATE_INTERVAL, new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pumpOutput();
      }
    });
    // The target gets this server's own classpath after the extra entries.
    classPath = System.getProperty("java.class.path");
    String javaHome = System.getProperty("java.home");
    String separator = File.separatorChar + "";
    // Strips a trailing separator so "/opt/jre/" gives "/opt/jre/bin/java", not a doubled
    // separator.
    if (javaHome.toLowerCase().endsWith(separator))
      javaHome = javaHome.substring(0, javaHome.toLowerCase().lastIndexOf(separator));
    StringBuffer buffer = new StringBuffer();
    buffer.append(javaHome);
    buffer.append(File.separatorChar);
    buffer.append("bin");
    buffer.append(File.separatorChar);
    buffer.append("java");
    javaCommand = buffer.toString();
    buffer = new StringBuffer();
    // transportPrefix ends in "transport=", so the protocol follows directly and each later option
    // starts with a comma.
    buffer.append("-Xdebug -Xnoagent -Djava.compiler=NONE ");
    buffer.append("-Xrunjdwp:transport=");
    transportPrefix = buffer.toString();
    serverOption = ",server=y";
    suspendOption = ",suspend=y";
    addressOption = ",address=";
  }

  /**
   * Gets each chunk tagged DSSERVER_OUT or DSSERVER_ERR, from the Swing timer thread or from
   * shutdown.
   */
  public abstract void sendData(char channel, char[] data, int length);
}
