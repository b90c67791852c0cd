package com.brivolin.commons.sqrcode.api;

/**
 * Holds a decoded QR code: each item as a string, in input order. The signature and the raw
 * data it covers are set only when the code is signed, and are null otherwise.
 */
public class SQRCodeData {

	private String[] data;

	private byte[] signature;

	private byte[] rawData;

	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public byte[] getRawData() {
		return rawData;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

}
