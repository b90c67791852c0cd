/*
 * Builds QR codes in four steps: optionally load a private key from the injected storage, format
 * the input into payload text, rasterize that text with ZXing into a square matrix, and turn the
 * pixels into a Base64 image through an encoder chosen at runtime. Both public entry points go
 * through _generate. The unsigned path passes a null key id and pin, so storage is never
 * consulted. The returned SQRCode carries both the image and the exact payload text that was
 * encoded.
 */
package com.brivolin.commons.sqrcode.gen;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.brivolin.commons.sqrcode.api.QRCodeInput;
import com.brivolin.commons.sqrcode.api.QRCodeOptions;
import com.brivolin.commons.sqrcode.api.SQRCode;
import com.brivolin.commons.sqrcode.format.EncodingFormat;
import com.brivolin.commons.sqrcode.storage.KeySecurityException;
import com.brivolin.commons.sqrcode.storage.PrivateKeyStorage;
import com.brivolin.commons.sqrcode.storage.StorageException;

import java.util.HashMap;
import java.util.Map;

/**
 * Base implementation for {@link QRCodeGenerator}.
 *
 */
public class QRCodeGeneratorImpl implements QRCodeGenerator {

    private PrivateKeyStorage storage;
    /**
     * Side length in pixels requested from ZXing for both width and height.
     */
    private int size = 400;

    public QRCodeGeneratorImpl(PrivateKeyStorage storage) {
        this.storage = storage;
    }

    /**
     * Runs again on every generation. If the Android class is found but cannot be instantiated,
     * the error is rethrown unchecked instead of falling back to the default encoder.
     */
    private QRImageEncoder detectEncoder() {
        // use the Android encoder when it is on the classpath, otherwise the default one
        try {
            @SuppressWarnings("unchecked")
            Class<? extends QRImageEncoder> encoder = (Class<? extends QRImageEncoder>) Class.forName("com.brivolin.commons.sqrcode.android.AndroidImageEncoder");
            return encoder.newInstance();
        } catch (ClassNotFoundException e) {
            return new DefaultImageEncoder();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public SQRCode generate(QRCodeInput input, QRCodeOptions options) {
        try {
            // A null key id means loadPrivateKey is skipped, so the checked storage exceptions are
            // only wrapped here to satisfy the signature.
            return _generate(input, null, null, options);
        } catch (StorageException e) {
            // cannot happen
            throw new IllegalStateException(e);
        } catch (KeySecurityException e) {
            // this one too
            throw new IllegalStateException(e);
        }
    }

    public SQRCode generateAndSign(QRCodeInput input, String signatureKeyId, String pin,
            QRCodeOptions options) throws StorageException, KeySecurityException {
        return _generate(input, signatureKeyId, pin, options);
    }

    private SQRCode _generate(QRCodeInput input, String signatureKeyId, String pin,
            QRCodeOptions options) throws StorageException, KeySecurityException {

        QRImageEncoder encoder = detectEncoder();

        byte[] privateKey = null;
        // For unsigned codes privateKey stays null, and the formatter receives null in place of a
        // key.
        if (signatureKeyId != null) {
            privateKey = loadPrivateKey(signatureKeyId, pin);
        }

        String text = EncodingFormat.SHORT_BYTE_ARRAYS.format(input, privateKey);

        Map<EncodeHintType, ErrorCorrectionLevel> hints = new HashMap<EncodeHintType, ErrorCorrectionLevel>();
        // The options' correction level is mapped to ZXing's enum by constant name, so both enums
        // must share names or valueOf throws IllegalArgumentException.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(options.getCorrectionLevel().name()));
        QRCodeWriter qrCodeWriter = new QRCodeWriter();

        BitMatrix bitMatrix;
        try {
            bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            throw new QREncodingException(e);
        }

        // The matrix width is read back rather than assumed to equal size. Height is taken to be
        // the same because QR matrices are square.
        int width = bitMatrix.getWidth();
        int height = width;
        int[] pixels = new int[width*height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Pixels are filled row by row, so module (x, y) lands at y*width + x; for
                // example, x=3 on row 2 of a 400-wide matrix is index 803.
                pixels[offset + x] = bitMatrix.get(x, y) ? Colors.BLACK : Colors.WHITE;
            }
        }
        String encoded = encoder.encode(pixels);

        SQRCode qrcode = new SQRCode();
        qrcode.setBase64EncodedImage(encoded);
        qrcode.setText(text);
        return qrcode;
    }

    /**
     * Delegates to the storage, which reports an incorrect PIN as KeySecurityException and other
     * storage failures as StorageException.
     */
    private byte[] loadPrivateKey(String signatureKeyId, String pin) throws StorageException, KeySecurityException {
        return storage.load(signatureKeyId, pin);
    }

}
