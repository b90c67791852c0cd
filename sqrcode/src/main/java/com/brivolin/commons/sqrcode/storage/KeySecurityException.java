package com.brivolin.commons.sqrcode.storage;

import com.brivolin.commons.sqrcode.api.SQRCodeApiException;

/**
 * Thrown when a PIN is incorrect or there are other security problems.
 *
 */
public class KeySecurityException extends SQRCodeApiException {

    private static final long serialVersionUID = 1L;

    public KeySecurityException(String message) {
        super(message);
    }

    public KeySecurityException(String message, Exception cause) {
        super(message, cause);
    }

}
