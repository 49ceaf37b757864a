/*
 * Native-bridge store that gets and puts arbitrary values by string key.
 */
package com.evridor.common.internal;

import evridor.sdk.NativeBridge;

public interface ConfigStore extends NativeBridge
{
    public String DEBUG_CONFIG_KEY = "config.debug";

    public Object get(String key);
    public void put(String key, Object value);
}
