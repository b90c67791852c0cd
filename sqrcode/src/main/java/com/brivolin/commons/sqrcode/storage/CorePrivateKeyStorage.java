package com.brivolin.commons.sqrcode.storage;

import com.brivolin.commons.sqrcode.gen.EncryptedData;

import java.io.File;

import org.apache.commons.codec.binary.Base64;

/**
 * {@link PrivateKeyStorage} implementation for use in Java SE ("core")
 * applications. This implementation does not encrypt
 * the data, and it stores the files in the user's home directory,
 * under a directory named private-keys.
 *
 */
public class CorePrivateKeyStorage extends AbstractPrivateKeyStorage {

    @Override
    protected byte[] decrypt(EncryptedData encryptedData, String pin)
    {
        return encryptedData.getEncryptedBytes();
    }

    @Override
    protected String toBase64(byte[] data) {
        return new String(Base64.encodeBase64(data));
    }

    @Override
    protected EncryptedData encrypt(byte[] decryptedBytes, String pin) {
        return new EncryptedData(decryptedBytes, new byte[0], new byte[0]);
    }

    @Override
    protected File getStorageDir() {
        File dir = new File(System.getProperty("user.home"), "private-keys");
        dir.mkdirs();
        return dir;
    }

    @Override
    protected byte[] fromBase64(String base64) {
        if (base64.length() == 0) {
            return new byte[0];
        }
        return Base64.decodeBase64(base64.getBytes());
    }

}
