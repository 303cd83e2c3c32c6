// Stand-in for the JBuilder IDE, which cannot be had here: the IDE's side of a remote
// debugging session. It asks a running debug server to start a class, attaches JDI's
// debugger to it and passes the target's console to and from this shell.
package ide;

import static com.borland.jbuilder.debugger.remote.DebugServerConstant.*;

import com.borland.jbuilder.debugger.remote.DebugServerReader;
import com.borland.jbuilder.debugger.remote.DebugServerWriter;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.ListeningConnector;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Map;

public class RemoteDebugIde {
  private static Connector connector(Iterable<? extends Connector> connectors) {
    for (Connector connector : connectors)
      if (connector.transport().name().equals(DT_SOCKET))
        return connector;
    return null;
  }

  // the address comes before the target listens, so attaching is tried until it works
  private static VirtualMachine attach(String host, String address) throws Exception {
    AttachingConnector connector = (AttachingConnector)connector(Bootstrap.virtualMachineManager().attachingConnectors());
    Map<String, Connector.Argument> arguments = connector.defaultArguments();
    arguments.get("hostname").setValue(host);
    arguments.get(PORT_ARGUMENT).setValue(address);
    for (int tries = DEFAULT_DELAY_ITERATION; ; tries--) {
      try {
        return connector.attach(arguments);
      }
      catch (IOException ex) {
        if (tries <= 0)
          throw ex;
        Thread.sleep(DELAY_INTERVAL);
      }
    }
  }

  public static void main(String[] args) throws Exception {
    String host = DEFAULT_HOST;
    int port = DEFAULT_SOCKET_PORT;
    String listen = "";
    String workDir = "";
    String vmArgs = "";
    String classPath = "";
    String className = null;
    StringBuffer params = new StringBuffer();
    for (String arg : args) {
      if (className != null)
        params.append(params.length() > 0 ? " " : "").append(arg);
      else if (arg.startsWith("-host="))
        host = arg.substring(6);
      else if (arg.startsWith("-port="))
        port = Integer.parseInt(arg.substring(6));
      else if (arg.startsWith("-listen="))
        listen = arg.substring(8);
      else if (arg.startsWith("-workdir="))
        workDir = arg.substring(9);
      else if (arg.startsWith("-vmargs="))
        vmArgs = arg.substring(8);
      else if (arg.startsWith("-classpath="))
        classPath = arg.substring(11);
      else
        className = arg;
    }
    if (className == null) {
      System.err.println("usage: ide.RemoteDebugIde [-host=<host>] [-port=<port>] [-listen=<port>] [-workdir=<dir>] [-vmargs=<options>] [-classpath=<path>] <class> [<param>...]");
      System.exit(1);
    }

    Socket socket = new Socket(host, port);
    DebugServerReader reader = new DebugServerReader(new InputStreamReader(socket.getInputStream(), DT_ENCODING));
    final DebugServerWriter writer = new DebugServerWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), DT_ENCODING)));
    writer.putCode(DSCLIENT_HANDSHAKE);
    writer.flush();
    reader.getBoolean();

    ListeningConnector listener = null;
    Map<String, Connector.Argument> listenArguments = null;
    if (!listen.equals("")) {
      listener = (ListeningConnector)connector(Bootstrap.virtualMachineManager().listeningConnectors());
      listenArguments = listener.defaultArguments();
      listenArguments.get(PORT_ARGUMENT).setValue(listen);
      listener.startListening(listenArguments);
    }
    writer.putCode(DSCLIENT_CREATE);
    String[] fields = {className, params.toString(), classPath, vmArgs, host, host, DT_SOCKET, listen, workDir};
    for (String field : fields)
      writer.putStringEx(field);
    writer.putBoolean(listener == null);
    writer.flush();

    while (true) {
      char code = reader.getCode();
      if (code == DSSERVER_OUT) {
        System.out.print(reader.getString());
        System.out.flush();
      }
      else if (code == DSSERVER_ERR)
        System.err.print(reader.getString());
      else if (code == DSSERVER_WARN)
        System.err.print(reader.getStringEx());
      else if (code == DSSERVER_ADDRESS) {
        String address = reader.getStringEx();
        VirtualMachine vm;
        if (listener != null) {
          vm = listener.accept(listenArguments);
          listener.stopListening(listenArguments);
        }
        else
          vm = attach(host, address);
        writer.putCode(DSCLIENT_CONNECTED);
        writer.flush();
        vm.resume();
        Thread input = new Thread("console input") {
          public void run() {
            try {
              BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
              String line;
              while ((line = console.readLine()) != null) {
                writer.putCode(DSCLIENT_IN);
                writer.putStringEx(line + "\n");
                writer.flush();
              }
            }
            catch (IOException ex) {
            }
          }
        };
        input.setDaemon(true);
        input.start();
      }
      else if (code == DSSERVER_CLOSE)
        System.exit(0);
      else if (code == DSSERVER_DISCONNECT) {
        System.err.println(reader.getStringEx());
        System.exit(1);
      }
    }
  }
}
