/*
 * Converts between hexadecimal text and raw bytes with Commons Codec. Encoding produces lowercase
 * digits. Decoding failures, such as odd length or non-hex characters, are rethrown as
 * BadDataException tagged with the HEX hint.
 */
package com.brivolin.commons.sqrcode.hint;

import org.apache.commons.codec.binary.Hex;

/**
 * 
 * {@link QRHintHandler} implementation for Hexadecimal arrays.
 *
 */
public class HexHintHandler implements QRHintHandler {

    @Override
    public byte[] toByteArray(String value) throws BadDataException {
        try {
            return Hex.decodeHex(value.toCharArray());
        } catch (Exception e) {
            throw new BadDataException(value, QRCodeHint.HEX, e);
        }
    }

    @Override
    public String fromByteArray(byte[] data) {
        char[] array = Hex.encodeHex(data);
        return new String(array);
    }

}
