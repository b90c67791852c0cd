package com.brivolin.commons.sqrcode.gen;

/**
 * Holds an encrypted private key as it is stored: the encrypted bytes, the IV and the
 * integrity code (H).
 */
public class EncryptedData {

    private final byte[] encryptedBytes;
    private final byte[] iv;
    private final byte[] h;

    public EncryptedData(byte[] encryptedBytes, byte[] iv, byte[] h) {
        this.encryptedBytes = encryptedBytes;
        this.iv = iv;
        this.h = h;
    }

    public byte[] getEncryptedBytes() {
        return encryptedBytes;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getH() {
        return h;
    }
}
