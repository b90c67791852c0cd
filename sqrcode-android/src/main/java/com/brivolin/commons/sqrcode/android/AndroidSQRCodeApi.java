/*
 * Connects the shared API base to Android storage, which keeps encrypted keys in the files
 * directory of the given Context.
 */
package com.brivolin.commons.sqrcode.android;

import android.content.Context;

import com.brivolin.commons.sqrcode.api.AbstractSQRCodeApi;
import com.brivolin.commons.sqrcode.api.SQRCodeApi;

public class AndroidSQRCodeApi extends AbstractSQRCodeApi implements SQRCodeApi {
    public AndroidSQRCodeApi(Context context) {
        super(new AndroidPrivateKeyStorage(context));
    }
}
