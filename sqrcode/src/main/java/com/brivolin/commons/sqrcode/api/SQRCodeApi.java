package com.brivolin.commons.sqrcode.api;

/**
 * Manages PIN-protected private keys by id, signs text, and builds QR codes. Every call that reads
 * a private key needs the id together with its current PIN. A signed QR code carries an RSA
 * SHA-256 signature over its encoded bytes. An unsigned one uses the same layout with the signed
 * flag cleared. decodeQRCode takes the decimal number text that the encoding produces, not image
 * data.
 */
public interface SQRCodeApi {

	/**
	 * Generates a SQRCode key pair and stores the private key.
	 * 
	 * @param keyPairId
	 *            the identification name of the key
	 * @param pin
	 *            the PIN required to access the key in the future
	 * @param options
	 *            key generation options like the key size
	 * @return an instance of KeyPairInfo containing the generated key ID and
	 *         the public key
	 * @throws SQRCodeApiException
	 */
	KeyPairInfo generateKeyPair(String keyPairId, String pin, KeyPairOptions options)
			throws SQRCodeApiException;

	/**
	 * Changes the PIN required to access a SQRCode key.
	 * 
	 * @param keyPairId
	 *            the identification name of the key
	 * @param pin
	 *            the current PIN
	 * @param newPin
	 *            the desired PIN
	 * @throws SQRCodeApiException
	 */
	void changePin(String keyPairId, String pin, String newPin) throws SQRCodeApiException;

	/**
	 * Undoes the effects of a previous call to
	 * {@link #generateKeyPair(String, String, KeyPairOptions)}, removing the
	 * private key from the storage.
	 *
	 * @param keyPairId
	 *            the ID of the key being destroyed
	 */
	void destroyKey(String keyPairId) throws SQRCodeApiException;
	
	/**
	 * Asserts whether the key pair exists with the given ID.
	 */
	boolean keyPairExists(String keyPairId);

	/**
	 * Assert whether the PIN is correct or not.
	 *
	 * @param keyPairId
	 *            the identification name of the key
	 * @param pin
	 *            the PIN to check
	 * @return true if the PIN is correct, false otherwise
	 * @throws SQRCodeApiException
	 */
	boolean isPinCorrect(String keyPairId, String pin) throws SQRCodeApiException;

	/**
	 * Uses a SQRCode key to sign a text
	 *
	 * @param text
	 *            the text to be signed
	 * @param keyPairId
	 *            the identification name of the SQRCode key
	 * @param pin
	 *            the PIN of the key
	 * @return a Base64-encoded string containing the signature
	 * @throws SQRCodeApiException
	 */
	String sign(String text, String keyPairId, String pin) throws SQRCodeApiException;

	/**
	 * Generates a signed QR Code
	 * @param input The data to be encoded.
	 * @param keyId
	 *            the identification name of the SQRCode key
	 * @param pin
	 *            the PIN of the key
	 * @param options codification options like correction level.
	 * @throws SQRCodeApiException
	 */
	SQRCode generateQRCode(QRCodeInput input, String keyId, String pin,
			QRCodeOptions options) throws SQRCodeApiException;

	/**
	 * Generates an unsigned QR Code
	 * @return a SQRCode with the text and image in base64 format
	 * @throws SQRCodeApiException
	 */
	SQRCode generateQRCode(QRCodeInput input, QRCodeOptions options) throws SQRCodeApiException;

	/**
	 * Decodes a BigInteger into SQRCode data, with each entry decoded and
	 * converted to a string based on its type.
	 *
	 * @param qrCodeText
	 *            the SQRCode's inner BigInteger
	 * @return the decoded SQRCode data
	 * @throws SQRCodeApiException
	 */
	SQRCodeData decodeQRCode(String qrCodeText) throws SQRCodeApiException;
}
