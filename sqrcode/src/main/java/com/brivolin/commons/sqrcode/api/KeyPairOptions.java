package com.brivolin.commons.sqrcode.api;

public class KeyPairOptions {

	/**
	 * The RSA key size in bits, used when setKeySize is never called.
	 */
	private int keySize = 2048;

	public int getKeySize() {
		return keySize;
	}

	/**
	 * Sets the size of the generated key in bits.
	 * 
	 * @param keySize
	 *            the size of the key in bits
	 * @return the object itself in order to allow successive calls.
	 */
	public KeyPairOptions setKeySize(int keySize) {
		this.keySize = keySize;
		return this;
	}

}
