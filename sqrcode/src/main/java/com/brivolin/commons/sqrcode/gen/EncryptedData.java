package com.brivolin.commons.sqrcode.gen;

/**
 * Holds an encrypted private key as it is stored: the encrypted bytes, the IV and the
 * integrity code (MAC).
 */
public class EncryptedData {

    private final byte[] encryptedBytes;
    private final byte[] iv;
    private final byte[] mac;

    public EncryptedData(byte[] encryptedBytes, byte[] iv, byte[] mac) {
        this.encryptedBytes = encryptedBytes;
        this.iv = iv;
        this.mac = mac;
    }

    public byte[] getEncryptedBytes() {
        return encryptedBytes;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getMac() {
        return mac;
    }
}
