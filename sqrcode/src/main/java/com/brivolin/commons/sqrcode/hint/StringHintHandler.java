/*
 * Maps characters to bytes one to one with ISO-8859-1. Characters outside Latin-1 are replaced
 * during encoding, so they do not survive a round trip.
 */
package com.brivolin.commons.sqrcode.hint;

import com.brivolin.commons.sqrcode.utils.Charsets;

public class StringHintHandler implements QRHintHandler {

    @Override
    public byte[] toByteArray(String value) {
        return value.getBytes(Charsets.ISO_8859_1);
    }

    @Override
    public String fromByteArray(byte[] data) {
        return new String(data, Charsets.ISO_8859_1);
    }

}
