/*
 * Keeps the settings a debug server transport needs (port, delay iteration count and escape-quote
 * flag, all fixed at construction) plus a list of client objects that subclasses add to and remove
 * from. Subclasses supply init, start and shutdown, which DebugServerFrame calls in that order.
 */
package com.borland.jbuilder.debugger.remote.server;

import java.util.Vector;

public
abstract
class DebugServerBase
{
  /**
   * Created in the constructor; Vector methods are synchronized, so each single call below is
   * atomic.
   */
  private Vector clients;
  private boolean escapeQuote = false;
  private int delayIteration;
  private int port;
  public
  void
  deleteClientAll()
  {
    clients.removeAllElements();
  }
  /**
   *
   * @param _object Object
   */
  public
  void
  deleteClient(Object _object)
  {
    // Removes only the first element equal to the argument; an object not in the list leaves it
    // unchanged.
    clients.removeElement(_object);
  }
  /**
   *
   * @return int
   */
  public
  int
  getClientSize()
  {
    return clients.size();
  }
  public
  Object
  getClient(int _index)
  {
    // Throws ArrayIndexOutOfBoundsException for an index outside 0 to getClientSize() minus one.
    return clients.elementAt(_index);
  }
  public
  void
  addClient(Object _object)
  {
    clients.addElement(_object);
  }
  public
  boolean
  getEscapeQuote()
  {
    return escapeQuote;
  }
  public
  int
  getDelayIteration()
  {
    return delayIteration;
  }
  public
  int
  getPort()
  {
    return port;
  }
  /**
   *
   * @param _port int
   * @param _delayIteration int
   * @param _escapeQuote boolean
   */
  public
  DebugServerBase(int _port,int _delayIteration,boolean _escapeQuote )
  {
    port = _port;
    delayIteration = _delayIteration;
    escapeQuote = _escapeQuote;
    clients = new Vector();
  }
  public
  abstract void shutdown();
  public
  abstract void start();
  public
  abstract boolean init();
}
