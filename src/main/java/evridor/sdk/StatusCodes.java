/*
 * Three int status constants, numbered 0 to 2 in order.
 */
package evridor.sdk;

public interface StatusCodes {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DONE = 2;
}
