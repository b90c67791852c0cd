package com.brivolin.commons.sqrcode.storage;

/**
 * Stores and retrieve private keys from secure storage. Implementations of this interface
 * are responsible for how the keys are stored, accessed and comprehended.
 *
 */
public interface PrivateKeyStorage {

    /**
     * Stores a private key in persistent storage. Implementations should ensure
     * that the "privateKey" param is properly secured.
     *
     * @param keyId the identification of the key.
     * @param privateKey the private key to be stored.
     * @param pin maybe used to encrypt the key
     */
    void store(String keyId, byte[] privateKey, String pin) throws StorageException, KeySecurityException;

    /**
     * Retrieves a private key from persistent storage.
     *
     * @param keyId the identification of the key.
     * @param pin a PIN used to ensure access to the key . Other implementations may ignore this parameter.
     * @return the key retrieved from storage.
     */
    byte[] load(String keyId, String pin) throws StorageException, KeySecurityException;

    /**
     * Deletes a key from persistent storage.
     *
     * @param keyId the identification of the key.
     */
    void delete(String keyId) throws StorageException;

    /**
     * Checks whether a keypair exists in storage.
     *
     * @param keyPairId the ID of the key.
     * @return true if the keypair exists in storage, false if otherwise.
     */
    boolean keyPairExists(String keyPairId);

}
