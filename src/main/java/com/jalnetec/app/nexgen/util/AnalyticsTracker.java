/*
 * Exposes the analytics handler under an app-local name, adding nothing.
 */
package com.jalnetec.app.nexgen.util;

import com.evridor.analytics.AnalyticsHandler;

public class AnalyticsTracker extends AnalyticsHandler {
}
