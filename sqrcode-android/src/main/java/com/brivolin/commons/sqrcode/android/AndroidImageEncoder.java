package com.brivolin.commons.sqrcode.android;

import android.graphics.Bitmap;
import android.util.Base64;

import com.brivolin.commons.sqrcode.gen.QRImageEncoder;

import java.io.ByteArrayOutputStream;

/**
 * {@link QRImageEncoder} for Android, found by name by the QR code generator: writes the square
 * ARGB image as a PNG through a Bitmap.
 */
public class AndroidImageEncoder implements QRImageEncoder {

    @Override
    public String encode(int[] colors) {
        int side = (int) Math.sqrt(colors.length);
        Bitmap bitmap = Bitmap.createBitmap(colors, side, side, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
