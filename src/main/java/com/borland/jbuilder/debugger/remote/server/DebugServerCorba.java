/*
 * Chosen for the CORBA transport, but init only prints an unsupported notice to standard error and
 * returns false, so DebugServer exits with status 2; start and shutdown do nothing.
 */
package com.borland.jbuilder.debugger.remote.server;

public
class DebugServerCorba extends DebugServerBase
{
  public
  void
  shutdown()
  {
  }

  public
  void
  start()
  {
  }

  public
  boolean
  init()
  {
    System.err.println(Res.corbaUnsupported);
    return false;
  }

  public
  DebugServerCorba(int _port,int _delayIteration,boolean _escapeQuote)
  {
    super(_port,_delayIteration,_escapeQuote);
  }
}
