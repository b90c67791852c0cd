package com.brivolin.commons.sqrcode.gen;

import com.brivolin.commons.sqrcode.api.QRCodeInput;
import com.brivolin.commons.sqrcode.api.QRCodeOptions;
import com.brivolin.commons.sqrcode.api.SQRCode;
import com.brivolin.commons.sqrcode.storage.KeySecurityException;
import com.brivolin.commons.sqrcode.storage.StorageException;

/**
 * Generates QRCodes.
 */
public interface QRCodeGenerator {

    /**
     * Generates a QR Code without signing the data.
     */
    SQRCode generate(QRCodeInput input, QRCodeOptions options);

    /**
     * Generates a secure QR Code with signed data.
     */
    SQRCode generateAndSign(QRCodeInput input, String signatureKeyId, String pin,
            QRCodeOptions options) throws StorageException, KeySecurityException;

}
