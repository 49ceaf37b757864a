/*
 * Keeps two GPS fixes: the latest stored one (primary) and a secondary slot. store always replaces
 * primary and stamps it with wall-clock seconds; by default the secondary takes any fix meeting
 * the accuracy threshold and is cleared once a less accurate fix is over SECONDARY_MAX_AGE newer
 * by getTime. Validity flags, not nulls, mark empty slots, and secondaryDuplicate stops getAll
 * from listing one object twice.
 */
package evridor.sdk;

import java.util.Vector;

public class DualSlotCache{
    private static final int SECONDARY_MAX_AGE = 300;
    private boolean alwaysSecondary=false;

    private GpsLocation primary;
    private boolean primaryValid;
    private long primaryTime;

    private GpsLocation secondary;
    private boolean secondaryValid;
    private boolean secondaryDuplicate;

    private double threshold;

    public DualSlotCache(double threshold){
        this(threshold,false);
    }

    public DualSlotCache(double threshold,boolean alwaysSecondary){
        this.alwaysSecondary = alwaysSecondary;
        this.threshold = threshold;
        reset();
    }

    public DualSlotCache(DualSlotCache cache){
        this(cache,false);
    }

    /**
     * reset runs before any slot is set, so here it only clears the flags; the slots then get
     * copy() results, not the source's objects.
     */
    public DualSlotCache(DualSlotCache cache, boolean alwaysSecondary){
        reset();
        this.alwaysSecondary = alwaysSecondary;
        threshold = cache.threshold;
        if(cache.primary != null){
            primary = cache.primary.copy();
            primaryValid = cache.primaryValid;
            primaryTime = cache.primaryTime ;
        }
        if(cache.secondary != null){
            secondary = cache.secondary.copy();
            secondaryValid = cache.secondaryValid;
        }
        secondaryDuplicate = cache.secondaryDuplicate;
    }

    /**
     * maxAge is in seconds and -1 skips the age check: stored at 1000 s, a call at 1009 s with
     * maxAge 10 returns the fix, one at 1010 s returns null.
     */
    public GpsLocation getFresh(int maxAge){
        long time = System.currentTimeMillis()/1000;
        boolean fresh = primary != null && primaryValid && (maxAge == -1 || (time - primaryTime) < maxAge);
        return fresh ? primary : null;
    }

    public void reset(){
        if(primary != null){
            primary.clear();
        }
        primaryValid = false;
        primaryTime = 0;

        if(secondary != null){
            secondary.clear();
        }
        secondaryValid = false;
        secondaryDuplicate = false;
    }
    // stores a new primary result; it also becomes the secondary when it meets the threshold
    public void store(GpsLocation result){
        this.primary = result;
        primaryValid = true;
        primaryTime = System.currentTimeMillis()/1000;
        // Secondary is filled only while no valid secondary is held. Later stores
        // leave it alone.
        if(alwaysSecondary){
            if(secondary==null || !secondaryValid){
                this.secondary = this.primary;
                secondaryValid = true;
            }
            // True when the held secondary is this same fix object, even if it was kept from an
            // earlier store.
            secondaryDuplicate = (this.secondary == this.primary);
        }else{
            if(this.primary.meetsAccuracy(threshold)){
                this.secondary = this.primary;
                secondaryValid = true;
                secondaryDuplicate = true;
            }else{
                secondaryDuplicate = false;
                // The secondary survives until a fix's getTime exceeds its own by more than 300.
                if(this.secondary != null && this.primary.getTime() > (this.secondary.getTime() + SECONDARY_MAX_AGE)){
                    this.secondary.clear();
                    secondaryValid = false;
                }
            }
        }
    }

    /**
     * Primary comes first; the list holds zero, one or two entries.
     */
    public Vector getAll(){
        Vector b = new Vector(2);

        if(primaryValid){
            b.addElement(primary);
        }

        if(secondaryValid && !secondaryDuplicate){
            b.addElement(secondary);
        }
        return b;
    }

    public GpsLocation getPrimary(){
        return primaryValid ? primary : null;
    }

    public GpsLocation getSecondary(){
        return secondaryValid ? secondary : null;
    }

    public DualSlotCache copy(){
        return new DualSlotCache(this);
    }
}
