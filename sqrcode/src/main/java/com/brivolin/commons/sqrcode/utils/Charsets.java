package com.brivolin.commons.sqrcode.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets that text is turned into bytes with.
 */
public final class Charsets {

    public static final Charset ISO_8859_1 = StandardCharsets.ISO_8859_1;

    private Charsets() {}
}
