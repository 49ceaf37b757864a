package evridor.sdk;

/**
 * Static logging helpers. Each one forwards to Log2 with a fixed module mask
 * and level, and only while logging is enabled.
 */
public class DebugLog {
	/**
	 * Gates every method in this class. While false, nothing reaches Log2 and no stack trace is
	 * printed.
	 */
	public static boolean enabled;

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logSessionWarn(Exception e) {
		// Exception overloads drop a null exception, while Object overloads pass a null message on
		// unchanged. A literal null argument picks the Exception overload, the more specific type,
		// so logSessionWarn(null) logs nothing.
		if (enabled && e != null)
			Log2.logException(e, 549755813888L, (byte) 2);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logSessionWarn(Object o) {
		// All Session methods pass the same mask and differ only in the level byte. Every other
		// prefix follows this pattern, so changing a group's mask means editing every method of
		// that group.
		if (enabled) Log2.logObject(o, 549755813888L, (byte) 2);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logSessionDebug(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 549755813888L, (byte) 4);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logSessionDebug(Object o) {
		if (enabled) Log2.logObject(o, 549755813888L, (byte) 4);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logNetworkInfo(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 137438953472L, (byte) 8);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logNetworkInfo(Object o) {
		if (enabled) Log2.logObject(o, 137438953472L, (byte) 8);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logNetworkError(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 137438953472L, (byte) 1);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logNetworkError(Object o) {
		if (enabled) Log2.logObject(o, 137438953472L, (byte) 1);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logNetworkWarn(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 137438953472L, (byte) 2);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logNetworkWarn(Object o) {
		if (enabled) Log2.logObject(o, 137438953472L, (byte) 2);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logNetworkDebug(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 137438953472L, (byte) 4);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logNetworkDebug(Object o) {
		if (enabled) Log2.logObject(o, 137438953472L, (byte) 4);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logParserInfo(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 4503599627370496L, (byte) 8);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logParserInfo(Object o) {
		if (enabled) Log2.logObject(o, 4503599627370496L, (byte) 8);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logParserError(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 4503599627370496L, (byte) 1);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logParserError(Object o) {
		if (enabled) Log2.logObject(o, 4503599627370496L, (byte) 1);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logParserWarn(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 4503599627370496L, (byte) 2);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logParserWarn(Object o) {
		if (enabled) Log2.logObject(o, 4503599627370496L, (byte) 2);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logParserDebug(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 4503599627370496L, (byte) 4);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logParserDebug(Object o) {
		if (enabled) Log2.logObject(o, 4503599627370496L, (byte) 4);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logCacheInfo(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 1099511627776L, (byte) 8);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logCacheInfo(Object o) {
		if (enabled) Log2.logObject(o, 1099511627776L, (byte) 8);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logCacheError(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 1099511627776L, (byte) 1);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logCacheError(Object o) {
		if (enabled) Log2.logObject(o, 1099511627776L, (byte) 1);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logCacheWarn(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 1099511627776L, (byte) 2);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logCacheWarn(Object o) {
		if (enabled) Log2.logObject(o, 1099511627776L, (byte) 2);
	}

	/**
	 * Logs the exception.
	 * 
	 * @param e the exception to log
	 */
	public static void logCacheDebug(Exception e) {
		if (enabled && e != null)
			Log2.logException(e, 1099511627776L, (byte) 4);
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logCacheDebug(Object o) {
		if (enabled) Log2.logObject(o, 1099511627776L, (byte) 4);
	}

	/**
	 * Logs the exception and prints its stack trace.
	 * 
	 * @param e the exception to log
	 */
	public static void logFatalInfo(Exception e) {
		if (enabled && e != null) {
			Log2.logException(e, 4398046511104L, (byte) 8);
			// The Fatal Exception overloads and logTraceError(Exception) also print the stack
			// trace to standard error, and they do so only while enabled.
			e.printStackTrace();
		}
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logFatalInfo(Object o) {
		if (enabled) Log2.logObject(o, 4398046511104L, (byte) 8);
	}

	/**
	 * Logs the exception and prints its stack trace.
	 * 
	 * @param e the exception to log
	 */
	public static void logFatalError(Exception e) {
		if (enabled && e != null) {
			Log2.logException(e, 4398046511104L, (byte) 1);
			e.printStackTrace();
		}
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logFatalError(Object o) {
		if (enabled) Log2.logObject(o, 4398046511104L, (byte) 1);
	}

	/**
	 * Logs the exception and prints its stack trace.
	 * 
	 * @param e the exception to log
	 */
	public static void logFatalWarn(Exception e) {
		if (enabled && e != null) {
			Log2.logException(e, 4398046511104L, (byte) 2);
			e.printStackTrace();
		}
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logFatalWarn(Object o) {
		if (enabled) Log2.logObject(o, 4398046511104L, (byte) 2);
	}

	/**
	 * Logs the exception and prints its stack trace.
	 * 
	 * @param e the exception to log
	 */
	public static void logFatalDebug(Exception e) {
		if (enabled && e != null) {
			Log2.logException(e, 4398046511104L, (byte) 4);
			e.printStackTrace();
		}
	}

	/**
	 * Logs the object message.
	 * 
	 * @param o the object message to log
	 */
	public static void logFatalDebug(Object o) {
		if (enabled) Log2.logObject(o, 4398046511104L, (byte) 4);
	}

	/**
	 * An Exception argument binds here rather than to the Throwable overload below. It is logged
	 * with mask 8796093022208L and a printed stack trace. Any other Throwable goes to
	 * logTraceError(Throwable) with mask 16384L and no stack trace.
	 */
	public static void logTraceError(Exception e) {
		if (enabled && e != null) {
			Log2.logException(e, 8796093022208L, (byte) 1);
			e.printStackTrace();
		}
	}

	public static void logTraceError(Object o) {
		if (enabled) Log2.logObject(o, 16384L, (byte) 1);
	}

	public static void logTraceDebug(Object o) {
		if (enabled) Log2.logObject(o, 16384L, (byte) 4);
	}

	/**
	 * Only an Object overload exists, so an exception passed here is logged through logObject. It
	 * skips the null check that the Exception overloads apply.
	 */
	public static void logTraceInfo(Object o) {
		if (enabled) Log2.logObject(o, 16384L, (byte) 8);
	}

	/**
	 * The Timing methods take only objects, so an Exception passed to them is logged through
	 * logObject, not logException.
	 */
	public static void logTimingInfo(Object o) {
		if (enabled) Log2.logObject(o, 8796093022208L, (byte) 8);
	}

	public static void logTimingError(Object o) {
		if (enabled) Log2.logObject(o, 8796093022208L, (byte) 1);
	}

	public static void logTimingWarn(Object o) {
		if (enabled) Log2.logObject(o, 8796093022208L, (byte) 2);
	}

	public static void logTimingDebug(Object o) {
		if (enabled) Log2.logObject(o, 8796093022208L, (byte) 4);
	}

	/**
	 * Like Timing, this takes only objects, so an exception passed here goes through logObject.
	 */
	public static void logDefaultInfo(Object o) {
		if (enabled) Log2.logObject(o, 2147483648L, (byte) 8);
	}

	/**
	 * The 0x100000000L bit is always ORed into the caller's tag. A tag of 0x10 is logged with mask
	 * 0x100000010L, and a tag that already has that bit is unchanged. The level is always 8.
	 */
	public static void logTagged(long tag, Object obj) {
		if (enabled) Log2.logObject(obj, 0x100000000L | tag, (byte) 8);
	}

	public static void logDefaultError(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 1152921504606846976L,
					(byte) 1);
	}

	public static void logDefaultError(Object o) {
		if (enabled) Log2.logObject(o, 1152921504606846976L, (byte) 1);
	}

	/**
	 * No null check. Only a null typed as Throwable can reach this method, because a literal null
	 * selects the Exception overload. Such a null is passed to Log2.
	 */
	public static void logTraceError(Throwable t) {
		if (enabled) Log2.logException(t, 16384L, (byte) 1);
	}

	public static void logDefaultDebug(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 1152921504606846976L,
					(byte) 1);
	}

	public static void logDefaultDebug(Object o) {
		if (enabled) Log2.logObject(o, 1152921504606846976L, (byte) 1);
	}

	/**
	 * logTraceDebug has no Exception overload, so every Throwable lands here, Exceptions included.
	 * A null one is passed to Log2.
	 */
	public static void logTraceDebug(Throwable t) {
		if (enabled) Log2.logException(t, 16384L, (byte) 4);
	}

	public static void logDefaultWarn(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 1152921504606846976L,
					(byte) 2);
	}

	public static void logDefaultWarn(Object o) {
		if (enabled) Log2.logObject(o, 1152921504606846976L, (byte) 2);
	}

	public static void logDefaultTrace(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 1152921504606846976L,
					(byte) 4);
	}

	public static void logDefaultTrace(Object o) {
		if (enabled) Log2.logObject(o, 1152921504606846976L, (byte) 4);
	}

	public static void logUiInfo(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 1024L, (byte) 8);
	}

	public static void logUiInfo(Object o) {
		if (enabled) Log2.logObject(o, 1024L, (byte) 8);
	}

	public static void logUiError(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 1024L, (byte) 1);
	}

	public static void logUiError(Object o) {
		if (enabled) Log2.logObject(o, 1024L, (byte) 1);
	}

	public static void logUiWarn(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 1024L, (byte) 2);
	}

	public static void logUiWarn(Object o) {
		if (enabled) Log2.logObject(o, 1024L, (byte) 2);
	}

	public static void logUiDebug(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 1024L, (byte) 4);
	}

	public static void logUiDebug(Object o) {
		if (enabled) Log2.logObject(o, 1024L, (byte) 4);
	}

	public static void logMapInfo(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 512L, (byte) 8);
	}

	public static void logMapInfo(Object o) {
		if (enabled) Log2.logObject(o, 512L, (byte) 8);
	}

	public static void logMapError(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 512L, (byte) 1);
	}

	public static void logMapError(Object o) {
		if (enabled) Log2.logObject(o, 512L, (byte) 1);
	}

	public static void logMapWarn(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 512L, (byte) 2);
	}

	public static void logMapWarn(Object o) {
		if (enabled) Log2.logObject(o, 512L, (byte) 2);
	}

	public static void logMapDebug(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 512L, (byte) 4);
	}

	public static void logMapDebug(Object o) {
		if (enabled) Log2.logObject(o, 512L, (byte) 4);
	}

	public static void logSearchInfo(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 17592186044416L, (byte) 8);
	}

	public static void logSearchInfo(Object o) {
		if (enabled) Log2.logObject(o, 17592186044416L, (byte) 8);
	}

	public static void logSearchError(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 17592186044416L, (byte) 1);
	}

	public static void logSearchError(Object o) {
		if (enabled) Log2.logObject(o, 17592186044416L, (byte) 1);
	}

	public static void logSearchWarn(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 17592186044416L, (byte) 2);
	}

	public static void logSearchWarn(Object o) {
		if (enabled) Log2.logObject(o, 17592186044416L, (byte) 2);
	}

	public static void logSearchDebug(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 17592186044416L, (byte) 4);
	}

	public static void logSearchDebug(Object o) {
		if (enabled) Log2.logObject(o, 17592186044416L, (byte) 4);
	}

	public static void logRouteInfo(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 2048L, (byte) 8);
	}

	public static void logRouteInfo(Object o) {
		if (enabled) Log2.logObject(o, 2048L, (byte) 8);
	}

	public static void logRouteError(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 2048L, (byte) 1);
	}

	public static void logRouteError(Object o) {
		if (enabled) Log2.logObject(o, 2048L, (byte) 1);
	}

	public static void logRouteWarn(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 2048L, (byte) 2);
	}

	public static void logRouteWarn(Object o) {
		if (enabled) Log2.logObject(o, 2048L, (byte) 2);
	}

	public static void logRouteDebug(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 2048L, (byte) 4);
	}

	public static void logRouteDebug(Object o) {
		if (enabled) Log2.logObject(o, 2048L, (byte) 4);
	}

	public static void logGuideInfo(Exception exception) {
		if (enabled && exception != null) {
			Log2.logException(exception, 274877906944L, (byte) 8);
		}
	}

	public static void logGuideInfo(Object o) {
		if (enabled) Log2.logObject(o, 274877906944L, (byte) 8);
	}

	public static void logGuideError(Exception exception) {
		if (enabled && exception != null) {
			Log2.logException(exception, 274877906944L, (byte) 1);
		}
	}

	public static void logGuideError(Object o) {
		if (enabled) Log2.logObject(o, 274877906944L, (byte) 1);
	}

	public static void logGuideWarn(Exception exception) {
		if (enabled && exception != null) {
			Log2.logException(exception, 274877906944L, (byte) 2);
		}
	}

	public static void logGuideWarn(Object o) {
		if (enabled) Log2.logObject(o, 274877906944L, (byte) 2);
	}

	public static void logGuideDebug(Exception exception) {
		if (enabled && exception != null) {
			Log2.logException(exception, 274877906944L, (byte) 4);
		}
	}

	public static void logGuideDebug(Object o) {
		if (enabled) Log2.logObject(o, 274877906944L, (byte) 4);
	}

	/**
	 * These complete the Session group that begins at the top of the class. All four levels use
	 * the same mask.
	 */
	public static void logSessionInfo(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 549755813888L, (byte) 8);
	}

	public static void logSessionInfo(Object o) {
		if (enabled) Log2.logObject(o, 549755813888L, (byte) 8);
	}

	public static void logSessionError(Exception exception) {
		if (enabled && exception != null)
			Log2.logException(exception, 549755813888L, (byte) 1);
	}

	public static void logSessionError(Object o) {
		if (enabled) Log2.logObject(o, 549755813888L, (byte) 1);
	}
}
