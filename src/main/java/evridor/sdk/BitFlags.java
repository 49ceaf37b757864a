package evridor.sdk;

/**
 * Each FLAG_BIT_n equals 1L << n, so FLAG_BIT_31 is 2147483648 and not negative as an int shift
 * would make it. Masks are combined with | and tested with (flags & mask) != 0; a test with > 0
 * fails for FLAG_BIT_63, which equals Long.MIN_VALUE. FLAG_ALL_BITS equals -1L. No constants exist
 * for bits 46 to 49 and 54 to 59.
 */
public interface BitFlags {

    /**
     * Mask with every bit set.
     */
    public static final long FLAG_ALL_BITS = 0xffffffffffffffffL;

    /**
     * Indicates a flags value where no flags are active.
     */
    public static final long FLAG_NONE = 0L;

    /**
     * Contains the minimum value for the first 64bit value flag.
     */
    public static final long FLAG_BIT_0 = 1L;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 1 set.
     */
    public static final long FLAG_BIT_1 = FLAG_BIT_0 << 1;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 2 set.
     */
    public static final long FLAG_BIT_2 = FLAG_BIT_0 << 2;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 3 set.
     */
    public static final long FLAG_BIT_3 = FLAG_BIT_0 << 3;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 4 set.
     */
    public static final long FLAG_BIT_4 = FLAG_BIT_0 << 4;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 5 set.
     */
    public static final long FLAG_BIT_5 = FLAG_BIT_0 << 5;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 6 set.
     */
    public static final long FLAG_BIT_6 = FLAG_BIT_0 << 6;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 7 set.
     */
    public static final long FLAG_BIT_7 = FLAG_BIT_0 << 7;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 8 set.
     */
    public static final long FLAG_BIT_8 = FLAG_BIT_0 << 8;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 9 set.
     */
    public static final long FLAG_BIT_9 = FLAG_BIT_0 << 9;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 10 set.
     */
    public static final long FLAG_BIT_10 = FLAG_BIT_0 << 10;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 11 set.
     */
    public static final long FLAG_BIT_11 = FLAG_BIT_0 << 11;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 12 set.
     */
    public static final long FLAG_BIT_12 = FLAG_BIT_0 << 12;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 13 set.
     */
    public static final long FLAG_BIT_13 = FLAG_BIT_0 << 13;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 14 set.
     */
    public static final long FLAG_BIT_14 = FLAG_BIT_0 << 14;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 15 set.
     */
    public static final long FLAG_BIT_15 = FLAG_BIT_0 << 15;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 16 set.
     */
    public static final long FLAG_BIT_16 = FLAG_BIT_0 << 16;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 17 set.
     */
    public static final long FLAG_BIT_17 = FLAG_BIT_0 << 17;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 18 set.
     */
    public static final long FLAG_BIT_18 = FLAG_BIT_0 << 18;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 19 set.
     */
    public static final long FLAG_BIT_19 = FLAG_BIT_0 << 19;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 20 set.
     */
    public static final long FLAG_BIT_20 = FLAG_BIT_0 << 20;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 21 set.
     */
    public static final long FLAG_BIT_21 = FLAG_BIT_0 << 21;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 22 set.
     */
    public static final long FLAG_BIT_22 = FLAG_BIT_0 << 22;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 23 set.
     */
    public static final long FLAG_BIT_23 = FLAG_BIT_0 << 23;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 24 set.
     */
    public static final long FLAG_BIT_24 = FLAG_BIT_0 << 24;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 25 set.
     */
    public static final long FLAG_BIT_25 = FLAG_BIT_0 << 25;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 26 set.
     */
    public static final long FLAG_BIT_26 = FLAG_BIT_0 << 26;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 27 set.
     */
    public static final long FLAG_BIT_27 = FLAG_BIT_0 << 27;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 28 set.
     */
    public static final long FLAG_BIT_28 = FLAG_BIT_0 << 28;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 29 set.
     */
    public static final long FLAG_BIT_29 = FLAG_BIT_0 << 29;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 30 set.
     */
    public static final long FLAG_BIT_30 = FLAG_BIT_0 << 30;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 31 set.
     */
    public static final long FLAG_BIT_31 = FLAG_BIT_0 << 31;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 32 set.
     */
    public static final long FLAG_BIT_32 = FLAG_BIT_0 << 32;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 33 set.
     */
    public static final long FLAG_BIT_33 = FLAG_BIT_0 << 33;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 34 set.
     */
    public static final long FLAG_BIT_34 = FLAG_BIT_0 << 34;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 35 set.
     */
    public static final long FLAG_BIT_35 = FLAG_BIT_0 << 35;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 36 set.
     */
    public static final long FLAG_BIT_36 = FLAG_BIT_0 << 36;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 37 set.
     */
    public static final long FLAG_BIT_37 = FLAG_BIT_0 << 37;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 38 set.
     */
    public static final long FLAG_BIT_38 = FLAG_BIT_0 << 38;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 39 set.
     */
    public static final long FLAG_BIT_39 = FLAG_BIT_0 << 39;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 40 set.
     */
    public static final long FLAG_BIT_40 = FLAG_BIT_0 << 40;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 41 set.
     */
    public static final long FLAG_BIT_41 = FLAG_BIT_0 << 41;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 42 set.
     */
    public static final long FLAG_BIT_42 = FLAG_BIT_0 << 42;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 43 set.
     */
    public static final long FLAG_BIT_43 = FLAG_BIT_0 << 43;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 44 set.
     */
    public static final long FLAG_BIT_44 = FLAG_BIT_0 << 44;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 45 set.
     */
    public static final long FLAG_BIT_45 = FLAG_BIT_0 << 45;

    /**
     * Flag value equal to long with bit 50 set.
     */
    public static final long FLAG_BIT_50 = FLAG_BIT_0 << 50;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 51 set.
     */
    public static final long FLAG_BIT_51 = FLAG_BIT_0 << 51;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 52 set.
     */
    public static final long FLAG_BIT_52 = FLAG_BIT_0 << 52;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 53 set.
     */
    public static final long FLAG_BIT_53 = FLAG_BIT_0 << 53;

    /**
     * Flag value equal to long with bit 60 set.
     */
    public static final long FLAG_BIT_60 = FLAG_BIT_0 << 60;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 61 set.
     */
    public static final long FLAG_BIT_61 = FLAG_BIT_0 << 61;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 62 set.
     */
    public static final long FLAG_BIT_62 = FLAG_BIT_0 << 62;

    /**
     * Represents the next integral least significant flag value; equal to long with bit 63 set.
     */
    public static final long FLAG_BIT_63 = FLAG_BIT_0 << 63;
}
