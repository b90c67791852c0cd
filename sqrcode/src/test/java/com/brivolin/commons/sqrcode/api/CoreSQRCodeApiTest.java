/*
 * Tests the Java SE API end to end, with keys stored under a temporary user home. It covers key
 * pair creation and size, removal, PIN checks and changes, signing, QR code generation in signed
 * and unsigned form, and the refusal of bad input. Signatures are verified separately with the
 * JDK's SHA256withRSA and the public key from KeyPairInfo, and QR images are read back with zxing,
 * so each test checks the API against outside tools. user.home is redirected before each test and
 * restored after it, so every test starts with an empty key directory.
 */
package com.brivolin.commons.sqrcode.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.brivolin.commons.sqrcode.hint.BadDataException;
import com.brivolin.commons.sqrcode.hint.QRCodeHint;
import com.brivolin.commons.sqrcode.storage.StorageException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoreSQRCodeApiTest {

	/**
	 * The rule makes a fresh folder for each test and deletes it afterwards, so key files never
	 * carry over from one test to the next.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private String userHome;

	private final SQRCodeApi api = new CoreSQRCodeApi();

	@Before
	public void pointUserHomeAtTemporaryFolder() {
		// The old value is saved so that restoreUserHome can put it back; without that, later
		// tests in the same JVM would keep pointing at a deleted folder.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getRoot().getPath());
	}

	@After
	public void restoreUserHome() {
		System.setProperty("user.home", userHome);
	}

	static PublicKey publicKey(KeyPairInfo info) throws Exception {
		byte[] encoded = Base64.getDecoder().decode(info.getPublicKey());
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}

	static boolean verifies(PublicKey key, byte[] data, byte[] signature) throws Exception {
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(key);
		verifier.update(data);
		return verifier.verify(signature);
	}

	/** Reads the QR code in a Base64 PNG back with zxing's reader. */
	static Result readQRCode(String base64Png) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64Png)));
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
	}

	@Test
	public void generateKeyPairStoresThePrivateKeyAndReturnsThePublicKey() throws Exception {
		KeyPairInfo info = api.generateKeyPair("alice", "1234", new KeyPairOptions());
		assertEquals("alice", info.getKeyPairId());
		// The default options give a 2048-bit modulus; the second key below shows that setKeySize
		// changes it.
		assertEquals(2048, ((RSAPublicKey) publicKey(info)).getModulus().bitLength());
		// The private key is written under private-keys in the redirected home, named after the id
		// with a .key suffix.
		assertTrue(new File(home.getRoot(), "private-keys/alice.key").isFile());
		assertTrue(api.keyPairExists("alice"));
		assertFalse(api.keyPairExists("bob"));

		KeyPairInfo small = api.generateKeyPair("small", "1234", new KeyPairOptions().setKeySize(1024));
		assertEquals(1024, ((RSAPublicKey) publicKey(small)).getModulus().bitLength());
	}

	@Test
	public void destroyKeyRemovesTheKeyAndRefusesAnUnknownId() throws Exception {
		api.generateKeyPair("alice", "1234", new KeyPairOptions());
		api.destroyKey("alice");
		assertFalse(api.keyPairExists("alice"));
		// Destroying an id that has no stored key is an error, not a no-op.
		assertThrows(StorageException.class, () -> api.destroyKey("alice"));
	}

	@Test
	public void pinJobsActOnTheStoredKeyAndNeedIt() throws Exception {
		KeyPairInfo info = api.generateKeyPair("alice", "1234", new KeyPairOptions());
		assertTrue(api.isPinCorrect("alice", "1234"));
		// After changePin the new PIN signs, and the signature still verifies against the public
		// key returned at creation, so only the key's protection changes, not the pair itself.
		api.changePin("alice", "1234", "9999");
		String signature = api.sign("text", "alice", "9999");
		assertTrue(verifies(publicKey(info), "text".getBytes(), Base64.getDecoder().decode(signature)));

		// PIN operations on an id with no stored key fail with a StorageException.
		assertThrows(StorageException.class, () -> api.isPinCorrect("bob", "1234"));
		assertThrows(StorageException.class, () -> api.changePin("bob", "1234", "9999"));
	}

	@Test
	public void signGivesASignatureOverTheIsoLatin1BytesOfTheText() throws Exception {
		KeyPairInfo info = api.generateKeyPair("alice", "1234", new KeyPairOptions());
		// é and § are one byte each in ISO-8859-1 but two bytes each in UTF-8, so only the Latin-1
		// bytes match the signature, as the two checks show.
		String text = "caf\u00e9 \u00a7 1";
		byte[] signature = Base64.getDecoder().decode(api.sign(text, "alice", "1234"));
		assertTrue(verifies(publicKey(info), text.getBytes(StandardCharsets.ISO_8859_1), signature));
		assertFalse(verifies(publicKey(info), text.getBytes(StandardCharsets.UTF_8), signature));

		assertThrows(SQRCodeApiException.class, () -> api.sign(text, "bob", "1234"));
	}

	private static QRCodeInput fourHints() {
		// Uses one item of each kind: plain text, HEX, INT and UUID; the INT value 4294967295 is
		// 2^32 − 1, the largest unsigned 32-bit number.
		return new QRCodeInput().addItem(new QRCodeInputItem("Jos\u00e9"))
				.addItem(new QRCodeInputItem(QRCodeHint.HEX, "00CAFE"))
				.addItem(new QRCodeInputItem(QRCodeHint.INT, "4294967295"))
				.addItem(new QRCodeInputItem(QRCodeHint.UUID, "123e4567-e89b-12d3-a456-426614174000"));
	}

	/**
	 * HEX values come back in lower case, so 00CAFE decodes to 00cafe; the other items return
	 * exactly as given.
	 */
	private static final String[] FOUR_HINTS_DECODED = { "Jos\u00e9", "00cafe", "4294967295",
			"123e4567-e89b-12d3-a456-426614174000" };

	@Test
	public void unsignedQRCodeImageHoldsTheTextThatDecodesToTheItems() throws Exception {
		QRCodeOptions options = new QRCodeOptions();
		options.setCorrectionLevel(QRCodeOptions.CorrectionLevel.H);
		SQRCode code = api.generateQRCode(fourHints(), options);

		Result read = readQRCode(code.getBase64EncodedImage());
		assertEquals(code.getText(), read.getText());
		// zxing reports the error correction level it read, which confirms that
		// setCorrectionLevel(H) reaches the image.
		assertEquals("H", read.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));

		SQRCodeData data = api.decodeQRCode(code.getText());
		assertArrayEquals(FOUR_HINTS_DECODED, data.getData());
		assertNull(data.getSignature());
		assertNull(data.getRawData());
	}

	@Test
	public void signedQRCodeCarriesASignatureOverItsRawData() throws Exception {
		// A 2048-bit key gives a 256-byte signature, stored as two units of 128 bytes.
		KeyPairInfo info = api.generateKeyPair("alice", "1234", new KeyPairOptions().setKeySize(2048));
		SQRCode code = api.generateQRCode(fourHints(), "alice", "1234", new QRCodeOptions());
		assertEquals(code.getText(), readQRCode(code.getBase64EncodedImage()).getText());

		SQRCodeData data = api.decodeQRCode(code.getText());
		assertArrayEquals(FOUR_HINTS_DECODED, data.getData());
		// An RSA signature is as long as the modulus: 2048 / 8 = 256 bytes.
		assertEquals(256, data.getSignature().length);
		assertTrue(verifies(publicKey(info), data.getRawData(), data.getSignature()));

		assertThrows(SQRCodeApiException.class,
				() -> api.generateQRCode(fourHints(), "bob", "1234", new QRCodeOptions()));
	}

	@Test
	public void badValuesAndTooManyItemsAreRefused() {
		QRCodeOptions options = new QRCodeOptions();
		assertThrows(BadDataException.class, () -> api.generateQRCode(
				new QRCodeInput().addItem(new QRCodeInputItem(QRCodeHint.HEX, "xyz")), options));
		assertThrows(BadDataException.class, () -> api.generateQRCode(
				new QRCodeInput().addItem(new QRCodeInputItem(QRCodeHint.UUID, "not-a-uuid")), options));

		// An item's length is stored in one byte.
		String tooLong = new String(new char[256]).replace('\0', 'x');
		// 256 characters is one more than the 255 a byte can hold, so the length cannot be stored
		// and the input is refused.
		assertThrows(IllegalArgumentException.class,
				() -> api.generateQRCode(new QRCodeInput().addItem(new QRCodeInputItem(tooLong)), options));

		// 256 items, one over 255, are refused in the same way.
		QRCodeInput tooMany = new QRCodeInput();
		for (int i = 0; i < 256; i++) {
			tooMany.addItem(new QRCodeInputItem("x"));
		}
		assertThrows(IllegalArgumentException.class, () -> api.generateQRCode(tooMany, options));
	}
}
