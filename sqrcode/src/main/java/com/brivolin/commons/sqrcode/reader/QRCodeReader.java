/*
 * Contract for turning scanned QR text back into structured code data.
 */
package com.brivolin.commons.sqrcode.reader;

import com.brivolin.commons.sqrcode.api.SQRCodeData;

/**
 * Parse string inputs.
 */
public interface QRCodeReader {

    public SQRCodeData parse(String qrcodeData);
}
