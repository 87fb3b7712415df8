package com.pelvedex.core.internal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class StringUtil {
  private StringUtil() {
  }

  /**
   * The key=value pairs of a query such as an install referrer, keys and values URL-decoded.
   */
  public static Map<String, String> getHashMapFromQuery(String query) {
    Map<String, String> map = new HashMap<>();
    // Pairs are split before decoding, so an encoded & or = stays inside its value. A pair without
    // '=' is dropped, a later duplicate key overwrites an earlier one, and an empty query gives an
    // empty map.
    for (String pair : query.split("&")) {
      String[] keyValue = pair.split("=", 2);
      if (keyValue.length == 2) {
        try {
          map.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          // UTF-8 is always supported, so this is not reached.
          throw new AssertionError(e);
        }
      }
    }

    return map;
  }
}
