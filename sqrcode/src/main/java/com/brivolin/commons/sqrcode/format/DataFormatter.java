/*
 * Contract each encoding format delegates to: format builds text from input and an optional
 * private key, and parse reads that text back.
 */
package com.brivolin.commons.sqrcode.format;

import com.brivolin.commons.sqrcode.api.QRCodeInput;
import com.brivolin.commons.sqrcode.api.SQRCodeData;

interface DataFormatter {

	SQRCodeData parse(String bigIntegerData);

	String format(QRCodeInput data, byte[] key);
}
