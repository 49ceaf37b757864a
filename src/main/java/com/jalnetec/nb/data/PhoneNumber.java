package com.jalnetec.nb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import evridor.sdk.StreamCodec;
import evridor.sdk.StringUtil2;

/** Represents a phone number. A phone number consists of the phone number type, the country code, the area
 * code, the number, and a label. */
public class PhoneNumber {

    /** Primary Phone Number Type
     * @see #getType() getType */
    public static final int TYPE_PRIMARY = 0;

    /** Secondary Phone Number Type
     * @see #getType() getType */
    public static final int TYPE_SECONDARY = 1;

    /** National Phone Number
     * @see #getType() getType */
    public static final int TYPE_NATIONAL = 2;

    /** Mobile Phone Number Type
     * @see #getType() getType */
    public static final int TYPE_MOBILE = 3;

    /** Fax Phone Number Type
     * @see #getType() getType */
    public static final int TYPE_FAX = 4;

    /** Define the max length of phone number, the length doesn't include the country code and area code. */
    public static final int MAX_NUMBER_LENGTH = 32;

    /** String to represent the TYPE_PRIMARY */
    public static final String PRIMARY_NAME = "primary";

    /** String to represent the TYPE_SECONDARY */
    public static final String SECONDARY_NAME = "secondary";

    /** String to represent the TYPE_NATIONAL */
    public static final String NATIONAL_NAME = "national";

    /** String to represent the TYPE_MOBILE */
    public static final String MOBILE_NAME = "mobile";

    /** String to represent the TYPE_FAX */
    public static final String FAX_NAME = "fax";

    /**
     * Written first by serialize, and deserialize rejects any other value. Changing the field
     * layout therefore needs a new version number.
     */
    private static final int VERSION = 1;

    /** The phone number label. */
    private String label;

    /** The phone number type. */
    private int type;

    /** The phone number country code. */
    private String countryCode;

    /** The phone number area code. */
    private String areaCode;

    /** The phone number. */
    private String number;

    /** Constructs an uninitialized object */
    private PhoneNumber() {
    }

    /** Creates a phone number.
     * @param type The type of the phone number.
     * @param countryCode The country code of the phone number.
     * @param areaCode The area code of the phone number.
     * @param number The number of the phone number.
     * @exception IllegalArgumentException if illegal <code>type</code> value is passed,
     *                <code>type</code> &lt; TYPE_PRIMARY or <code>type</code> > TYPE_FAX.
     * @see #TYPE_PRIMARY
     * @see #TYPE_FAX */
    public PhoneNumber(int type, String countryCode, String areaCode, String number) {
        // This check relies on the TYPE_ constants running contiguously from 0 to 4. A new type
        // must widen the same bound here, in set and in setType.
        if (type < TYPE_PRIMARY || type > TYPE_FAX) {
            throw new IllegalArgumentException("type is not valid");
        }

        this.type = type;

        // Null country and area codes become "", and only digits are kept. For example, "+1"
        // becomes "1" and "(206)" becomes "206".
        this.countryCode = (countryCode == null) ? "" : countryCode;
        this.countryCode = StringUtil2.extractDigits(this.countryCode);

        this.areaCode = (areaCode == null) ? "" : areaCode;
        this.areaCode = StringUtil2.extractDigits(this.areaCode);

        // Unlike the codes, number is not defaulted and must be non-null. The 32 cap applies to
        // raw characters before digit extraction. A 40-character "555-123-..." input is cut to 32
        // characters first, so the stored number can hold fewer than 32 digits.
        this.number = (number.length() > MAX_NUMBER_LENGTH) ? StringUtil2.extractDigits(number.substring(0,
                MAX_NUMBER_LENGTH)) : StringUtil2.extractDigits(number);
    }

    /** Deserializes PhoneNumber class.
     * @exception IOException if an I/O error occurs while deserializing.
     * @see #serialize serialize(DataOutputStream) */
    public static PhoneNumber deserialize(DataInputStream in) throws IOException {

        // Every field stays null until the reads below fill it.
        PhoneNumber pn = new PhoneNumber();

        int version = in.readInt();
        if (version != VERSION) {
            throw new IOException("Unsupported data format version.  PhoneNumber only supports version " + VERSION + ".");
        }

        // Fields are read in exactly the order serialize writes them: type, country code, area
        // code, number, label. Values are kept as read: type is not range-checked and no digit
        // extraction is applied.
        pn.type = in.readInt();
        pn.countryCode = StreamCodec.readNullableString(in);
        pn.areaCode = StreamCodec.readNullableString(in);
        pn.number = StreamCodec.readNullableString(in);
        pn.label = StreamCodec.readNullableString(in);

        return pn;
    }

    /** Set the label of the phone number.
     * @param label The label to be set. */
    public void setLabel(String label) {
        this.label = label;
    }

    /** Compares the specified object with this <code>PhoneNumber</code> for equality. Returns true if and only if the
     * specified object is a <code>PhoneNumber</code> and both <code>PhoneNumber</code>'s values are equal to this one.
     * @param o the Object to be compared for equality with this object.
     * @return true if and only if the specified object is a <code>PhoneNumber</code> and both <code>PhoneNumber</code>'s
     * values are equal to this one. */
    @Override
    public boolean equals(Object o) {
        if ((o == null) || (!o.getClass().equals(this.getClass()))) {
            return false;
        }
        PhoneNumber p = (PhoneNumber) o;

        // The label is not compared, so numbers that differ only in label are equal.
        if (type != p.type) {
            return false;
        }

        if (countryCode == null && p.countryCode != null) {
            return false;
        }

        if (countryCode != null && p.countryCode == null) {
            return false;
        }

        if (countryCode != null && p.countryCode != null && !countryCode.equals(p.countryCode)) {
            return false;
        }

        if (areaCode == null && p.areaCode != null) {
            return false;
        }
        if (areaCode != null && p.areaCode == null) {
            return false;
        }

        if (areaCode != null && p.areaCode != null && !areaCode.equals(p.areaCode)) {
            return false;
        }

        if (number == null && p.number != null) {
            return false;
        }
        if (number != null && p.number == null) {
            return false;
        }

        if (number != null && p.number != null && !number.equals(p.number)) {
            return false;
        }

        return true;
    }

    /** Return the phone number country code.
     * @return the phone number country code.
     * @see #getAreaCode getAreaCode
     * @see #getNumber getNumber */
    public String getCountryCode() {
        return countryCode;
    }

    /** Return the number of the phone number.
     * @return the number of the phone number.
     * @see #getAreaCode getAreaCode */
    public String getNumber() {
        return number;
    }

    /** Return the phone number type.
     * @return the phone number type.
     * @see #TYPE_PRIMARY
     * @see #TYPE_FAX */
    public int getType() {
        return type;
    }

    /** Returns the hashed value of this <code>PhoneNumber</code> object.
     * @return The hashed value of this <code>PhoneNumber</code>. This method is supported for the benefit of hashcode
     * tables such as those provided by java.util.Hashtable. */
    @Override
    public int hashCode() {

        // The label is left out here as in equals, which keeps the two consistent. A null field
        // contributes only the multiplication by 37.
        int h = 407 + type;
        h = (countryCode != null) ? h * 37 + countryCode.hashCode() : h * 37;
        h = (areaCode != null) ? h * 37 + areaCode.hashCode() : h * 37;
        h = (number != null) ? h * 37 + number.hashCode() : h * 37;

        return h;
    }

    /** Serializes PhoneNumber class.
     * @exception IOException if an I/O error occurs while writing stream header.
     * @see #deserialize deserialize(DataInputStream) */
    public void serialize(DataOutputStream out) throws IOException {
        out.writeInt(VERSION);

        out.writeInt(type);
        StreamCodec.writeNullableString(out, countryCode);
        StreamCodec.writeNullableString(out, areaCode);
        StreamCodec.writeNullableString(out, number);
        StreamCodec.writeNullableString(out, label);
    }

    /** Sets the fields of this <code>PhoneNumber</code>.
     * @param type The type of the phone number.
     * @param countryCode The country code of the phone number.
     * @param areaCode The area code of the phone number.
     * @param number The number of the phone number.
     * @exception IllegalArgumentException if illegal <code>type</code> value is passed,
     *                <code>type</code> &lt; TYPE_PRIMARY or <code>type</code> > TYPE_FAX, or if <code>number</code>
     *                is null or empty.
     * @see #TYPE_PRIMARY
     * @see #TYPE_FAX */
    public void set(int type, String countryCode, String areaCode, String number) {
        if (type < TYPE_PRIMARY || type > TYPE_FAX) {
            throw new IllegalArgumentException("type is not valid");
        }

        // Unlike the constructor, set rejects a null or empty number up front and does not apply
        // MAX_NUMBER_LENGTH.
        if (number == null) {
            throw new IllegalArgumentException("number is null");
        }

        if (number.length() == 0) {
            throw new IllegalArgumentException("number is empty");
        }

        this.type = type;

        this.countryCode = (countryCode == null) ? "" : countryCode;
        this.countryCode = StringUtil2.extractDigits(this.countryCode);

        this.areaCode = (areaCode == null) ? "" : areaCode;
        this.areaCode = StringUtil2.extractDigits(this.areaCode);

        this.number = StringUtil2.extractDigits(number);
    }

    /** Set the type of the phone number
     * @param type which type to set
     * @exception IllegalArgumentException if illegal <code>type</code> value is passed,
     *                <code>type</code> &lt; TYPE_PRIMARY or <code>type</code> > TYPE_FAX.
     * @see #TYPE_PRIMARY
     * @see #TYPE_FAX */
    public void setType(int type) {
        if (type < TYPE_PRIMARY || type > TYPE_FAX) {
            throw new IllegalArgumentException("invalid type value");
        }
        this.type = type;
    }

    /** Return a string format of the phone number.
     * @return the string format of the phone number. */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // Country "1", no area code and number "5551234567" give "+1 555-123-4567". Area "206" and
        // number "5551234" give "206-555-1234".
        if (countryCode != null && countryCode.length() > 0) {
            sb.append('+');
            sb.append(countryCode);
            sb.append(' ');
        }

        if (areaCode != null && areaCode.length() > 0) {
            sb.append(areaCode);
            sb.append('-');
        }

        if (number != null) {
            String num = number;
            if (number.length() > 3) {
                sb.append(number.substring(0, 3));
                sb.append('-');
                num = number.substring(3);

                // A second group is split off only when there is no area code. Seven digits
                // "1234567" then become "123-456-7".
                if (num.length() > 3 && (areaCode == null || areaCode.equals(""))) {
                    sb.append(number.substring(3, 6));
                    sb.append('-');
                    num = number.substring(6);
                }
            }
            sb.append(num);
        }

        return sb.toString();
    }

    /** Return the label of the phone number.
     * @return the label of the phone number. */
    public String getLabel() {
        return label;
    }

    /** Makes and returns a copy of this <code>PhoneNumber</code>.
     * @return the <code>PhoneNumber</code> copy. */
    public synchronized PhoneNumber copy() {
        // The copy is rebuilt through the public constructor. The label is not carried over, and
        // the number must be non-null.
        PhoneNumber p = new PhoneNumber(type, countryCode, areaCode, number);
        return p;
    }

    /** Return the area code of the phone number.
     * @return the area code of the phone number.
     * @see #getNumber() getNumber */
    public String getAreaCode() {
        return areaCode;
    }

    /** Return a human readable phone number type for the phone type
     * @return a string of human readable phone type */
    public String getTypeName() {
        // Returns null for a type outside TYPE_PRIMARY to TYPE_FAX. Only deserialize can store
        // such a type.
        switch (type) {
            case TYPE_FAX:
                return FAX_NAME;
            case TYPE_PRIMARY:
                return PRIMARY_NAME;
            case TYPE_SECONDARY:
                return SECONDARY_NAME;
            case TYPE_NATIONAL:
                return NATIONAL_NAME;
            case TYPE_MOBILE:
                return MOBILE_NAME;
            default:
                return null;
        }
    }
}
