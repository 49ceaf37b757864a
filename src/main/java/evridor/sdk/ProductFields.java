/*
 * Package-private setters that fill the inherited LogEvent fields; setTimestamp converts its
 * argument from GPS seconds to milliseconds through TimeUtil before storing it.
 */
package evridor.sdk;

class ProductFields extends LogEvent {

	void setCount(int count) {
		this.count = count;
	}

	void setTimestamp(long timestamp) {
		this.timestamp = TimeUtil.gpsSecondsToMillis(timestamp);
	}

	void setTitle(String title) {
		this.title = title;
	}

	void setDuration(long duration) {
		this.duration = duration;
	}

	void setCode(String code) {
		this.code = code;
	}

	void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	void setLink(String link) {
		this.link = link;
	}

}
