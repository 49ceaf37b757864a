package com.evridor.common.plugin;

/**
 * Supplies device, carrier and connection values. Refer to
 * {@link PluginConfig} for more details.
 */

public interface LTKConfig {

    /**
     * carrier name
     *
     * @exclude
     * @return String.
     */
    String getCarrier();

    /**
     * device name
     *
     * @exclude
     * @return String.
     */
    String getDevice();

    /**
     * device serial number
     *
     * @exclude
     * @return String.
     */
    String getDeviceSerialNumber();

    /**
     * device unique identifier.
     *
     * @exclude
     * @return String.
     */
    String getDeviceUniqueIdentifier();

    /**
     * whether is enable SSL
     *
     * @exclude
     * @return boolean
     */
    boolean getEnableSSL();

    /**
     * MDN
     *
     * @exclude
     * @return String.
     */
    String getMDN();

    /**
     * TPS File
     *
     * @return byte[].
     *
     * @exclude
     */
    byte[] getTpsBody();
}
