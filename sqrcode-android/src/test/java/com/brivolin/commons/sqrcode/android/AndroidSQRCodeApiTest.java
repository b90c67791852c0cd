/*
 * Checks the Android API under Robolectric, with keys kept in the application's files directory.
 * It covers key creation, PIN checks, PIN change, signing, QR code generation and decoding, and
 * key removal. Each test creates a key pair for one id and works through the public API; it reads
 * the key file directly only to check where the file lies and that its first line is not a plain
 * key. Signatures are checked separately with the JDK's RSA and SHA256withRSA, and QR images are
 * read back with zxing, so the results do not rest on the API's own decoding.
 */
package com.brivolin.commons.sqrcode.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivolin.commons.sqrcode.api.KeyPairInfo;
import com.brivolin.commons.sqrcode.api.KeyPairOptions;
import com.brivolin.commons.sqrcode.api.QRCodeInput;
import com.brivolin.commons.sqrcode.api.QRCodeInputItem;
import com.brivolin.commons.sqrcode.api.QRCodeOptions;
import com.brivolin.commons.sqrcode.api.SQRCode;
import com.brivolin.commons.sqrcode.api.SQRCodeApi;
import com.brivolin.commons.sqrcode.api.SQRCodeApiException;
import com.brivolin.commons.sqrcode.api.SQRCodeData;
import com.brivolin.commons.sqrcode.hint.QRCodeHint;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android classes, such as Bitmap and Base64, that the API and
 * AndroidImageEncoder call, so the tests run on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidSQRCodeApiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private final SQRCodeApi api = new AndroidSQRCodeApi(context);

    /**
     * Rebuilds the RSA public key from the Base64 X.509 form that KeyPairInfo returns, then checks
     * a SHA256withRSA signature over the given bytes; false means the signature does not match
     * those exact bytes.
     */
    private static boolean verifies(KeyPairInfo info, byte[] data, byte[] signature) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(info.getPublicKey())));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(data);
        return verifier.verify(signature);
    }

    @Test
    public void generateKeyPairWritesTheKeyEncryptedUnderThePin() throws Exception {
        api.generateKeyPair("alice", "1234", new KeyPairOptions());
        File file = new File(context.getFilesDir(), "alice.key");
        assertTrue(file.isFile());
        assertTrue(api.keyPairExists("alice"));
        // The first line holds the stored key, which must not read as a plain PKCS#8 key.
        byte[] stored = Base64.getDecoder().decode(Files.readAllLines(file.toPath()).get(0));
        // Parsing a PKCS8EncodedKeySpec fails on bytes that are not a DER PKCS#8 structure, so the
        // throw shows that the stored bytes are the PIN-protected form.
        assertThrows(InvalidKeySpecException.class,
                () -> KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(stored)));
    }

    @Test
    public void onlyTheRightPinOpensTheKey() throws Exception {
        KeyPairInfo info = api.generateKeyPair("alice", "1234", new KeyPairOptions());
        assertTrue(api.isPinCorrect("alice", "1234"));
        assertFalse(api.isPinCorrect("alice", "0000"));
        // A wrong PIN is refused with an exception; no signature comes back at all.
        assertThrows(SQRCodeApiException.class, () -> api.sign("text", "alice", "0000"));
        byte[] signature = Base64.getDecoder().decode(api.sign("text", "alice", "1234"));
        assertTrue(verifies(info, "text".getBytes(), signature));
    }

    @Test
    public void changePinMovesTheKeyToTheNewPinOnlyWithTheCurrentOne() throws Exception {
        api.generateKeyPair("alice", "1234", new KeyPairOptions());
        // A change with the wrong current PIN must throw and leave the old PIN working, as the
        // next line checks.
        assertThrows(SQRCodeApiException.class, () -> api.changePin("alice", "0000", "5678"));
        assertTrue(api.isPinCorrect("alice", "1234"));

        api.changePin("alice", "1234", "5678");
        assertFalse(api.isPinCorrect("alice", "1234"));
        assertThrows(SQRCodeApiException.class, () -> api.sign("text", "alice", "1234"));
        api.sign("text", "alice", "5678");
    }

    @Test
    public void qrCodesAreAndroidPngsOfTheirTextAndDecodeToTheItems() throws Exception {
        KeyPairInfo info = api.generateKeyPair("alice", "1234", new KeyPairOptions());
        QRCodeInput input = new QRCodeInput().addItem(new QRCodeInputItem("hello"))
                .addItem(new QRCodeInputItem(QRCodeHint.INT, "42"));

        // Both codes come from the same two items, one plain text and one with the INT hint, so
        // the unsigned and signed results are compared with the same expected array.
        SQRCode unsigned = api.generateQRCode(input, new QRCodeOptions());
        assertEquals(unsigned.getText(), readQRCode(unsigned.getBase64EncodedImage()));
        SQRCodeData data = api.decodeQRCode(unsigned.getText());
        assertArrayEquals(new String[] { "hello", "42" }, data.getData());
        assertNull(data.getSignature());

        SQRCode signed = api.generateQRCode(input, "alice", "1234", new QRCodeOptions());
        assertEquals(signed.getText(), readQRCode(signed.getBase64EncodedImage()));
        data = api.decodeQRCode(signed.getText());
        assertArrayEquals(new String[] { "hello", "42" }, data.getData());
        assertTrue(verifies(info, data.getRawData(), data.getSignature()));
    }

    /**
     * Reads the QR code in a Base64 PNG, which must be the one AndroidImageEncoder makes of its
     * pixels. Android's Base64 NO_WRAP gives one line that java.util's strict decoder takes.
     */
    private static String readQRCode(String base64Png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64Png)));
        // getRGB returns the pixels row by row with a stride of the image width, which is the
        // row-major ARGB layout the encoder takes in, so re-encoding them can reproduce the PNG.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        assertEquals(base64Png, new AndroidImageEncoder().encode(pixels));
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // HybridBinarizer turns the luminance values into black and white before zxing's
        // QRCodeReader decodes them; if no code is found, the reader throws instead of returning.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void destroyKeyRemovesTheFile() throws Exception {
        api.generateKeyPair("alice", "1234", new KeyPairOptions());
        api.destroyKey("alice");
        assertFalse(new File(context.getFilesDir(), "alice.key").exists());
        assertFalse(api.keyPairExists("alice"));
    }
}
