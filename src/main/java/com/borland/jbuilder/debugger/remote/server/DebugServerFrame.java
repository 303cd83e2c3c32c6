/*
 * Main window of the debug server: it builds a File and Help menu, creates the socket or CORBA
 * server object, and forwards start and shutdown to it. initServer must run before startServer,
 * because the server field starts as null. Closing the window or choosing Exit shuts the server
 * down and ends the process with status 0, and Help About opens a modal dialog centred over the
 * frame.
 */
package com.borland.jbuilder.debugger.remote.server;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class DebugServerFrame extends JFrame
{
  JMenuBar menuBar = new JMenuBar();
  public
  void
  startServer()
  {
    server.start();
  }
  /**
   *
   * @param _port int
   * @param _socketTransport boolean
   * @param _delayIteration int
   */
  public
  boolean
  initServer(int _port, boolean _socketTransport,int _delayIteration,boolean _escapeQuote )
  {
    // Only the transport flag chooses the class; the port, delay and escape-quote values pass
    // through unchanged.
    if (_socketTransport)
      server = new DebugServerSocket(_port,_delayIteration,_escapeQuote);
    else
      server = new DebugServerCorba(_port,_delayIteration,_escapeQuote);

    // False means the transport could not be set up; DebugServer then exits with status 2 before
    // the frame is shown.
    return server.init();
  }
  /**
   * Overridden so we can exit when window is closed.
   * @param event WindowEvent
   */
  protected
  void
  processWindowEvent(WindowEvent event)
  {
    // The superclass runs first so the usual window handling takes place, then WINDOW_CLOSING is
    // treated like the Exit item, passing null since that handler never reads its event.
    super.processWindowEvent(event);
    //Shutdown
    if (event.getID() == WindowEvent.WINDOW_CLOSING)
      fileExit_actionPerformed(null);
  }
  /**
   *
   * @param event ActionEvent
   */
  public
  void
  helpAbout_actionPerformed(ActionEvent event)
  {
    DebugServerFrame_AboutBox dlg = new DebugServerFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centres the dialog over the frame: for a 400 by 300 frame at (100, 50) and a 200 by 100
    // dialog, the location is (200, 150).
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Being modal, show blocks the calling event handler until the dialog is closed.
    dlg.setModal(true);
    dlg.pack();
    dlg.show();
  }
  /**
   *
   * @param event ActionEvent
   */
  public
  void
  fileExit_actionPerformed(ActionEvent event)
  {
     // Relies on initServer having set server.
     server.shutdown();
     System.exit(0);
  }
  JMenu fileMenu = new JMenu();
  JMenuItem exitItem = new JMenuItem();
  JMenu helpMenu = new JMenu();
  JMenuItem helpAboutItem = new JMenuItem();
  BorderLayout contentLayout = new BorderLayout();
  /**
   * Set by initServer; null until then.
   */
  DebugServerBase server = null;

  /**
   * Component initialization.
   */
  private
  void
  initComponents()
    throws
      Exception
  {
    this.getContentPane().setLayout(contentLayout);
    this.setSize(new Dimension(400, 300));
    this.setTitle(Res.debuggerTitle); // NOTRANS
    fileMenu.setText(Res.fileMenu); // NOTRANS
    exitItem.setText(Res.exitMenu); // NOTRANS
    exitItem.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          fileExit_actionPerformed(event);
        }
    });
    helpMenu.setText(Res.helpTitle); // NOTRANS
    helpAboutItem.setText(Res.aboutMenu); // NOTRANS
    helpAboutItem.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          helpAbout_actionPerformed(event);
        }
    });
    fileMenu.add(exitItem);
    helpMenu.add(helpAboutItem);
    menuBar.add(fileMenu);
    menuBar.add(helpMenu);
    setJMenuBar(menuBar);
    Class cls = getClass();
    String iconName = "image/icon.gif"; // NOTRANS
    // The resource name is relative, so it is looked up in this class's package.
    ImageIcon icon = new ImageIcon(cls.getResource(iconName));
    setIconImage(icon.getImage());
  }
  /**
   * Constructor.
   */
  public
  DebugServerFrame()
  {
    // Needed so processWindowEvent receives the closing event.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      // An exception during setup is printed, and the partly built frame is still returned.
      initComponents();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
