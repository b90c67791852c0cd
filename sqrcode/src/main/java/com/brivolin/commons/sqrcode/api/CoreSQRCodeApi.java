/*
 * Binds the shared API logic to a CorePrivateKeyStorage created for each instance.
 */
package com.brivolin.commons.sqrcode.api;

import com.brivolin.commons.sqrcode.storage.CorePrivateKeyStorage;

public class CoreSQRCodeApi extends AbstractSQRCodeApi implements SQRCodeApi {

	public CoreSQRCodeApi() {
		super(new CorePrivateKeyStorage());
	}
}
