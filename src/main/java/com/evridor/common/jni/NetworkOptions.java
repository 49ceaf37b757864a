package com.evridor.common.jni;

public class NetworkOptions {
	
	/**
	 * These are the values for protocol, and a fresh instance has 0, Undefined.
	 */
	public static final int NetworkProtocol_Undefined = 0;
	public static final int NetworkProtocol_TCP = 1;
	public static final int NetworkProtocol_HTTP = 2;
	public static final int NetworkProtocol_HTTPS = 3;
	public static final int NetworkProtocol_TCPTLS = 4;

	/** Ads app id */
	public String adsAppId;
	/** credential used for server authentication */
	public String credential;
	/** device name/handset model name */
	public String device;
	/** server domain */
	public String domain;
	/** firmware version */
	public String firmwareVersion;
	/** server host name or ip address */
	public String hostname;
	/** language in which data from server should be fetched */
	public String language;
	/** mobile directory number, typically the phone number. */
	public String mdn;
	/** mobile identification number */
	public String min;
	/** serial number of the phone or device */
	public String deviceSerialNumber;
	/** model number */
	public String model;
	/** push message guid */
	public String pushMessageGuid;
	/** manufacturer name */
	public String manufacturer;
	/** platform identifier */
	public int platformId;
	/** port number */
	public int port;
	/** price type */
	public int priceType;
	/** network protocol used while making call to server */
	public int protocol;
	/** tps data */
	public byte[] tps;
	/** guid byte array. This is used to uniquely identify a device */
	public byte[] guid;
	/** push guid encode type */
	public int pushGuidEncode;
	/** device pin */
	public String pin;
	/** mcc code */
	public int mcc;
	/** mnc code */
	public int mnc;
	/** country code */
	public String countryCode;
	/** flag to indicate whether on emulator or not */
	public int isEmulator;
	/** carrier name */
	public String carrier;
	/** device unique id */
	public String deviceUniqueIdentifier = null;
	/** ssl trust */
	public boolean sslTrust;

    public NetworkOptions() { }

	/**
	 * Copies field by field, and a null argument throws NullPointerException.
	 */
	public NetworkOptions(NetworkOptions networkOptions) {
		adsAppId = networkOptions.adsAppId;
		credential = networkOptions.credential;
		device = networkOptions.device;
		domain = networkOptions.domain;
		firmwareVersion = networkOptions.firmwareVersion;
		hostname = networkOptions.hostname;
		language = networkOptions.language;
		mdn = networkOptions.mdn;
		min = networkOptions.min;
		deviceSerialNumber = networkOptions.deviceSerialNumber;
		model = networkOptions.model;
		pushMessageGuid = networkOptions.pushMessageGuid;
		manufacturer = networkOptions.manufacturer;
		platformId = networkOptions.platformId;
		port = networkOptions.port;
		priceType = networkOptions.priceType;
		protocol = networkOptions.protocol;
		// The tps and guid arrays are shared, not duplicated, so editing bytes through one
		// instance changes the other.
		tps = networkOptions.tps;
		guid = networkOptions.guid;
		pushGuidEncode = networkOptions.pushGuidEncode;
		pin = networkOptions.pin;
		mcc = networkOptions.mcc;
		mnc = networkOptions.mnc;
		countryCode = networkOptions.countryCode;
		isEmulator = networkOptions.isEmulator;
		carrier = networkOptions.carrier;
		deviceUniqueIdentifier = networkOptions.deviceUniqueIdentifier;
		sslTrust = networkOptions.sslTrust;
	}
}
