/*
 * Data file view of a result: setCode and setPayload return a ResultData, and typed getters read
 * values by key, throwing RequestException; hasKey lets callers check a key first.
 */
package com.jalnetec.request.core;

import com.jalnetec.nb.data.DataFile;

public interface ResultData extends DataFile {
    public ResultData setCode(int code);

    public ResultData setPayload(String message) throws RequestException;

    public String getPayload();

    public int getCount();

    public boolean hasKey(String key);

    public String getString(String key) throws RequestException;

    public int getInt(String key) throws RequestException;

    public long getLong(String key) throws RequestException;

    public double getDouble(String key) throws RequestException;

    public float getFloat(String key) throws RequestException;
}
