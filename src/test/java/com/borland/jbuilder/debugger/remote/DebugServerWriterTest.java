/*
 * Checks that text written by DebugServerWriter reads back unchanged through DebugServerReader:
 * once for a string that spans more than one block, and once where the underlying reader hands
 * over only a few characters per call. Each test writes into a StringWriter, flushes, and then
 * reads those same characters back.
 */
package com.borland.jbuilder.debugger.remote;

import static org.junit.Assert.assertEquals;

import java.io.FilterReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class DebugServerWriterTest {
  @Test
  public void stringsCrossInBlocks() throws Exception {
    StringBuffer text = new StringBuffer();
    // MAX_DATA_SIZE + 10 characters make putStringEx write two blocks, a full one of MAX_DATA_SIZE
    // characters and one of 10, before its end mark.
    for (int i = 0; i < DebugServerConstant.MAX_DATA_SIZE + 10; i++)
      text.append((char)('a' + i % 26));
    StringWriter out = new StringWriter();
    DebugServerWriter writer = new DebugServerWriter(out);
    writer.putStringEx(text.toString());
    // For the empty string the do loop in putStringEx still runs once, writing a zero length with
    // no data before the end mark, so the stream ends with two zero-length markers, as the last
    // assertion checks.
    writer.putStringEx("");
    writer.flush();
    DebugServerReader reader = new DebugServerReader(new StringReader(out.toString()));
    assertEquals(text.toString(), reader.getStringEx());
    assertEquals("", reader.getStringEx());
    assertEquals(DebugServerConstant.ZERO_LENGTH + DebugServerConstant.ZERO_LENGTH, out.toString().substring(out.toString().length() - 8));
  }

  @Test
  public void shortReadsMakeOneString() throws Exception {
    StringWriter out = new StringWriter();
    DebugServerWriter writer = new DebugServerWriter(out);
    writer.putStringEx("a message that comes in pieces");
    writer.flush();
    // a socket hands a split message on a few characters at a time
    DebugServerReader reader = new DebugServerReader(new FilterReader(new StringReader(out.toString())) {
      public int read(char[] buffer, int offset, int length) throws IOException {
        // Capping each read at 3 characters splits length prefixes and data across reads, so
        // getStringEx has to keep reading until each field is complete.
        return super.read(buffer, offset, Math.min(length, 3));
      }
    });
    assertEquals("a message that comes in pieces", reader.getStringEx());
  }
}
