/*
 * Logging target for plain and multi-line messages, detailed or XML output, events and waiting
 * status.
 */
package evridor.sdk;

public interface LogSink {

    public void logMessage(String message);

    public void logLines(String[] message);

    public void logDetailed(String message, boolean logAsXML,
            String optionalMessage);

    public void logEvent(LogEvent event);

    public void logStatus(boolean waiting, String prefix, String message);
}
