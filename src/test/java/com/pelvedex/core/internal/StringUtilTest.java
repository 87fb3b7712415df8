/*
 * Encoded & and = stay inside the value because pairs are split before decoding; + decodes to a
 * space and %5F to an underscore.
 */
package com.pelvedex.core.internal;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class StringUtilTest {
  @Test
  public void pairsAreSplitBeforeKeysAndValuesAreDecoded() {
    Map<String, String> map = StringUtil.getHashMapFromQuery("utm%5Fsource=a%26b%3Dc&utm_campaign=spring+sale");
    assertEquals(2, map.size());
    assertEquals("a&b=c", map.get("utm_source"));
    assertEquals("spring sale", map.get("utm_campaign"));
  }
}
