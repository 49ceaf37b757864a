/*
 * Holds fixed build metadata as compile-time constants; AppConfig reads VERSION_NAME and
 * PACKAGE_NAME from here for its own version and package fields.
 */
package com.jalnetec.app.nexgen;

public final class BuildInfo {
	public static final String BUILD_TYPE = "release";

	public static final String BUILD_USER = "build-user";

	public static final int VERSION_CODE = 1079214;

	public static final String VERSION_NAME = "10.7.9.214";

	public static final String PACKAGE_NAME = "com.alvedor.Generic";

	public static final boolean IS_DEBUG = false;
}
