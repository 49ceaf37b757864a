/*
 * Holds a road sign's text and image in both a landscape form and a portrait form. The values are
 * set once in the constructor, and the interface getters return them; the getters without
 * "Portrait" in their names return the landscape form.
 */
package com.evridor.navigation.internal;

import com.evridor.navigation.data.RoadSignInformation;

public class RoadSignData implements RoadSignInformation {
	private String  landscapeText;
	private byte [] landscapeImage;
	private String  portraitText;
	private byte [] portraitImage;
	
	public RoadSignData( String landscapeText, byte [] landscapeImage, String portraitText, byte [] portraitImage ) {
		this.landscapeText  = landscapeText;
		this.landscapeImage = landscapeImage;
		this.portraitText   = portraitText;
		this.portraitImage  = portraitImage;
	}

	/**
	 * @see com.evridor.navigation.data.RoadSignInformation#getImageData()
	 */
	public byte[] getImageData() {
		// The stored array is returned as is, so any change a caller makes to it is seen by later
		// callers.
		return landscapeImage;
	}

	/**
	 * @see com.evridor.navigation.data.RoadSignInformation#getImageDataPortrait()
	 */
	public byte[] getImageDataPortrait() {
		return portraitImage;
	}

	/**
	 * @see com.evridor.navigation.data.RoadSignInformation#signInformation()
	 */
	public String signInformation() {
		return landscapeText;
	}

	/**
	 * @see com.evridor.navigation.data.RoadSignInformation#signInformationPortrait()
	 */
	public String signInformationPortrait() {
		return portraitText;
	}
	
}
