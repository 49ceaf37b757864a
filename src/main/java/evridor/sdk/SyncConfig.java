package evridor.sdk;

import com.jalnetec.nb.RequestListener;
import com.jalnetec.nb.NavEngine;

public class SyncConfig {

	private DataStore manifest;
	private ItemCallback2 manifestSync;
	private ResultListener9 syncListener;
	private RequestListener primaryContext;
	private RequestListener secondaryContext;
	private NavEngine nbContext;
	private String country;
	private String language;
	private boolean          flagOne;
	private boolean          flagTwo;
	private boolean          flagThree;
	private boolean          flagFour;
	private boolean          flagFive;
	/**
	 * Width, height and resolution stay 0 until set, and validate rejects 0, so all three must be
	 * set.
	 */
	private int              screenWidth;
	private int              screenHeight;
	private int              screenResolution;

	public DataStore getManifest() {
		return manifest;
	}

	public void setScreenWidth(int width) {
		this.screenWidth = width;
	}

	public void setPrimaryContext(RequestListener ctx1) {
		this.primaryContext = ctx1;
	}

	public void setNbContext(NavEngine nbContext) {
		this.nbContext = nbContext;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setManifest(DataStore manifest) {
		this.manifest = manifest;
	}

	public void setManifestSync(ItemCallback2 manifestSync) {
		this.manifestSync = manifestSync;
	}

	public void setSyncListener(ResultListener9 syncListener) {
		this.syncListener = syncListener;
	}

	public void setFlagOne(boolean flagOne) {
		this.flagOne = flagOne;
	}

	public ItemCallback2 getManifestSync() {
		return manifestSync;
	}

	public void setScreenHeight(int height) {
		this.screenHeight = height;
	}

	public void setSecondaryContext(RequestListener secondaryContext) {
		this.secondaryContext = secondaryContext;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setFlagTwo(boolean flagTwo) {
		this.flagTwo = flagTwo;
	}

	public String getCountry() {
		return country;
	}

	public void setScreenResolution(int resolution) {
		this.screenResolution = resolution;
	}

	public void setFlagThree(boolean flagThree) {
		this.flagThree = flagThree;
	}

	public String getLanguage() {
		return language;
	}

	public void setFlagFour(boolean flagFour) {
		this.flagFour = flagFour;
	}

	public void setFlagFive(boolean flagFive) {
		this.flagFive = flagFive;
	}

	public boolean isFlagOne() {
		return flagOne;
	}

	public boolean isFlagTwo() {
		return flagTwo;
	}

	public boolean isFlagThree() {
		return flagThree;
	}

	public boolean isFlagFour() {
		return flagFour;
	}

	public boolean isFlagFive() {
		return flagFive;
	}

	public ResultListener9 getSyncListener() {
		return syncListener;
	}

	public RequestListener getPrimaryContext() {
		return primaryContext;
	}

	public RequestListener getSecondaryContext() {
		return secondaryContext;
	}

	public NavEngine getNbContext() {
		return nbContext;
	}

	/**
	 * Checks stop at the first failure. With a manifest but no sync handler and width 0, only
	 * "MetadataManifestSync is null" is reported.
	 */
	public void validate() {

		if (this.manifest == null) throw new IllegalArgumentException(
				"MetadataManifest is null");
		if (this.manifestSync == null) throw new IllegalArgumentException(
				"MetadataManifestSync is null");
		if (this.syncListener == null) throw new IllegalArgumentException(
				"MetadataManifestSyncListener is null");
		if (this.nbContext == null)
			throw new IllegalArgumentException("NBContext is null");
		if (this.country == null)
			throw new IllegalArgumentException("Country is null");
		if (this.language == null)
			throw new IllegalArgumentException("Language is null");
		// Height is checked before width, and each must be strictly positive, so negative values
		// fail as well.
		if (this.screenHeight <= 0)
			throw new IllegalArgumentException("Screen Height is invalid");
		if (this.screenWidth <= 0)
			throw new IllegalArgumentException("Screen Width is invalid");
		if (this.screenResolution <= 0)
			throw new IllegalArgumentException("Screen Resolution is invalid");

	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenResolution() {
		return screenResolution;
	}
}
