package com.brivolin.commons.sqrcode.gen;

/**
 * Encodes a ARGB image int array to a Base64 encoded image string.
 */
public interface QRImageEncoder {

    /**
     * Encodes the image to Base64.
     *
     * @param colors an integer array, where each integer represents an ARGB color value.
     * @return a BASE64-encoded image string.
     */
    String encode(int[] colors);
}
