/*
 * Pairs a string value with a QRCodeHint whose handler converts it to bytes; the one-argument
 * constructor uses QRCodeHint.STR.
 */
package com.brivolin.commons.sqrcode.api;

import com.brivolin.commons.sqrcode.hint.QRCodeHint;

public class QRCodeInputItem {

	private QRCodeHint hint;
	private String value;

	public QRCodeInputItem(QRCodeHint hint, String value) {
		this.hint = hint;
		this.value = value;
	}

	public QRCodeInputItem(String value) {
		this(QRCodeHint.STR, value);
	}

	public QRCodeHint getHint() {
		return hint;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The formatter rejects an item whose encoded bytes exceed 255.
	 */
	public byte[] getEncodedValue() {
		return hint.getHandler().toByteArray(value);
	}

}
