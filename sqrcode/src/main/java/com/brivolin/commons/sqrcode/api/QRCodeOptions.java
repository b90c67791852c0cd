/*
 * Holds the QR error-correction level as one of L, M, Q or H, defaulting to L.
 */
package com.brivolin.commons.sqrcode.api;

public class QRCodeOptions {

    public static enum CorrectionLevel {
        L, M, Q, H
    }

    private CorrectionLevel correctionLevel = CorrectionLevel.L;

    public CorrectionLevel getCorrectionLevel() {
        return correctionLevel;
    }

    public void setCorrectionLevel(CorrectionLevel correctionLevel) {
        this.correctionLevel = correctionLevel;
    }

}
