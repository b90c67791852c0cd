/*
 * Runs the API once from start to finish: it creates a key pair, prints a signature of a short
 * text and builds a signed QR code of four hinted items. It then writes the code's PNG to a
 * temporary file, decodes the code's text and checks the signature with the JDK. The key pair is
 * created before the try block, so the finally block destroys it whether or not a later step
 * fails.
 */
package com.brivolin.commons.sqrcode.example;

import com.brivolin.commons.sqrcode.api.CoreSQRCodeApi;
import com.brivolin.commons.sqrcode.api.KeyPairInfo;
import com.brivolin.commons.sqrcode.api.KeyPairOptions;
import com.brivolin.commons.sqrcode.api.QRCodeInput;
import com.brivolin.commons.sqrcode.api.QRCodeInputItem;
import com.brivolin.commons.sqrcode.api.QRCodeOptions;
import com.brivolin.commons.sqrcode.api.SQRCode;
import com.brivolin.commons.sqrcode.api.SQRCodeApi;
import com.brivolin.commons.sqrcode.api.SQRCodeData;
import com.brivolin.commons.sqrcode.hint.QRCodeHint;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Example: signs a text and builds, saves, decodes and verifies a signed QR code with a key pair
 * stored under the user's home, which it destroys at the end.
 * Run it with: mvn -q -pl sqrcode test-compile exec:java
 */
public class SQRCodeExample {

	public static void main(String[] args) throws Exception {
		SQRCodeApi api = new CoreSQRCodeApi();
		KeyPairInfo keyPair = api.generateKeyPair("example", "1234", new KeyPairOptions());
		try {
			System.out.println("Signature of 'hello': " + api.sign("hello", "example", "1234"));

			QRCodeInput input = new QRCodeInput().addItem(new QRCodeInputItem("Ticket 42"))
					.addItem(new QRCodeInputItem(QRCodeHint.HEX, "cafe01"))
					.addItem(new QRCodeInputItem(QRCodeHint.INT, "20261218"))
					.addItem(new QRCodeInputItem(QRCodeHint.UUID, "123e4567-e89b-12d3-a456-426614174000"));
			SQRCode code = api.generateQRCode(input, "example", "1234", new QRCodeOptions());

			// The PNG stays in the system temporary directory for inspection; only the key is
			// removed at the end.
			Path png = Files.createTempFile("sqrcode-example", ".png");
			Files.write(png, Base64.getDecoder().decode(code.getBase64EncodedImage()));
			System.out.println("QR code image: " + png);

			// Decoding works on the code's text, not on the image, and returns the items in input
			// order.
			SQRCodeData data = api.decodeQRCode(code.getText());
			for (String item : data.getData()) {
				System.out.println("Item: " + item);
			}

			PublicKey publicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(keyPair.getPublicKey())));
			Signature verifier = Signature.getInstance("SHA256withRSA");
			verifier.initVerify(publicKey);
			// The signature covers the raw data that decodeQRCode returns, not the item strings,
			// so the raw data is what goes to the verifier.
			verifier.update(data.getRawData());
			System.out.println("Signature valid: " + verifier.verify(data.getSignature()));
		} finally {
			api.destroyKey("example");
		}
	}
}
