/*
 * Ordered list of items to encode. addItem returns this for chaining, and getItems returns the
 * list itself rather than a copy.
 */
package com.brivolin.commons.sqrcode.api;

import java.util.ArrayList;
import java.util.List;

public class QRCodeInput {

    private List<QRCodeInputItem> items = new ArrayList<QRCodeInputItem>();

    public QRCodeInput addItem(QRCodeInputItem entry) {
        this.items.add(entry);
        return this;
    }

    public List<QRCodeInputItem> getItems() {
        return this.items;
    }

}
