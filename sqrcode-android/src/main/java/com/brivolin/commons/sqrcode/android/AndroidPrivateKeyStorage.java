/*
 * Encrypts and decrypts a private key under a pin using AES-CBC with a MAC, and gives the abstract
 * storage base the app's files directory and a Base64 codec. Encrypt and decrypt derive keys from
 * the pin with the same fixed salt, so only the pin used to store a key can recover it.
 * Ciphertext, IV and MAC travel together in EncryptedData.
 */
package com.brivolin.commons.sqrcode.android;

import android.content.Context;
import android.util.Base64;

import com.brivolin.commons.sqrcode.gen.EncryptedData;
import com.brivolin.commons.sqrcode.storage.AbstractPrivateKeyStorage;
import com.brivolin.commons.sqrcode.storage.KeySecurityException;
import com.brivolin.commons.sqrcode.storage.PrivateKeyStorage;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import java.io.File;
import java.security.GeneralSecurityException;

public class AndroidPrivateKeyStorage extends AbstractPrivateKeyStorage implements PrivateKeyStorage {

    /**
     * Both encrypt and decrypt derive keys with this salt, so changing it would leave every
     * previously stored key undecryptable.
     */
    private static final String SALT = "SAMPLEORG";

    private Context context;


    public AndroidPrivateKeyStorage(Context context) {
        this.context = context;
    }

    @Override
    protected File getStorageDir() {
        return context.getFilesDir();
    }

    @Override
    protected EncryptedData encrypt(byte[] privateKey, String pin) throws KeySecurityException {
        try {
            AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(pin, SALT.getBytes());
            AesCbcWithIntegrity.CipherTextIvMac data = AesCbcWithIntegrity.encrypt(privateKey, keys);

            // The IV and MAC are kept with the ciphertext because decrypt needs all three to
            // rebuild the CipherTextIvMac.
            return new EncryptedData(data.getCipherText(), data.getIv(), data.getMac());
        } catch (GeneralSecurityException e) {
            throw new KeySecurityException("Could not encrypt private key. This is mostly due to the device not supporting the encryption algorithm", e);
        }
    }

    protected String toBase64(AesCbcWithIntegrity.CipherTextIvMac data) {
        return Base64.encodeToString(data.getCipherText(), Base64.NO_WRAP);
    }

    @Override
    protected byte[] decrypt(EncryptedData encryptedData, String pin) throws KeySecurityException {
        try {
            AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(pin, SALT.getBytes());
            // With a wrong pin the derived keys differ, so the MAC check fails and the library
            // throws GeneralSecurityException, reported below.
            AesCbcWithIntegrity.CipherTextIvMac civ = new AesCbcWithIntegrity.CipherTextIvMac(encryptedData.getEncryptedBytes(), encryptedData.getIv(), encryptedData.getMac());

            return AesCbcWithIntegrity.decrypt(civ, keys);
        } catch (GeneralSecurityException e) {
            throw new KeySecurityException("Could not decrypt private key using provided pin. This is mostly due a bad pin", e);
        }
    }

    @Override
    protected byte[] fromBase64(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /**
     * NO_WRAP yields a single line without line breaks.
     */
    @Override
    protected String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
