package evridor.sdk;

import com.jalnetec.nb.data.PhoneNumber;

import java.util.Vector;

/**
 * To sign a request you need to pass a CertificateSet. A CertificateSet is a wrapper for
 * the key/value pairs that need to be passed to the location server and a certificate/signature
 * for each value if needed.
 */
public class CertificateSet
{
    /**
     * type is fixed at construction. Only a TYPE_VZ_RSA set accepts entries, so sets of other
     * types always keep an empty entry list.
     */
    private byte type;
    private Vector entries;

    public static final byte TYPE_BASIC   = 1;
    public static final byte TYPE_DEFAULT = 2;
    public static final byte TYPE_VZ_RSA  = 3;

    /**
     *  Creates a CertificateSet of the DEFAULT type
     */
    public CertificateSet() {
        // The default type is TYPE_DEFAULT, so addEntry and addSignedEntry throw on a set built
        // here.
        type = TYPE_DEFAULT;
        entries = new Vector();
    }

    /**
     * Creates a CertificateSet of the given type
     * @param type One of the constants defined above.
     */
    public CertificateSet(byte type) {
        this.type = type;
        entries = new Vector();
    }

    /**
     * Helper function that converts current time to GPS seconds
     * returns The number of seconds elapsed since January 6, 1980
     */
    public static long currentGpsSeconds() {
        // UTC to GPS # of seconds offset as of Jan 6 1980
        long UTC2GPS_OFFSET = 315964800L;

        // current time in number of seconds
        long now = System.currentTimeMillis()/1000L;

        // convert the current time to GPS time
        return now - UTC2GPS_OFFSET;
    }

    /**
     * @return type One of the constants defined above.
     */
    public byte getType() {
        return type;
    }

    /**
     * Wraps up a key/value pair that needs to be encoded in a location request. The instance
     * must be of type TYPE_VZ_RSA.
     */
    public void addEntry(String key, String value, PhoneNumber certificate) {
        // Any type other than TYPE_VZ_RSA throws IllegalArgumentException, and nothing is added.
        if (type == TYPE_VZ_RSA) {
            CertificateSet.Entry entry = new CertificateSet.Entry(key, value, certificate);
            entries.addElement(entry);
        }
        else {
            throw new IllegalArgumentException("Invalid type, must initialize instance with TYPE_VZ_RSA");
        }
    }

    /**
     * Works like addEntry and also attaches the location as the entry's signature. This method
     * carries the same TYPE_VZ_RSA requirement.
     */
    public void addSignedEntry(String key, String value, PhoneNumber certificate, GpsLocation location) {
        if (type == TYPE_VZ_RSA) {
            CertificateSet.Entry entry =
                    new CertificateSet.Entry(key, value, certificate, location);
            entries.addElement(entry);
        }
        else {
            throw new IllegalArgumentException("Invalid type, must initialize instance with TYPE_VZ_RSA");
        }
    }

    public Vector getEntries() {
        // The live vector is returned, not a copy, so a caller's changes alter this set. Its
        // elements are Entry objects.
        return entries;
    }

    /**
     * A CertificateSet consists of a vector of these objects. You can append a location
     * to a signed object.
     */
    public final static class Entry
    {
        private String name;
        private String value;

        private PhoneNumber cert;
        private GpsLocation signature;

        /**
         * The constructors are package-private. From outside the package, entries are created only
         * through addEntry and addSignedEntry.
         */
        Entry(String n, String v, PhoneNumber c) {
            name = n;
            value = v;
            cert = c;
        }

        /**
         * Entries made with the three-argument form keep a null signature.
         */
        Entry(String n, String v, PhoneNumber c, GpsLocation l) {
            this(n, v, c);
            signature = l;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public PhoneNumber getCert() {
            return cert;
        }

        public GpsLocation getSignature() {
            return signature;
        }

        /**
         * This packs the attached location. For an entry added with addEntry the location is null.
         */
        public byte[] encodeSignature() {
            // pack the location into bytes for the signing algorithm
            return ScaleUtils.packLocation(signature);
        }
    }
}
