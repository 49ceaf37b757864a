package com.evridor.common.data;

import android.graphics.Bitmap;

/**
 * model handles the pattern 
 */
public class PatternSegment extends SegmentAttribute{
    private Bitmap bitmap;
    private float distance;
    
    /**
     * Constructs a <code>PatternSegment</code>
     * @param start the start offset the data applies to.
     * @param bitmap describe the patterned segment
     * @param distance the distance of the pattern
     */
    public PatternSegment (int start, Bitmap bitmap ,float distance){
        // The start offset is handled by SegmentAttribute. The bitmap and distance are stored
        // unchecked, and a null bitmap is accepted.
        super(start);
        this.bitmap=bitmap;
        this.distance = distance;
    }

    public Bitmap getBitmap () {
        return bitmap;
    }

    public float getDistance () {
        return distance;
    }
    
    public void setBitmap (float distance) {
        this.distance = distance;
    }

    public void setBitmap (Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
