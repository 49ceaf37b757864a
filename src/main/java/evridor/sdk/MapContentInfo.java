package evridor.sdk;

import com.jalnetec.nb.AudioTask;

/**
 * This interface maintains results for Map.
 */
public interface MapContentInfo extends AudioTask
{
    byte KIND_ONE = 1;

    byte KIND_TWO = 2;

    byte KIND_THREE = 3;

    byte KIND_FOUR = 4;

    /**
     * Returns the name.
     * @return Name.
     */
    public String getName();

    /**
     * Returns the type of data. 
     * @return data
     */
    public byte getKind();
}
