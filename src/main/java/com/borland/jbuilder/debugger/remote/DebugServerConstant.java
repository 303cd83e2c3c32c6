package com.borland.jbuilder.debugger.remote;

/**
 * Shared constants for the debug server wire format: a DATA_SIZE_LEN-character, space-padded
 * decimal size field followed by that many characters of data, plus single-character message
 * codes.
 */
public
abstract class DebugServerConstant
{
  /**
   * Indexed by the digit count of the value, so value plus padding is always DATA_SIZE_LEN
   * characters wide. Index 0 is never used, because an int appends at least one character.
   */
  private static final String[] PADDING = new String[]
    {
    "",
    "   ",
    "  ",
    " ",
    ""
  };
  /**
   * The error message index.
   */
  public static final int    ERROR_INDEX       = 0;
  /**
   * The remote address index.
   */
  public static final int    ADDRESS_INDEX     = 1;
  /**
   * The transport message index.
   */
  public static final int    TRANSPORT_INDEX   = 2;
  /**
   * The warning message index.
   */
  public static final int    WARNING_INDEX     = 3;
  /**
   * The maximum index.
   */
  public static final int    MAX_INDEX         = 4;
  /**
   * The IO and error thread priority.
   */
  public static final int    THREAD_PRIORITY   = Thread.MIN_PRIORITY;
  /**
   * The IO wait time in milliseconds.
   */
  public static final int    IOWAIT_INTERVAL   = 10;
  /**
   * Milliseconds.
   */
  public static final int    UPDATE_INTERVAL   = 250;
  /**
   * The maximum data size.
   */
  public static final int    MAX_DATA_SIZE     = 4096;
  /**
   * The encoded size field for zero length data.
   */
  public static final String ZERO_LENGTH       = "0   ";
  /**
   * The length of the data size field.
   */
  public static final int    DATA_SIZE_LEN     = 4;
  /**
   * The maximum valid port number.
   */
  public static final int    MAXIMUM_PORT      = 65535;
  /**
   * The minimum port number.
   */
  public static final int    RESERVED_PORT     = 1024;
  /**
   * The default CORBA port number.
   */
  public static final int    DEFAULT_CORBA_PORT = 14000;
  /**
   * The default socket port number.
   */
  public static final int    DEFAULT_SOCKET_PORT = 18699;
  /**
   * The default delay period for socket type create.
   */
  public static final int    DELAY_INTERVAL    = 20;
  /**
   * The default delay iteration.
   */
  public static final int    DEFAULT_DELAY_ITERATION = 3000;
  /**
  * The minimum delay iteration.
  */
  public static final int    MINIMUM_DELAY_ITERATION = 50;
  /**
   * The address argument.
   */
  public static final String ADDRESS_ARGUMENT  = "address";
  /**
   * The port argument.
   */
  public static final String PORT_ARGUMENT  = "port";
  /**
   * The default host for connection.
   */
  public static final String DEFAULT_HOST = "localhost";
  /**
   * The default port address.
   */
  public static final int    DT_SOCKET_DEFAULT_ADDRESS  = 3999;
  /**
   * The default shared memory name address.
   */
  public static final String DT_SHMEM_DEFAULT_ADDRESS  = "javadebug";
  /**
   * The shared memory transport name.
   */
  public static final String DT_SHMEM         = "dt_shmem";
  /**
   * The socket transport name.
   */
  public static final String DT_SOCKET        = "dt_socket";
  /**
   * The data encoding type.
   */
  public static final String DT_ENCODING      = "UnicodeLittle";
  /**
   * The DS_FALSE message.
   */
  public static final char DS_FALSE                     = 'F';
  /**
   * The DS_TRUE message.
   */
  public static final char DS_TRUE                      = 'T';
  /**
   * The DSSERVER_WARN message.
   */
  public static final char DSSERVER_WARN                = 'A';
  /**
   * The DSSERVER_DISCONNECT message.
   */
  public static final char DSSERVER_DISCONNECT          = '9';
  /**
   * The DSSERVER_CLOSE message.
   */
  public static final char DSSERVER_CLOSE               = '8';
  /**
   * The DSSERVER_OUT message.
   */
  public static final char DSSERVER_OUT                 = '7';
  /**
   * The DSSERVER_ERR message.
   */
  public static final char DSSERVER_ERR                 = '6';
  /**
   * The DSSERVER_ADDRESS message.
   */
  public static final char DSSERVER_ADDRESS             = '5';
  /**
   * The DSCLIENT_CONNECTED message.
   */
  public static final char DSCLIENT_CONNECTED           = '4';
  /**
   * The DSCLIENT_IN message.
   */
  public static final char DSCLIENT_IN                  = '3';
  /**
   * The DSCLIENT_CLOSE message.
   */
  public static final char DSCLIENT_CLOSE               = '2';
  /**
   * The DSCLIENT_CREATE message.
   */
  public static final char DSCLIENT_CREATE              = '1';
  /**
   * The DSCLIENT_HANDSHAKE message.
   */
  public static final char DSCLIENT_HANDSHAKE           = '0';
  /**
   * Formats the value as a space padded, fixed width string.
   * @param _value int
   * @return String
   */
  public static
  String
  toFixedString(int _value)
  {
    // The capacity only presizes the buffer; a longer value still appends in full.
    StringBuffer _buffer =
      new StringBuffer(DebugServerConstant.DATA_SIZE_LEN);
    _buffer.append(_value);
    int _length = _buffer.length();
    // A value of more than four characters, such as 10000 or -100, indexes past PADDING and throws
    // ArrayIndexOutOfBoundsException. For example, 42 becomes "42  " and 0 becomes ZERO_LENGTH.
    _buffer.append(DebugServerConstant.PADDING[_length]);

    return _buffer.toString();
  }
}
