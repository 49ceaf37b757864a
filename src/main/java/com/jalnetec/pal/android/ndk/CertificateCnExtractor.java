/*
 * Splits the subject principal's string form on commas and collects the text after "CN=" in every
 * piece that contains it, keeping subject order.
 */
package com.jalnetec.pal.android.ndk;

import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.security.auth.x500.X500Principal;

/**
 * Extracts the common names (CN) from a certificate's subject.
 */
public class CertificateCnExtractor {
	static public String[] getCNs(X509Certificate cert) {
		LinkedList<String> names = new LinkedList<String>();
		X500Principal subject = cert.getSubjectX500Principal();
		StringTokenizer tokener = new StringTokenizer(subject.toString(), ",");

		while (tokener.hasMoreTokens()) {
			String comp = tokener.nextToken();
			int cnIdx = comp.indexOf("CN=");
			if (cnIdx >= 0) {
				String cn = comp.substring(cnIdx + 3);
				names.add(cn);
			}
		}
		// No match gives null rather than a zero-length array, so callers must check for null.
		if (!names.isEmpty()) {
			String[] nameArr = new String[names.size()];
			names.toArray(nameArr);
			return nameArr;
		} else {
			return null;
		}
	}
}
