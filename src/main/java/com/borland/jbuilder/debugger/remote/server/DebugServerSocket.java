/*
 * Listens on a TCP port and wraps each accepted socket in a DebugServerClient, which runs on its
 * own low-priority thread and is registered with the base class. init must succeed before start,
 * and start blocks until shutdown closes the listening socket.
 */
package com.borland.jbuilder.debugger.remote.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.MessageFormat;

public class DebugServerSocket extends DebugServerBase
{
  private ServerSocket serverSocket = null;

  public void delete(DebugServerClient client)
  {
    deleteClient(client);
  }

  public void shutdown()
  {
    // Each client is told why it is closed before the list is cleared.
    for (int i = 0; i < getClientSize(); i++)
      ((DebugServerClient)getClient(i)).shutdown(true, Res.serverShutdown);

    deleteClientAll();

    try
    {
      // this is neccessary to get the accept() method to throw an exception.
      ServerSocket oldSocket = serverSocket;
      serverSocket = null;
      oldSocket.close();
    }
    catch (IOException ex)
    {
    }
  }

  public void start()
  {
    try
    {
      DebugServerClient client;
      Socket socket;

      while (true)
      {
        socket = serverSocket.accept();

        if (socket != null)
        {
          client = new DebugServerClient(socket, this);
          // Only valid clients are registered and run; others are dropped.
          if (client.valid())
          {
            addClient(client);
            Thread thread = new Thread(client);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
          }
        }
      }
    }
    catch (IOException e)
    {
      if (serverSocket != null)
      {
        // accept failed while the server was not shut down.
        System.out.println(MessageFormat.format(Res.acceptFailed, new Object[] {e}));
        System.exit(2);
      }
    }
  }

  public boolean init()
  {
    String text = "";

    try
    {
      serverSocket = new ServerSocket(getPort());
    }
    catch (IOException ex)
    {
      text = ex.getMessage();
    }
    // serverSocket stays null only if the constructor threw; the port and reason are printed.
    if (serverSocket == null)
    {
      System.out.println(MessageFormat.format(Res.listenFailed, new Object[] {Integer.toString(getPort()), text}));
      return false;
    }
    return true;
  }

  public DebugServerSocket(int portnumber, int delayIteration, boolean escapeQuote)
  {
    super(portnumber, delayIteration, escapeQuote);
  }
}
