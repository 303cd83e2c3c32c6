package com.borland.primetime.util;

import java.util.Vector;

public class CommandTokenizer {
  /**
   * Splits a command line at white space outside quotes, dropping the quote characters.
   * With escapeQuote a backslash before a quote gives a literal quote; without it the
   * backslash is an ordinary character.
   */
  public static String[] tokenize(String line, char quote, boolean escapeQuote) {
    Vector tokens = new Vector();
    StringBuffer token = new StringBuffer();
    boolean inToken = false;
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (escapeQuote && c == '\\' && i + 1 < line.length() && line.charAt(i + 1) == quote) {
        token.append(quote);
        inToken = true;
        i++;
      }
      else if (c == quote) {
        quoted = !quoted;
        inToken = true;
      }
      else if (!quoted && Character.isWhitespace(c)) {
        if (inToken) {
          tokens.addElement(token.toString());
          token.setLength(0);
          inToken = false;
        }
      }
      else {
        token.append(c);
        inToken = true;
      }
    }
    if (inToken)
      tokens.addElement(token.toString());
    String[] result = new String[tokens.size()];
    tokens.copyInto(result);
    return result;
  }
}
