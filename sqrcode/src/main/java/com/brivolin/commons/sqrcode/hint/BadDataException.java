package com.brivolin.commons.sqrcode.hint;

/**
 * Indicates that a given piece of the payload data is bad.
 */
public class BadDataException extends IllegalStateException {

    private static final long serialVersionUID = 1L;

    public BadDataException(String data, QRCodeHint hint, Exception cause) {
        super(data + " is not a valid input for hint  " + hint, cause);
    }

}
