package evridor.sdk;

/**
 * Represents one diagnostic message to be logged
 */
public final class LogEntry {


	/**
	 * Category is a bit code. Bit 0x100000000 marks speed profiling and is stripped before naming,
	 * so flagged codes still match a name.
	 */
	private long category;
	
	private byte severity;
	
	private String message;
	
	private long timestamp;
	
	private Throwable cause;
	
	/**
	 * Internal constructor
	 */
	public LogEntry(String message, long category, byte severity) {
		this.category = category;
		this.severity = severity;
		this.message = message;
		// The timestamp is taken once, from the wall clock in milliseconds, at construction. The
		// setters never change it.
		this.timestamp = System.currentTimeMillis();
	}
	
	/**
	 * Internal constructor
	 */
	public LogEntry(Throwable cause, long category, byte severity) {
		this.category = category;
		this.severity = severity;
		this.cause = cause;
		// The cause must not be null. The message is whatever cause.getMessage() returns, and that
		// may be null.
		this.message = cause.getMessage();
		this.timestamp = System.currentTimeMillis();
	}
			
	/**
	 * Only exact single-code matches get a name. For example, 4294967552 (the flag plus 256) gives
	 * "Speed Profiling - Map". 3 (1 plus 2) matches nothing and gives "3".
	 */
	private final static String describeCategory(long category) {
		boolean speedProfiling = false;
		
		if ((category & 0x100000000L) != 0L) {
			speedProfiling = true;
			// Only the flag bit is cleared. 2147483648 (Memory Profiling) is bit 31, one below the
			// flag, so it is unaffected.
			category = category & ~0x100000000L;
		}
		
		String prefix = "";
		
		if (speedProfiling) {
			prefix = "Speed Profiling - ";
		}
		
		if (category == 524288L) {
			return prefix + "Application";
		}
		
		if (category == 9007199254740992L) {
			return prefix + "Audio";
		}
		
		// Long.MIN_VALUE is the sign bit alone, 1L << 63.
		if (category == Long.MIN_VALUE) {
			return prefix + "Common";
		}
		
		if (category == 32L) {
			return prefix + "Event Search";
		}
		
		if (category == 16384L) {
			return prefix + "Fileset";
		}
		
		if (category == 4L) {
			return prefix + "Fuel Search";
		}
		
		if (category == 1L) {
			return prefix + "Geocode";
		}
		
		if (category == 4503599627370496L) {
			return prefix + "GPS";
		}
		
		if (category == 2L) {
			return prefix + "Local Search";
		}
		
		if (category == 256L) {
			return prefix + "Map";
		}
		
		if (category == 8192L) {
			return prefix + "Place Messaging";
		}
		
		if (category == 16L) {
			return prefix + "Movie Search";
		}
		
		if (category == 1024L) {
			return prefix + "Navigation";
		}
		
		if (category == 2048L) {
			return prefix + "Announcement";
		}
		
		if (category == 1125899906842624L) {
			return prefix + "Network";
		}
		
		if (category == 131072L) {
			return prefix + "Paid Search";
		}
		
		if (category == 1152921504606846976L) {
			return prefix + "Request";
		}
		
		if (category == 2305843009213693952L) {
			return prefix + "SDK";
		}
		
		if (category == 32768L) {
			return prefix + "SMS";
		}
		
		if (category == 2251799813685248L) {
			return prefix + "Store";
		}
		
		if (category == 65536L) {
			return prefix + "Sync";
		}
		
		if (category == 64L) {
			return prefix + "Theater Search";
		}
		
		if (category == 4611686018427387904L) {
			return prefix + "TPS";
		}
		
		if (category == 512L) {
			return prefix + "Traffic";
		}
		
		if (category == 262144L) {
			return prefix + "UI";
		}
		
		if (category == 4096L) {
			return prefix + "Vector Tiles";
		}
		
		if (category == 128L) {
			return prefix + "Venue Search";
		}
		
		if (category == 8L) {
			return prefix + "Weather Search";
		}
		
		if (category == 1048576L) {
			return prefix + "QA Logging";
		}
		
		if (category == 2097152L) {
			return prefix + "MOTD";
		}
		
		if (category == 4194304L) {
			return prefix + "ASR";
		}
		
		if (category == 8388608L) {
			return prefix + "Auth";
		}
		
		if (category == 16777216L) {
			return prefix + "Analytics";
		}
		
		if (category == 33554432L) {
			return prefix + "DataStore";
		}
		
		if (category == 67108864L) {
			return prefix + "Cache";
		}
		
		if (category == 2147483648L) {
			return prefix + "Memory Profiling";
		}
		
		if (category == 536870912L) {
			return prefix + "Touch";
		}
		
		if (category == 134217728L) {
			return prefix + "Settings";
		}
		
		if (category == 268435456L) {
			return prefix + "TileMaps";
		}
		
		if (category == 1073741824L) {
			return prefix + "Profile";
		}
		
		if (category == 34359738368L) {
			return prefix + "CellID";
		}
		
		if (category == 68719476736L) {
			return prefix + "Metadata";
		}
		
		if (category == 137438953472L) {
			return prefix + "System Test";
		}
		
		if (category == 274877906944L) {
			return prefix + "Enhanced Data Manager";
		}
		
		if (category == 1099511627776L) {
			return prefix + "Download Manager";
		}
		
		if (category == 2199023255552L) {
			return prefix + "Single Search";
		}
		
		if (category == 4398046511104L) {
			return prefix + "Authentication";
		}
		
		if (category == 8796093022208L) {
			return prefix + "Unified Map";
		}
		
		if (category == 17592186044416L) {
			return prefix + "Speed Limit Signs";
		}
		
		if (category == 35184372088832L) {
			return prefix + "Crypter";
		}

		// Unknown or combined codes fall back to their decimal value and keep the prefix.
		return prefix + String.valueOf(category);
	}
	
	/**
	 * Severity codes are 1, 2, 4 and 8. Any other value gives an empty string, not an exception.
	 */
	private final static String describeSeverity(byte severity) {
		switch (severity) {
			case 1: 
				return "Error";
			case 8: 
				return "Informational";
			case 2: 
				return "Severe";
			case 4: 
				return "Warning";
		}
		
		return "";
	}
	
	/**
	 * Returns the catetory code for this LogEntry
	 * @return the catetory code for this LogEntry
	 */
	public long getCategory() {
		return category;
	}
	
	/**
	 * Internal method for setting serverity
	 * @param severity
	 */
	public void setSeverity(byte severity) {
		this.severity = severity;
	}
		
	/**
	 * Internal method for setting category
	 * @param category
	 */
	public void setCategory(int category) {
		this.category = category;
	}
	
	/**
	 * Internal method for setting message
	 * @param text
	 */
	public void setMessage(String text) {
		this.message = text;
	}
	
	/**
	 * Internal method for setting the Throwable for this message
	 * @param throwable
	 */
	public void setCause(Throwable throwable) {
		this.cause = throwable;
	}
	
	/**
	 * Returns the severity code for this LogEntry
	 * @return the severity code for this LogEntry
	 */
	public byte getSeverity() {
		return severity;
	}
	
	/**
	 * Returns the textual component of this LogEntry
	 * @return the textual component of this LogEntry
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * Returns the timestamp for this LogEntry, according to the 
	 * current system clock
	 * @return Returns the timestamp for this LogEntry
	 */
	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * Returns the Throwable, if any, associated with this LogEntry
	 * @return the Throwable, or null
	 */
	public Throwable getCause() {
		return cause;
	}
	
	@Override
	public String toString() {
		// The output looks like "[ Map ] [ Warning ] text". A null message is appended as "null".
		return new StringBuffer("[ ")
		.append(describeCategory(category))
		.append(" ] ")
		.append("[ ")
		.append(describeSeverity(severity))
		.append(" ] ")
		.append(message)
		.toString();
	}
	
}
