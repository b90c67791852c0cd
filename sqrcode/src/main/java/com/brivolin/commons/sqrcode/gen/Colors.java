/*
 * Defines the two fully opaque ARGB pixel colors used to paint QR modules.
 */
package com.brivolin.commons.sqrcode.gen;

class Colors {

    static final int WHITE = 0xFFFFFFFF;
    static final int BLACK = 0xFF000000;

    private Colors() {}
}
