package com.brivolin.commons.sqrcode.hint;

/**
 * Handles conversion between a string read from the QR code and
 * its real internal data.
 *
 */
public interface QRHintHandler {

    public byte[] toByteArray(String value);

    public String fromByteArray(byte[] binaryData);

}
