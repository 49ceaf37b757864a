/*
 * Adapts Logger2 calls to Log2, tagging each message or exception with the logger id given at
 * construction and a byte level chosen per method.
 */
package evridor.sdk;

public class LogAdapter implements Logger2 {
    private long loggerId;

    public LogAdapter(long loggerId) {
        this.loggerId = loggerId;
    }

    @Override
    public void logDebug(String message) {
        Log2.log(message, this.loggerId, (byte) 1);
    }

    /**
     * The levels are set per overload, not per severity name. A debug message uses 1 but a debug
     * exception uses 4, so changing one overload's level does not change the other.
     */
    @Override
    public void logDebug(Throwable t) {
        Log2.logException(t, this.loggerId, (byte) 4);
    }

    @Override
    public void logInfo(String message) {
        Log2.log(message, this.loggerId, (byte) 8);
    }

    @Override
    public void logInfo(Throwable t) {
        Log2.logException(t, this.loggerId, (byte) 1);
    }

    @Override
    public void logError(String message) {
        Log2.log(message, this.loggerId, (byte) 2);
    }

    @Override
    public void logError(Throwable t) {
        Log2.logException(t, this.loggerId, (byte) 2);
    }

    @Override
    public void logWarning(String message) {
        Log2.log(message, this.loggerId, (byte) 4);
    }
}
