package com.brivolin.commons.sqrcode.format;

import com.brivolin.commons.sqrcode.api.QRCodeInput;
import com.brivolin.commons.sqrcode.api.SQRCodeData;

/**
 * The first byte of every encoded payload is one of these codes. fromCode maps that byte back to
 * the formatter that reads the rest.
 */
public enum EncodingFormat {

    /**
     * Format where the data up to 255 items where joined in a byte array. Each
     * item is preceded by their type and their size. The header holds the
     * format code, the number of items and a signed flag.
     */
    SHORT_BYTE_ARRAYS((byte) 0x01, new ShortByteArraysFormatter());

    private byte code;

    private DataFormatter formatter;

    EncodingFormat(byte code, DataFormatter formatter) {
        this.code = code;
        this.formatter = formatter;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Searches the codes in order. A code with no match throws IllegalStateException.
     */
    public static EncodingFormat fromCode(byte format) {
        for (EncodingFormat fmt : values()) {
            if (fmt.getCode() == format) {
                return fmt;
            }
        }
        throw new IllegalStateException("Unknown format");
    }

    public SQRCodeData parse(String text) {
        return formatter.parse(text);
    }

    public String format(QRCodeInput input, byte[] privateKey) {
        return formatter.format(input, privateKey);
    }
}
