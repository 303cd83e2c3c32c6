/*
 * Checks that tokenize splits at runs of white space outside quotes, and how it treats a backslash
 * before a quote with escapeQuote on and off.
 */
package com.borland.primetime.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CommandTokenizerTest {
  @Test
  public void splitsOutsideQuotesAndEscapesQuotesOnlyWhenAsked() {
    assertArrayEquals(new String[] {"java", "-classpath", "a b:c", "Main", "x"},
      CommandTokenizer.tokenize("java  -classpath \"a b:c\" Main x ", '"', false));
    // Here \" gives a literal quote, while the bare quotes around the space keep "hi there"
    // together as one token.
    assertArrayEquals(new String[] {"say", "\"hi there\""},
      CommandTokenizer.tokenize("say \\\"hi\" \"there\\\"", '"', true));
    // With escapeQuote off, each backslash is kept and each quote only toggles quoting and is
    // dropped, giving \hi\.
    assertArrayEquals(new String[] {"say", "\\hi\\"},
      CommandTokenizer.tokenize("say \\\"hi\\\"", '"', false));
  }
}
