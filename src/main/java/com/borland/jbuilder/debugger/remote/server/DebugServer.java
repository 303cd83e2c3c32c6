package com.borland.jbuilder.debugger.remote.server;

import java.text.MessageFormat;

import javax.swing.UIManager;

import com.borland.jbuilder.debugger.remote.DebugServerConstant;

/**
 * Parses the command line, builds the window and hands control to the chosen transport.
 */
public
class DebugServer
{
  DebugServerFrame frame;
  int port = DebugServerConstant.DEFAULT_SOCKET_PORT;
  int delayIteration  = DebugServerConstant.DEFAULT_DELAY_ITERATION;
  boolean socketTransport = true;
  boolean escapeQuote = false;
  boolean packWindow = false;

  /**
   * Construct the application from the program arguments.
   * @param _argument String[]
   */
  public
  DebugServer(String[] _argument)
  {
    parseArguments(_argument);

    frame = new DebugServerFrame();
    // Exit code 2 means the transport failed to initialise, which always happens for CORBA. Bad
    // arguments exit with 1.
    if (! frame.initServer(port,socketTransport,delayIteration,escapeQuote))
      System.exit(2);

    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g. from their layout
    if (packWindow)
      frame.pack();
    else
      frame.validate();
    frame.setVisible(true);
  }
  /**
   * The main program entry point.
   * @param _argument String[]
   */
  public static void main(String[] _argument)
  {
    System.out.println();
    System.out.println(Res.appTitle);
    System.out.println(Res.copyrightNotice);
    System.out.println();
    //Set the look and feel of the components
    try
    {
      // On failure the default look and feel is kept.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }catch(Exception exception)
    {}
    //Construct the application
    DebugServer _server = new DebugServer(_argument);
    _server.runServer();
  }
  /**
   * Exit with the error message.
   */
  private
  void
  exitWithUsage()
  {
    System.err.println(Res.usageText);
    System.exit(1);
  }
  /**
   * Define the program arguments.
   * @param _argument String[]
   */
  private
  void
  parseArguments(String[] _argument)
  {
    // Parse each argument.
    boolean portSet = false;
    for (int i = 0; i < _argument.length; ++i)
    {
      String arg = _argument[i];

      // Arguments apply in order. An unknown argument, including any other -transport value,
      // prints usage and exits with 1.
      if (arg.startsWith("-port=")) // NOTRANS
      {
        //Define the port number.
        String portString = arg.substring(6);
        int _port;

        try
        {
          _port = Integer.parseInt(portString);
        } catch(NumberFormatException e)
        {
          _port = -1;
        }
        // Accepts only 1025 to 65534, since both bounds are excluded. Non-numeric input becomes -1
        // and is reported as such.
        if ((_port <= DebugServerConstant.RESERVED_PORT)||(_port >= DebugServerConstant.MAXIMUM_PORT))
        {
          MessageFormat _format = new MessageFormat(Res.invalidPortFormat); // NOTRANS
          Object[] _arguments =  {Integer.toString(_port)};
          System.err.println(_format.format(_arguments)); // NOTRANS
          System.exit(1);
        }
        port = _port;
        portSet = true;

      } else
      if (arg.equals("-transport=dt_corba")) // NOTRANS
      {
        socketTransport = false;
        // The CORBA default port applies only if no -port argument came earlier, so an explicit
        // port wins in either order.
        if (! portSet)
          port = DebugServerConstant.DEFAULT_CORBA_PORT;

      } else
      if (arg.equals("-transport=dt_socket")) // NOTRANS
      {
        socketTransport = true;

      } else
      if (arg.startsWith("-timeout=")) // NOTRANS
      {
        try
        {
          String _string = arg.substring( 9 );
          // The timeout is in milliseconds and becomes a count of DELAY_INTERVAL steps.
          // "-timeout=5000" gives 250. The smallest accepted value is 1020 (51 steps). Smaller or
          // non-numeric values are silently ignored.
          int _delayIteration = Integer.parseInt( _string ) / DebugServerConstant.DELAY_INTERVAL;

          if (_delayIteration > DebugServerConstant.MINIMUM_DELAY_ITERATION)
            delayIteration = _delayIteration;
        }catch (NumberFormatException _ex )
        {
        }catch (Exception _ex )
        {
        }
      }else
      if (arg.startsWith("-escapeQuote=")) // NOTRANS
      {
        // Prefix match, so "-escapeQuote=trueX" counts as true.
        if ( arg.startsWith( "-escapeQuote=true" ) )
          escapeQuote = true;
        else if ( arg.startsWith( "-escapeQuote=false" ) )
          escapeQuote = false;
        else
          exitWithUsage();

      }else
        exitWithUsage();
    }
  }
  private
  void
  runServer()
  {
    frame.startServer();
  }
}
