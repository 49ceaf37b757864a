/*
 * Decides per SmsMessage whether it is kept: true accepts it.
 */
package evridor.sdk;

public interface ResultFilter {
    boolean accept(SmsMessage message);
}
