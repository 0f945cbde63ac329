package com.esri.arcgisruntime.internal.n;

/**
 * Utility class for String manipulation.
 */
public class y {

  /**
   * Determines if the string is null or empty.
   * @param s input string
   * @return True if it is null or empty, false otherwise.
   */
  public static boolean a(String s) {
    // A null string counts as empty.
    return s == null ? true : s.isEmpty();
  }

  /**
   * Determines if the string is neither null nor empty.
   *
   * @param s input string
   * @return True if it is not null or empty, false otherwise.
   */

  public static boolean b(String s) {
    return !a(s);
  }

  /**
   * Removes trailing slash from the given string.
   * @param str input string
   * @return string with trailing slash removed
   */
  public static String c(String str) {
    // Only one slash is removed: "a//" becomes "a/".
    e.a(str, "str");

    if (str.endsWith("/")) {
      str = str.substring(0, str.length() - 1);
    }

    return str;
  }

  /**
   * Check if the uri starts with http
   * @param uri uri string
   * @return true if the uri uses http protocol and false otherwise
   */
  public static boolean d(String uri) {
    e.a(uri, "uri");
    // Lower-casing makes the check case-insensitive, and "https" also matches because it starts
    // with "http".
    return uri.toLowerCase().startsWith("http");
  }
}
