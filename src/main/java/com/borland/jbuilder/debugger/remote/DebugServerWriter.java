package com.borland.jbuilder.debugger.remote;

import java.io.IOException;
import java.io.Writer;

public
class  DebugServerWriter
{
  private Writer writer;

  /**
   * Write the size of the data (in characters).
   * @param _length int
   * @throws IOException IO Exception
   */
  private
  void
  writeLength(int _length)
    throws IOException
  {
    writer.write(DebugServerConstant.toFixedString(_length));
  }
  public
  void
  flush()
    throws IOException
  {
    writer.flush();
  }
  public
  void
  close()
  {
    try
    {
      writer.close();
    } catch(IOException _ex)
    {}
  }
  /**
   * Put a string, in blocks of at most MAX_DATA_SIZE characters closed by ZERO_LENGTH.
   * @param _string String
   * @throws IOException java.io.IOException
   */
  public
  void
  putStringEx(String _string)
    throws IOException
  {
    int _offset = 0;
    do
    {
      int _length = Math.min(DebugServerConstant.MAX_DATA_SIZE, _string.length() - _offset);
      writeLength(_length);
      writer.write(_string,_offset,_length);
      _offset += _length;
    } while (_offset < _string.length());

    writer.write(DebugServerConstant.ZERO_LENGTH);
  }
  /**
   * Put one block of data.
   * @param _data char[]
   * @param _length int -- at most MAX_DATA_SIZE
   * @throws IOException java.io.IOException
   */
  public
  void
  putString(char[] _data, int _length)
    throws IOException
  {
    writeLength(_length);
    writer.write(_data,0,_length);
  }
  /**
   * Put a boolean.
   * @param _value boolean
   * @throws IOException java.io.IOException
   */
  public
  void
  putBoolean(boolean _value)
    throws IOException
  {
    writer.write(_value ? DebugServerConstant.DS_TRUE : DebugServerConstant.DS_FALSE);
  }
  /**
   * Put a message code.
   * @param _code char
   * @throws IOException java.io.IOException
   */
  public
  void
  putCode(char _code)
    throws IOException
  {
    writer.write(_code);
  }
  /**
   * Constructor.
   * @param _writer Writer
   */
  public
  DebugServerWriter(Writer _writer)
  {
    writer = _writer;
  }
}
