/*
 * Reads a progress value, a name and a pronunciation from a parsed node.
 */
package com.jalnetec.nb.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.StringAttributes;

public class SpokenName {

    private double progress;

    private String name;

    private String pronunciation;

    public SpokenName(Node n) {
        // A null node leaves progress at 0.0 and both strings null. Otherwise the pronunciation is
        // read with getStringOrEmpty and the name with getString.
        if (n == null)
            return;

        progress = FloatAttributes.getFloat(n, "progress");
        name = StringAttributes.getString(n, "name");
        pronunciation = StringAttributes.getStringOrEmpty(n, "pronun");
    }

    public String getName() {
        return name;
    }

    public double getProgress() {
        return progress;
    }

    public String getPronunciation() {
        return pronunciation;
    }

}
