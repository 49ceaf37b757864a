/*
 * Publishes float readings to registered ValueListener objects, with -999.0 marking an unset
 * value.
 */
package com.jalnetec.app.nexgen.resources;

public interface LocationDataSource {
    void stop();

    void addListener(ValueListener listener);

    void removeListener(ValueListener listener);

    public interface ValueListener {
        float UNSET_VALUE = -999.0f;

        void onValueChanged(float value);
    }
}
