/*
 * Unchecked wrapper used when ZXing fails to encode the payload into a QR matrix.
 */
package com.brivolin.commons.sqrcode.gen;

public class QREncodingException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public QREncodingException(String message) {
        super(message);
    }

    public QREncodingException(Exception cause) {
        super(cause);
    }
}
