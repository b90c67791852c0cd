/*
 * Implements the key and QR code operations on top of a PrivateKeyStorage supplied by the
 * subclass. Key pairs are RSA. generateKeyPair keeps only the private key in storage, under the
 * caller's ID and PIN, and returns the Base64 public key. sign, changePin and isPinCorrect each
 * reload that stored key with a PIN. Generation and decoding of QR codes go to a new generator or
 * reader on each call, and the generator shares the same storage.
 */
package com.brivolin.commons.sqrcode.api;

import com.brivolin.commons.sqrcode.gen.QRCodeGenerator;
import com.brivolin.commons.sqrcode.gen.QRCodeGeneratorImpl;
import com.brivolin.commons.sqrcode.reader.QRCodeReader;
import com.brivolin.commons.sqrcode.reader.QRCodeReaderImpl;
import com.brivolin.commons.sqrcode.storage.KeySecurityException;
import com.brivolin.commons.sqrcode.storage.PrivateKeyStorage;
import com.brivolin.commons.sqrcode.utils.Charsets;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

public abstract class AbstractSQRCodeApi implements SQRCodeApi {

	private static final String SHA256WITH_RSA = "SHA256withRSA";

	private static final String RSA = "RSA";

	private final PrivateKeyStorage storageManager;

	public AbstractSQRCodeApi(PrivateKeyStorage keyStorage) {
		this.storageManager = keyStorage;
	}

	@Override
	public KeyPairInfo generateKeyPair(String keyPairId, String pin, KeyPairOptions options)
			throws SQRCodeApiException {
		try {
			// The RSA modulus size comes from the options, which default to 2048 bits.
			KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
			generator.initialize(options.getKeySize());
			KeyPair keyPair = generator.generateKeyPair();
			PublicKey key = keyPair.getPublic();
			// getEncoded on an RSA public key gives its X.509 form, and that form is what gets
			// Base64-encoded for the caller.
			byte[] encoded = key.getEncoded();
			String publicKey = new String(Base64.encodeBase64(encoded));
			byte[] encodedPrivateKey = keyPair.getPrivate().getEncoded();
			// Only the PKCS#8 private key bytes are stored, protected by the PIN; sign later
			// rebuilds the key from them with PKCS8EncodedKeySpec.
			storageManager.store(keyPairId, encodedPrivateKey, pin);
			return new KeyPairInfo(keyPairId, publicKey);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void changePin(String keyPairId, String pin, String newPin) throws SQRCodeApiException {
		// The key is loaded with the current PIN first, so a wrong PIN fails before anything is
		// stored under the new one.
		byte[] data = storageManager.load(keyPairId, pin);
		storageManager.store(keyPairId, data, newPin);
	}

	@Override
	public void destroyKey(String keyPairId) throws SQRCodeApiException {
		storageManager.delete(keyPairId);
	}

	@Override
	public SQRCode generateQRCode(QRCodeInput input, String keyId, String pin, QRCodeOptions options)
			throws SQRCodeApiException {
		QRCodeGenerator generator = new QRCodeGeneratorImpl(storageManager);
		return generator.generateAndSign(input, keyId, pin, options);
	}

	@Override
	public SQRCode generateQRCode(QRCodeInput input, QRCodeOptions options) {
		QRCodeGenerator generator = new QRCodeGeneratorImpl(storageManager);
		return generator.generate(input, options);
	}

	@Override
	public SQRCodeData decodeQRCode(String qrCodeText) {
		QRCodeReader reader = new QRCodeReaderImpl();
		return reader.parse(qrCodeText);
	}

	@Override
	public boolean isPinCorrect(String keyPairId, String pin) throws SQRCodeApiException {
		try {
			// Only a KeySecurityException from load counts as a wrong PIN; any other exception
			// load throws still propagates to the caller.
			storageManager.load(keyPairId, pin);
		} catch (KeySecurityException e) {
			return false;
		}
		return true;
	}

	@Override
	public String sign(String data, String keyPairId, String pin) throws SQRCodeApiException {
		try {
			byte[] privateKeyBytes = storageManager.load(keyPairId, pin);
			KeyFactory kf = KeyFactory.getInstance(RSA);
			PrivateKey pk = kf.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
			Signature signature = Signature.getInstance(SHA256WITH_RSA);
			signature.initSign(pk);
			// The text is turned into bytes as ISO-8859-1 before SHA256withRSA signing, and the
			// raw signature is returned Base64-encoded.
			signature.update(data.getBytes(Charsets.ISO_8859_1));
			byte[] signatureBytes = signature.sign();
			return new String(Base64.encodeBase64(signatureBytes));
		} catch (Exception e) {
			// Every failure, including one raised by load for a wrong PIN, reaches the caller as a
			// SQRCodeApiException wrapping the cause.
			throw new SQRCodeApiException(e);
		}
	}

	@Override
	public boolean keyPairExists(String keyPairId) {
		return storageManager.keyPairExists(keyPairId);
	}
}
