package com.jalnetec.nb.data;

public class UmapParams {

	/**
	 * Key of the 3D UMap download parameter.
	 */
	public static final String UMAP_3D_DOWNLOAD_KEY = "PARA_KEY_UMAP_3D_DOWNLOAD";
}
