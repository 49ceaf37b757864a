/*
 * Writes log entries to the current app config's logger, or to standard output when none is
 * available, and can count logged errors. The count only advances while logging is enabled, and
 * every fiftieth counted error calls reset.
 */
package evridor.sdk;

public class ErrorReporter {

    private int errorCount = 0;

    private boolean logEnabled = false;

    public ErrorReporter() {
    }

    private void reset() {
    }

    public synchronized void flush() {
    }

    public synchronized void logError(LogEntry entry) {
        Platform appConfig = null;
        try {
            // Any exception while fetching the config is swallowed, leaving appConfig null so the
            // entry falls through to standard output.
            appConfig = NavCore.getInstance().getAppConfig();
        } catch (Exception e) {
        }

        if (appConfig != null && appConfig.getLogger() != null) {
            Logger sysLog = appConfig.getLogger();
            sysLog.log(entry.toString());
            if (entry.getCause() != null) {
                sysLog.log(entry.getCause());
            }
        } else {
            System.out.println(entry);
            if (entry.getCause() != null) {
                entry.getCause().printStackTrace();
            }
        }

        if (logEnabled) {
            errorCount++;
            if (errorCount % 50 == 0) {
                reset();
            }
        }
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

}
