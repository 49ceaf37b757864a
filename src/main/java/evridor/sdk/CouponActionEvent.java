/*
 * Carries one coupon action, made of an id, a coupon record built through CouponData.copyOf, and
 * an optional payload and attachment, and serializes it in a versioned binary layout. write and
 * readFrom mirror each other: a version int, the id as UTF, then for coupon, payload and
 * attachment in that order a presence boolean followed by that part's own encoding. Readers must
 * consume the fields in exactly the write order. Any version other than VERSION is rejected.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CouponActionEvent   {

    public static final String ACTION_CLICK = "click";

    public static final String ACTION_CLIP = "clip";

    public static final String ACTION_VIEW = "view";

    public static final String ACTION_SCAN = "scan";

    public static final String ACTION_URL = "url";

    public static final String ACTION_CALL = "call";

    public static final String ACTION_NAVIGATE = "navigate";

    /**
     * Written first by writeFields and checked first by readFields, so changing it makes every
     * stream written with the old value fail to read.
     */
    private static final int VERSION = 1;

    private StoreData2 payload;

    private LoyaltyCard attachment;

    private String couponId;

    private CouponData coupon;

    /**
     * Used only by readFrom, which leaves every field null until readFields fills it.
     */
    private CouponActionEvent(  ) {

    }

    public CouponActionEvent( String couponId, DataRecord coupon ) {
        this.couponId = couponId;

        // A null coupon is rejected with IllegalArgumentException before CouponData.copyOf runs;
        // couponId is not checked here.
        requireNonNull( coupon, "coupon data cannot be null" );

        this.coupon = CouponData.copyOf( coupon );
    }

    static CouponActionEvent readFrom( DataInputStream in )
            throws IOException {
        CouponActionEvent sde = new CouponActionEvent(  );

        sde.readFields( in );

        return sde;
    }

    private void writeFields( DataOutputStream out ) throws IOException {
        out.writeInt( VERSION );

        // writeUTF throws NullPointerException on a null string, so couponId must be set before
        // writing.
        out.writeUTF( couponId );

        // The flag tells readFields whether a coupon encoding follows, letting absent parts take
        // one byte each.
        out.writeBoolean( coupon != null );
        if ( coupon != null ) {
            coupon.writeTo( out );
        }

        out.writeBoolean( payload != null );
        if ( payload != null ) {
            payload.write( out );
        }

        out.writeBoolean( attachment != null );
        if ( attachment != null ) {
            attachment.write( out );
        }
    }

    static void write( DataOutputStream out, CouponActionEvent x )
            throws IOException {
        x.writeFields( out );
    }

    private void requireNonNull( Object x, String message ) {
        if ( x == null ) {
            throw new IllegalArgumentException( message );
        }
    }

    private void readFields( DataInputStream in ) throws IOException {
        int version = in.readInt();

        // Any value but 1 aborts the read before any field is assigned.
        if ( version != VERSION ) {
            throw new IOException(
                  "Unsupported data format version.  CouponActionEvent only supports version "
                            + VERSION + "." );
        }

        this.couponId = in.readUTF();

        if ( in.readBoolean() ) {
            this.coupon = CouponData.readFrom( in );
        }

        if ( in.readBoolean() ) {
            this.payload = StoreData2.readFrom( in );
        }

        if ( in.readBoolean() ) {
            this.attachment = LoyaltyCard.read( in );
        }
    }

    public CouponData getCoupon() {
        return this.coupon;
    }

    public void setCouponId( String couponId ) {
        this.couponId = couponId;
    }

    
    public void setAttachment( NamedValue2 attachment ) {
        this.attachment = LoyaltyCard.copyOf( attachment );
    }

    
    public void setPayload( ListingResult payload ) {
        this.payload = StoreData2.copyOf( payload );
    }

    public String getCouponId() {
        return couponId;
    }

    public StoreData2 getPayload() {
        return this.payload;
    }

    
    public LoyaltyCard getAttachment() {
        return this.attachment;
    }

}
