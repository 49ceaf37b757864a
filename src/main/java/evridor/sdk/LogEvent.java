package evridor.sdk;

/**
 * An event handed to a LogSink: a place message's link, title and subtitle, its time in
 * milliseconds, count, duration and code. ProductFields fills it from a place-message SMS.
 */
public class LogEvent {

	protected String link;

	protected String title;

	protected String subtitle;

	protected long timestamp;

	protected int count;

	protected long duration;

	protected String code;
}
