/*
 * Runs a DebugServerSocket on a free port in a background thread and talks to it over a socket,
 * writing codes and framed strings with DebugServerWriter and reading replies with
 * DebugServerReader. connect must run first, because send, create and expect all share the reader
 * and writer it sets up. The out and err buffers collect the target's console output that arrives
 * between expected replies. The session tests ask the server to start EchoTarget, attach to or
 * accept the VM at the address it reports, resume it, send one input line and wait for
 * DSSERVER_CLOSE.
 */
package com.borland.jbuilder.debugger.remote.server;

import static com.borland.jbuilder.debugger.remote.DebugServerConstant.*;
import static org.junit.Assert.*;

import com.borland.jbuilder.debugger.remote.DebugServerReader;
import com.borland.jbuilder.debugger.remote.DebugServerWriter;
import com.borland.jbuilder.util.NetworkUtils;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.ListeningConnector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

// Drives the server over a real socket, as the IDE does, with JDI as the debugger that attaches.
public class DebugServerSocketTest {
  private DebugServerSocket server;
  private Socket socket;
  private DebugServerReader reader;
  private DebugServerWriter writer;
  private StringBuffer out = new StringBuffer();
  private StringBuffer err = new StringBuffer();

  private void connect(int delayIteration) throws Exception {
    // getUnusedPort gives null when no port can be bound, and parseInt then throws, failing the
    // test here.
    int port = Integer.parseInt(NetworkUtils.getUnusedPort());
    server = new DebugServerSocket(port, delayIteration, false);
    // init must succeed before start is run, and start gets its own thread so that this thread is
    // free to act as the client.
    assertTrue(server.init());
    new Thread() {
      public void run() {
        server.start();
      }
    }.start();
    socket = new Socket(DEFAULT_HOST, port);
    reader = new DebugServerReader(new InputStreamReader(socket.getInputStream(), DT_ENCODING));
    // The output is buffered, so each message has to end with flush, as send and create do, before
    // the server can see it.
    writer = new DebugServerWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), DT_ENCODING)));
  }

  @After
  public void close() throws IOException {
    // server is null when a test has already shut it down itself, so it is not shut down a second
    // time.
    if (server != null)
      server.shutdown();
    socket.close();
  }

  private void handshake() throws IOException {
    send(DSCLIENT_HANDSHAKE, null);
    assertTrue(reader.getBoolean());
  }

  private void send(char code, String text) throws IOException {
    writer.putCode(code);
    if (text != null)
      writer.putStringEx(text);
    writer.flush();
  }

  private void create(String workingDir, boolean serverMode, String port) throws IOException {
    writer.putCode(DSCLIENT_CREATE);
    // Nine fields go in a fixed order that the server reads back field by field: class name, the
    // parameters "one two", two empty fields, two host fields, transport, port and working
    // directory; the server-mode flag follows them.
    String[] fields = {EchoTarget.class.getName(), "one two", "", "", DEFAULT_HOST, "127.0.0.1", DT_SOCKET, port, workingDir};
    for (String field : fields)
      writer.putStringEx(field);
    writer.putBoolean(serverMode);
    writer.flush();
  }

  // reads messages, keeping the target's output, until the expected one; returns its text
  private String expect(char code) throws IOException {
    while (true) {
      char received = reader.getCode();
      // Output can arrive between any two replies, so it is gathered here and checked only once
      // the session has ended.
      if (received == DSSERVER_OUT)
        out.append(reader.getString());
      else if (received == DSSERVER_ERR)
        err.append(reader.getString());
      else {
        assertEquals(code, received);
        // DSSERVER_CLOSE carries no text, so nothing more is read for it, while every other
        // expected code is followed by one framed string.
        return code == DSSERVER_CLOSE ? null : reader.getStringEx();
      }
    }
  }

  private static Connector connector(Iterable<? extends Connector> connectors) {
    for (Connector connector : connectors)
      if (connector.transport().name().equals(DT_SOCKET))
        return connector;
    // The test fails when the JDI implementation offers no connector for DT_SOCKET.
    throw new AssertionError("no " + DT_SOCKET + " connector");
  }

  // the address is sent before the target listens, so the debugger tries until it can attach
  private VirtualMachine attach(String address) throws Exception {
    AttachingConnector connector = (AttachingConnector)connector(Bootstrap.virtualMachineManager().attachingConnectors());
    Map<String, Connector.Argument> arguments = connector.defaultArguments();
    arguments.get(PORT_ARGUMENT).setValue(address);
    while (true) {
      try {
        // The loop has no bound, so if the target never listens, only the test's 30-second timeout
        // ends it.
        return connector.attach(arguments);
      }
      catch (IOException ex) {
        Thread.sleep(DELAY_INTERVAL);
      }
    }
  }

  private void runToEnd(VirtualMachine vm) throws IOException {
    send(DSCLIENT_CONNECTED, null);
    vm.resume();
    send(DSCLIENT_IN, "hello\n");
    // Output is checked only after DSSERVER_CLOSE, by which time expect has gathered every OUT and
    // ERR message received before it.
    expect(DSSERVER_CLOSE);
    assertTrue(out.toString(), out.indexOf("params: one two") != -1);
    assertTrue(out.toString(), out.indexOf("echo: hello") != -1);
  }

  @Test(timeout = 30000)
  public void serverModeSession() throws Exception {
    connect(DEFAULT_DELAY_ITERATION);
    handshake();
    // Server mode with an empty port: the warning must name the class followed by its parameters,
    // and the test then attaches to the address the server reports.
    create("", true, "");
    assertTrue(expect(DSSERVER_WARN).contains(EchoTarget.class.getName() + " one two"));
    runToEnd(attach(expect(DSSERVER_ADDRESS)));
    // EchoTarget writes "error output" to standard error after its echo, and it reaches err
    // through DSSERVER_ERR messages.
    assertTrue(err.toString(), err.indexOf("error output") != -1);
  }

  @Test(timeout = 30000)
  public void clientModeSession() throws Exception {
    connect(DEFAULT_DELAY_ITERATION);
    // In client mode the test listens first on a free port and sends that port in create, so the
    // reported address must equal it before accept takes the VM.
    ListeningConnector connector = (ListeningConnector)connector(Bootstrap.virtualMachineManager().listeningConnectors());
    Map<String, Connector.Argument> arguments = connector.defaultArguments();
    String port = NetworkUtils.getUnusedPort();
    arguments.get(PORT_ARGUMENT).setValue(port);
    connector.startListening(arguments);
    create("", false, port);
    expect(DSSERVER_WARN);
    assertEquals(port, expect(DSSERVER_ADDRESS));
    VirtualMachine vm = connector.accept(arguments);
    connector.stopListening(arguments);
    runToEnd(vm);
  }

  @Test(timeout = 30000)
  public void missingWorkingDirectory() throws Exception {
    connect(DEFAULT_DELAY_ITERATION);
    File directory = new File("no-such-directory");
    create(directory.getPath(), true, "");
    // The directory is sent as a relative path, but the warning must name its absolute path, and a
    // disconnect starting with Res.vmCreateFailed must follow.
    assertEquals(MessageFormat.format(Res.directoryMissing, new Object[] {directory.getAbsolutePath()}), expect(DSSERVER_WARN));
    assertTrue(expect(DSSERVER_DISCONNECT).startsWith(Res.vmCreateFailed));
  }

  @Test(timeout = 30000)
  public void noDebuggerWithinTimeout() throws Exception {
    // With MINIMUM_DELAY_ITERATION and no debugger attaching, the server must give up with a
    // disconnect that contains Res.timeoutMessage.
    connect(MINIMUM_DELAY_ITERATION);
    create("", true, "");
    expect(DSSERVER_WARN);
    String address = expect(DSSERVER_ADDRESS);
    assertTrue(expect(DSSERVER_DISCONNECT).contains(Res.timeoutMessage));
    // The in-process server's target runs as a child of this JVM, so the test waits until no
    // child's command line holds "address=<address>," before ending.
    while (ProcessHandle.current().children().anyMatch(p -> p.info().commandLine().orElse("").contains("address=" + address + ",")))
      Thread.sleep(DELAY_INTERVAL);
  }

  @Test(timeout = 30000)
  public void serverShutdownEndsSessions() throws Exception {
    connect(DEFAULT_DELAY_ITERATION);
    handshake();
    DebugServerSocket stopped = server;
    // server is cleared before shutdown so that the After method skips it; the open client must
    // then get DSSERVER_DISCONNECT carrying Res.serverShutdown.
    server = null;
    stopped.shutdown();
    assertEquals(Res.serverShutdown, expect(DSSERVER_DISCONNECT));
  }
}
