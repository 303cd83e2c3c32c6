package com.borland.jbuilder.debugger.remote.server;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Res
{
  /**
   * Creates an instance of the resource bundle.
   */
  static final Table table = (Table)ResourceBundle.getBundle("com.borland.jbuilder.debugger.remote.server.ResTable");

  private static final long crc32 = 1809754517;

  static
  {
    // check to see if we have the correct resource bundle
    long value = crc32;
    try
    {
      value = table.CRC32;
    }
    catch (Exception e)
    {
    }

    if (value != 0 && value != crc32)
    {
      throw new MissingResourceException("Mismatching resources", "com.borland.jbuilder.debugger.remote.server.ResTable", null);
    }
  }

  /**
   * Resource string fields
   */
  static final String invalidPortFormat = table.getString(0);
  static final String appTitle = table.getString(1);
  static final String aboutTitle = table.getString(2);
  static final String listenFailed = table.getString(3);
  static final String vmInitFailed = table.getString(4);
  static final String serverShutdown = table.getString(5);
  static final String invalidDirectory = table.getString(6);
  static final String unknownError = table.getString(7);
  static final String debuggerTitle = table.getString(8);
  static final String directoryMissing = table.getString(9);
  static final String helpTitle = table.getString(10);
  static final String acceptFailed = table.getString(11);
  static final String okButtonText = table.getString(12);
  static final String vmCreateFailed = table.getString(13);
  static final String versionString = table.getString(14);
  static final String copyrightNotice = table.getString(15);
  static final String workingDirUnsupported = table.getString(16);
  static final String usageText = table.getString(17);
  static final String corbaUnsupported = table.getString(18);
  static final String aboutMenu = table.getString(19);
  static final String timeoutMessage = table.getString(20);
  static final String exitMenu = table.getString(21);
  static final String copyrightText = table.getString(22);
  static final String fileMenu = table.getString(23);

  /**
   * Get a resource string using an index.
   * @param id the resource id
   * @return a string
   */
  public static String getString(int id)
  {
    return table.getString(id);
  }

  /**
   * Get a resource string using an id name; the field looked up is the name itself.
   * @param name the resource string name
   * @return a string, or null if there is no such field
   */
  public static String getStringById(String name)
  {
    try
    {
      return (String)Res.class.getDeclaredField(name).get(null);
    }
    catch (Exception ex)
    {
      return null;
    }
  }

  /**
   * A container class for the resource strings.
   */
  public static class Table extends ResourceBundle
  {
    /**
     * The CRC32 number uniquely identifying all the strings
     * in this resource bundle
     */
    public long CRC32 = 1809754517L;

    /**
     * The string table array
     */
    public String[] strings;

    /**
     * The id showing the package and file where this string table is defined
     */
    public String id = "com.borland.jbuilder.debugger.remote.server.Res.Table";

    /**
     * Constructs a string from format at index and the argument arg
     * @param id the string's index
     * @param arg0 the first argument
     * @param arg1 the second argument
     * @param arg2 the third argument
     * @return the formated string
     */
    public final String format(int id, Object arg0, Object arg1, Object arg2)
    {
      return MessageFormat.format(strings[id], new Object[] {arg0, arg1, arg2});
    }

    /**
     * Constructs a string from format at index and the argument arg
     * @param id the string's index
     * @param arg0 the first argument
     * @param arg1 the second argument
     * @return the formated string
     */
    public final String format(int id, Object arg0, Object arg1)
    {
      return MessageFormat.format(strings[id], new Object[] {arg0, arg1});
    }

    /**
     * Constructs a string from format at index and the argument arg
     * @param id the string's index
     * @param arg0 the first argument
     * @return the formated string
     */
    public final String format(int id, Object arg0)
    {
      return MessageFormat.format(strings[id], new Object[] {arg0});
    }

    /**
     * Constructs a string from format at index and the argument arg
     * @param id the string's index
     * @param args the array of arguments
     * @return the formated string
     */
    public final String format(int id, Object[] args)
    {
      return MessageFormat.format(strings[id], args);
    }

    // Required by ResourceBundle; strings are looked up by index instead
    protected Object handleGetObject(String key)
    {
      return null;
    }

    // Required by ResourceBundle; strings are looked up by index instead
    public Enumeration getKeys()
    {
      return null;
    }

    public String getString(int i)
    {
      try
      {
        return strings[i];
      }
      catch (Exception e)
      {
      }
      return id + String.valueOf(i);
    }

    public static long getCRC32()
    {
      return 1809754517L;
    }

    public static String getId()
    {
      return "package com.borland.jbuilder.debugger.remote.server; res";
    }
  }
}
