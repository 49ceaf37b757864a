/*
 * Holds a task state, timestamp and detail, fixed at construction and read through getters. The
 * constants name the expected states, but the constructor accepts any string, including null.
 */
package evridor.sdk;

public class TaskStatus {
    public static final String CANCELLED = "cancelled";
    public static final String COMPLETED = "completed";
    public static final String IN_PROGRESS = "in-progress";
    public static final String START = "start";
    public static final String SUSPENDED = "suspended";
    private String detail;
    private String state;
    private long timestamp;

    public TaskStatus(String s, long t, String d) {
        this.state = s;
        this.timestamp = t;
        this.detail = d;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getState() {
        return this.state;
    }

    public String getDetail() {
        return this.detail;
    }
}
