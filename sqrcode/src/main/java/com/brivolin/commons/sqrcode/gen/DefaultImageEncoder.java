/*
 * Turns a square array of ARGB pixels into a Base64 PNG string with java.awt and ImageIO, for use
 * as a QRImageEncoder outside Android.
 */
package com.brivolin.commons.sqrcode.gen;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;

/**
 * {@link QRImageEncoder} for Java SE: writes the square ARGB image as a PNG with java.awt.
 */
public class DefaultImageEncoder implements QRImageEncoder {

    @Override
    public String encode(int[] colors) {
        // The side is the integer square root of the pixel count: 625 colours give a 25 by 25
        // image.
        int side = (int) Math.sqrt(colors.length);
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, side, side, colors, 0, side);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            // An I/O failure while writing to memory is rethrown unchecked as a
            // QREncodingException.
            throw new QREncodingException(e);
        }
        return new String(Base64.encodeBase64(out.toByteArray()));
    }
}
