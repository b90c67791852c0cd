/*
 * Serializes input items into one byte array and renders it as a decimal integer string, and
 * parses such strings back. The layout starts with a three-byte header: format code, item count
 * and signed flag. Each item follows as a hint code, a one-byte length and the encoded bytes. With
 * a key, an RSA SHA-256 signature over all preceding bytes follows, prefixed by its length in
 * 128-byte units.
 */
package com.brivolin.commons.sqrcode.format;

import com.brivolin.commons.sqrcode.api.QRCodeInput;
import com.brivolin.commons.sqrcode.api.QRCodeInputItem;
import com.brivolin.commons.sqrcode.api.SQRCodeData;
import com.brivolin.commons.sqrcode.hint.QRCodeHint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;

class ShortByteArraysFormatter implements DataFormatter {

	private static final String RSA = "RSA";

	private static final String SHA256WITHRSA = "SHA256WITHRSA";

	private void validate(QRCodeInput data) {
		List<QRCodeInputItem> items = data.getItems();
		// The count has to fit the single header byte, so 255 is the limit.
		if (items.size() > 255) {
			throw new IllegalArgumentException("Cannot encode more than 255 items");
		}
	}

	@Override
	public String format(QRCodeInput input, byte[] privateKey) {
		validate(input);
		List<QRCodeInputItem> items = input.getItems();

		ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
		// write format
		// write qty of items
		try {
			buffer.write(new byte[] { EncodingFormat.SHORT_BYTE_ARRAYS.getCode(), (byte) items.size() });
		} catch (IOException e) {
		}

		// 0 unsigned/ 1 signed
		buffer.write(privateKey != null ? 1 : 0);

		byte[] array;
		try {
			for (QRCodeInputItem item : items) {
				byte[] encoded = item.getEncodedValue();
				buffer.write(item.getHint().getCode());
				// The length is written as one byte, so more than 255 bytes cannot be represented.
				if (encoded.length > 255) {
					throw new IllegalArgumentException("Cannot encode an item of more than 255 bytes");
				}
				buffer.write(encoded.length);
				buffer.write(encoded);
			}

			// This snapshot is taken before the signature is appended, so the signature covers the
			// header and all items.
			array = buffer.toByteArray();
			if (privateKey != null) {
				byte[] signature = sign(array, privateKey);
				// The length is stored in 128-byte units. For example, a 2048-bit key gives a
				// 256-byte signature, which is written as 2.
				buffer.write(signature.length / 128);
				buffer.write(signature);
				array = buffer.toByteArray();
			}

			// The first byte is the format code 0x01, so the number is positive and toByteArray in
			// parse restores the same bytes.
			return new BigInteger(array).toString();
		} catch (IOException e) {
			throw new IllegalStateException();
		}
	}

	private byte[] sign(byte[] messageBytes, byte[] privateKeyBytes) {
		try {
			KeyFactory kf = KeyFactory.getInstance(RSA);
			PrivateKey key = kf.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
			Signature signature = Signature.getInstance(SHA256WITHRSA);
			signature.initSign(key);
			signature.update(messageBytes);
			return signature.sign();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public SQRCodeData parse(String bigIntegerData) {
		BigInteger bigInteger = new BigInteger(bigIntegerData);
		byte[] bytes = bigInteger.toByteArray();

		byte format = bytes[0];
		if (format != EncodingFormat.SHORT_BYTE_ARRAYS.getCode()) {
			throw new IllegalStateException("Unsupported format: " + format);
		}
		// The mask reads the byte as unsigned, so a stored count of 255 (byte -1) comes back as
		// 255.
		int itemCount = (0xFF & bytes[1]);

		byte signed = bytes[2];
		String[] result = new String[itemCount];
		// Item records start right after the three header bytes.
		int offset = 3;
		for (int i = 0; i < result.length; i++) {
			int type = (0xFF & bytes[offset++]);
			int len = (0xFF & bytes[offset++]);
			byte[] data = new byte[len];
			System.arraycopy(bytes, offset, data, 0, len);
			offset += len;
			QRCodeHint hint = QRCodeHint.fromCode(type);
			result[i] = hint.getHandler().fromByteArray(data);
		}
		SQRCodeData sqrCodeData = new SQRCodeData();
		sqrCodeData.setData(result);
		if (signed == 1) {
			// After offset++, offset-1 is the index of the length byte, so signedData holds
			// exactly the bytes that format signed. For example, a stored 2 yields a 256-byte
			// signature copied from offset.
			int signatureLength = bytes[offset++] * 128;
			byte[] signedData = new byte[offset - 1];
			byte[] signature = new byte[signatureLength];
			System.arraycopy(bytes, 0, signedData, 0, offset - 1);
			System.arraycopy(bytes, offset, signature, 0, signatureLength);
			sqrCodeData.setSignature(signature);
			sqrCodeData.setRawData(signedData);
		}
		return sqrCodeData;
	}
}
