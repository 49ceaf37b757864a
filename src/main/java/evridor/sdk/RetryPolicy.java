/*
 * Holds retry settings, a retry count, delay and timeout, plus the ConnectionFactory to retry on;
 * defaults are 2, 100 and 2000. isValid requires a connection, at least one retry and non-negative
 * delay and timeout.
 */
package evridor.sdk;

import com.jalnetec.pal.connection.ConnectionFactory;

public class RetryPolicy {
    private static final int DEFAULT_RETRIES = 2;
    private static final int DEFAULT_DELAY = 100;
    private static final int DEFAULT_TIMEOUT = 2000;

    private int retries;
    private int delayMillis;
    private int timeoutMillis;
    private ConnectionFactory connection;

    public RetryPolicy() {
        retries = DEFAULT_RETRIES;
        delayMillis = DEFAULT_DELAY;
        timeoutMillis = DEFAULT_TIMEOUT;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setConnection(ConnectionFactory connection) {
        this.connection = connection;
    }

    public boolean isValid() {
        if (connection == null) {
            return false;
        }
        // Zero retries fail, while a delay or timeout of 0 passes.
        if (retries <= 0) {
            return false;
        }
        if (delayMillis < 0) {
            return false;
        }
        if (timeoutMillis < 0) {
            return false;
        }
        return true;
    }

    public int getRetries() {
        return retries;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public ConnectionFactory getConnection() {
        return connection;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public boolean equals(Object obj) {
        // The connection is not compared, so policies with equal numbers but different connections
        // are equal.
        if(obj instanceof RetryPolicy){
            RetryPolicy policy = (RetryPolicy) obj;
            if(policy.delayMillis != delayMillis){
                return false;
            }
            if(policy.timeoutMillis != timeoutMillis){
                return false;
            }
            if(policy.retries != retries){
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Defaults give 25 + 100 + 2000 + 2 = 2127; the sum ignores the connection, as equals
        // does.
        return 25+delayMillis+timeoutMillis+retries;
    }
}
