/*
 * Holds the key ID and Base64 public key returned by generateKeyPair, set once through the
 * constructor.
 */
package com.brivolin.commons.sqrcode.api;

public class KeyPairInfo {

	private String keyPairId;
	private String publicKey;

	public KeyPairInfo(String keyPairId, String publicKey) {
		this.keyPairId = keyPairId;
		this.publicKey = publicKey;
	}

	public String getKeyPairId() {
		return keyPairId;
	}

	public String getPublicKey() {
		return publicKey;
	}
}
