package com.borland.jbuilder.debugger.remote;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads length-prefixed fields and single-character codes from a Reader. The one buffer is
 * overwritten by every read.
 */
public
class  DebugServerReader
{
  private Reader reader;
  private char[] buffer;

  /**
   * Read the size of the data (in characters).
   * @return int -- the size of the data
   * @throws IOException IO Exception
   */
  private
  int
  readLength()
    throws IOException
  {
    int _length = 0;
    readChars(DebugServerConstant.DATA_SIZE_LEN);
    try
    {
      // A non-numeric size field leaves the length at 0, so it reads as empty rather than failing.
      _length = Integer.parseInt(new String(buffer,0,DebugServerConstant.DATA_SIZE_LEN).trim());
    } catch(NumberFormatException e)
    {}

    // This bound keeps readChars inside the MAX_DATA_SIZE buffer.
    if (_length < 0 || _length > DebugServerConstant.MAX_DATA_SIZE)
      throw new java.io.IOException();

    return _length;
  }
  /**
   * Wait until the reader is ready and read the given number of characters.
   * @param _length int
   * @throws IOException
   */
  private
  void
  readChars(int _length)
    throws IOException
  {
    try
    {
      // Polls every IOWAIT_INTERVAL ms until input is available. An interrupt is reported as
      // IOException.
      while(!reader.ready())
        Thread.sleep(DebugServerConstant.IOWAIT_INTERVAL);
    } catch(InterruptedException e)
    {
      throw new java.io.IOException();
    }

    int _count = 0;
    // read may return fewer characters than asked, so it loops. End of stream (-1) throws.
    while (_count < _length)
    {
      int _read = reader.read(buffer,_count,_length - _count);
      if (_read < 0)
        throw new java.io.IOException();
      _count += _read;
    }
  }
  /**
   *
   * @return boolean
   */
  public
  boolean
  isReady()
  {
    try
    {
      // An IOException is reported as not ready.
      return reader.ready();
    } catch(IOException e)
    {}
    return false;
  }
  public
  void
  close()
  {
    try
    {
      reader.close();
    } catch(IOException _ex)
    {}
  }
  /**
   * Get a string from the reader.
   * @return String -- the string
   * @throws IOException java.io.IOException
   */
  public
  String
  getStringEx()
    throws IOException
  {
    // Chunked form: chunks continue until a size field of zero. "abc" arrives as "3   abc0   ".
    int _length = readLength();
    if (_length == 0)
    {
      // An empty string is sent as two size fields, so the second one is consumed here.
      readLength();
      return "";
    } else
    {
      StringBuffer _buffer = new StringBuffer();
      do
      {
        readChars(_length);
        _buffer.append(buffer,0,_length);
        _length = readLength();
      } while (_length > 0);

      return _buffer.toString();
    }
  }
  /**
   * Get a string from the reader.
   * @return String -- the string
   * @throws IOException java.io.IOException
   */
  public
  String
  getString()
    throws IOException
  {
    // Single chunk, so at most MAX_DATA_SIZE characters.
    int length = readLength();
    if (length == 0)
    {
      return "";
    } else
    {
      readChars(length);
      return new String(buffer,0,length);
    }
  }
  /**
   * Get a boolean from the reader.
   * @return boolean -- The boolean
   * @throws IOException java.io.IOException
   */
  public
  boolean
  getBoolean()
    throws IOException
  {
    readChars(1);
    // Any character other than DS_TRUE reads as false.
    return (buffer[0] == DebugServerConstant.DS_TRUE);
  }
  /**
   * Get a char from the reader.
   * @return char -- the char
   * @throws IOException java.io.IOException
   */
  public
  char
  getCode()
    throws IOException
  {
    readChars(1);
    return buffer[0];
  }
  /**
   * Constructor.
   * @param _reader Reader
   */
  public
  DebugServerReader(Reader _reader)
  {
    reader = _reader;
    buffer = new char[DebugServerConstant.MAX_DATA_SIZE];
  }
}
