package com.borland.jbuilder.debugger.remote;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class DebugServerWriterTest {
  @Test
  public void stringsCrossInBlocks() throws Exception {
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < DebugServerConstant.MAX_DATA_SIZE + 10; i++)
      text.append((char)('a' + i % 26));
    StringWriter out = new StringWriter();
    DebugServerWriter writer = new DebugServerWriter(out);
    writer.putStringEx(text.toString());
    writer.putStringEx("");
    writer.flush();
    DebugServerReader reader = new DebugServerReader(new StringReader(out.toString()));
    assertEquals(text.toString(), reader.getStringEx());
    assertEquals("", reader.getStringEx());
    assertEquals(DebugServerConstant.ZERO_LENGTH + DebugServerConstant.ZERO_LENGTH, out.toString().substring(out.toString().length() - 8));
  }
}
