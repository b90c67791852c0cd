package com.brivolin.commons.sqrcode.storage;

import com.brivolin.commons.sqrcode.api.SQRCodeApiException;

/**
 * Thrown in case of a problem with storage.
 *
 */
public class StorageException extends SQRCodeApiException {

    private static final long serialVersionUID = 1L;

    public StorageException(String message) {
        super(message);
    }

    public StorageException(Exception cause) {
        super(cause);
    }

}
