/*
 * Links each kind of payload value to a handler that converts it to and from bytes, and to a
 * one-byte code. fromCode maps a code back to its constant.
 */
package com.brivolin.commons.sqrcode.hint;

/**
 * Provide hints for accessor classes to know how to
 * deal with a single byte array.
 *
 */
public enum QRCodeHint {
    STR(new StringHintHandler(), (byte) 1),
    HEX(new HexHintHandler(), (byte) 2),
    INT(new IntHintHandler(), (byte) 3),
    UUID(new UUIDHintHandler(), (byte) 4);

    private final QRHintHandler handler;
    private final byte code;

    private QRCodeHint(QRHintHandler handler, byte code) {
        this.handler = handler;
        this.code = code;
    }

    public QRHintHandler getHandler() {
        return handler;
    }

    public byte getCode() {
        return code;
    }

    /**
     * The parameter is an int so a byte can be compared by value. Codes 1 to 4 match a constant;
     * any other value, including 0, throws IllegalArgumentException.
     */
    public static QRCodeHint fromCode(int hintCode) {
        for (QRCodeHint hint : values()) {
            if (hint.code == hintCode) {
                return hint;
            }
        }
        throw new IllegalArgumentException("Invalid hint code: " + hintCode);
    }

}
