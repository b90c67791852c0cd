/*
 * Converts UUID strings to 16 bytes and back, for items that carry the UUID hint.
 */
package com.brivolin.commons.sqrcode.hint;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * 
 * {@link QRHintHandler} implementation for UUIDs, stored as their 16 bytes.
 *
 */
public class UUIDHintHandler implements QRHintHandler {

    @Override
    public byte[] toByteArray(String value) {
        try {
            UUID uuid = UUID.fromString(value);
            // The most significant 64 bits go first, big-endian, and fromByteArray reads them back
            // in the same order.
            return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                    .putLong(uuid.getLeastSignificantBits()).array();
        } catch (Exception e) {
            // Any parse failure, including a null or malformed value, becomes a BadDataException
            // that names the value and the UUID hint.
            throw new BadDataException(value, QRCodeHint.UUID, e);
        }
    }

    @Override
    public String fromByteArray(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        return new UUID(buffer.getLong(), buffer.getLong()).toString();
    }

}
