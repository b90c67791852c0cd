package com.brivolin.commons.sqrcode.hint;

import java.math.BigInteger;

/**
 * 
 * {@link QRHintHandler} implementation for Integer arrays.
 *
 */
public class IntHintHandler implements QRHintHandler {

    public byte[] toByteArray(String value) {
        try {
            BigInteger n = new BigInteger(value);
            return n.toByteArray();
        } catch (Exception e) {
            throw new BadDataException(value, QRCodeHint.INT, e);
        }
    }

    public String fromByteArray(byte[] data) {

        // toByteArray wrote two's complement: the added leading byte repeats the sign bit
        byte[] out = new byte[data.length + 1];
        out[0] = (byte) (data.length > 0 && data[0] < 0 ? -1 : 0);
        for (int i = 1; i < out.length; i++) {
            out[i] = data[i - 1];
        }
        BigInteger n = new BigInteger(out);
        return n.toString();
    }

}
