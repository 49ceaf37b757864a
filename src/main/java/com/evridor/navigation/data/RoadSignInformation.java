package com.evridor.navigation.data;

/**
 * A road sign image with its text, in landscape and portrait.
 */
public interface RoadSignInformation {

	byte[] getImageData();

	byte[] getImageDataPortrait();

	String signInformation();

	String signInformationPortrait();
}
