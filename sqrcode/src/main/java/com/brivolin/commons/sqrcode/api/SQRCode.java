/*
 * Mutable result of generation, carrying the code's text and its image as Base64, filled through
 * setters.
 */
package com.brivolin.commons.sqrcode.api;

public class SQRCode {

	private String base64EncodedImage;

	private String text;

	public String getBase64EncodedImage() {
		return base64EncodedImage;
	}

	public void setBase64EncodedImage(String base64EncodedImage) {
		this.base64EncodedImage = base64EncodedImage;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
