/*
 * Parses scanned QR text by reading its leading format byte and passing the whole string to the
 * matching encoding format.
 */
package com.brivolin.commons.sqrcode.reader;

import com.brivolin.commons.sqrcode.api.SQRCodeData;
import com.brivolin.commons.sqrcode.format.EncodingFormat;

import java.math.BigInteger;

/**
 * Default implementation of {@link QRCodeReader}.
 */
public class QRCodeReaderImpl implements QRCodeReader {

    @Override
    public SQRCodeData parse(String qrcodeData) {
        // The text must be decimal digits; otherwise BigInteger throws NumberFormatException.
        byte[] data = new BigInteger(qrcodeData).toByteArray();
        byte format = data[0];
        EncodingFormat encodingFormat = EncodingFormat.fromCode(format);
        return encodingFormat.parse(qrcodeData);
    }

}
