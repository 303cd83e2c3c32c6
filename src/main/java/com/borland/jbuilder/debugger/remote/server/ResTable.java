/*
 * English string table that ResourceBundle loads for the base name ResTable; the constructor puts
 * its array in the inherited strings field, which Res reads by index.
 */
package com.borland.jbuilder.debugger.remote.server;

public class ResTable extends Res.Table
{
  public static final String signature = "";

  /**
   * Order must match Res's indices, e.g. index 13 is vmCreateFailed; {0} and {1} are MessageFormat
   * placeholders filled by callers.
   */
  private final static String[] stringTable =
  {
    /* 00 */ "{0} is an invalid port number",
    /* 01 */ "JBuilder 9 Remote Debugger Server",
    /* 02 */ "About JBuilder Remote Debugger Server",
    /* 03 */ "Could not listen to port: {0} {1}",
    /* 04 */ "VM initialization failed for: ",
    /* 05 */ "Connection terminated: server has been shutdown\n",
    /* 06 */ "Warning: {0} is not a valid directory\n",
    /* 07 */ "Connection terminated: unknown error, no further information\n",
    /* 08 */ "JBuilder Remote Debugger Server",
    /* 09 */ "Warning: directory {0} does not exist\n",
    /* 10 */ "Help",
    /* 11 */ "Accept failed: {0}",
    /* 12 */ "OK",
    /* 13 */ "Could not create the Java virtual machine.\n",
    /* 14 */ "Version 9.0",
    /* 15 */ "Copyright (c) 1996-2003 Acme Tools Inc. All rights reserved.",
    /* 16 */ "Warning: working directory is not supported in java version \"{0}\"\n",
    /* 17 */ "usage: [-port=<portnumber>] [-timeout=<milliseconds>]",
    /* 18 */ "corba remote debugging is not supported in this version",
    /* 19 */ "About...",
    /* 20 */ "Connection refused: timeout\n",
    /* 21 */ "Exit",
    /* 22 */ "Copyright (c) 1996-2003 Acme Tools Inc. All rights reserved.",
    /* 23 */ "File",
  };

  /**
   * Same value as the inherited CRC32 field, which Res compares with its own constant at load
   * time.
   */
  public static long getCRC32()
  {
    return 1809754517L;
  }

  public static String getId()
  {
    return "package com.borland.jbuilder.debugger.remote.server;  res";
  }

  /**
   * Without this, strings stays null and every lookup returns the fallback id string.
   */
  public ResTable()
  {
    strings = stringTable;
  }
}
