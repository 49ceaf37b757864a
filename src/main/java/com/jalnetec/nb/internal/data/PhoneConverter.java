/*
 * Maps a "phone" node to a PhoneNumber and back, using four attributes: kind, country, area and
 * number. On reading, the kind string becomes a numeric type and the other three are passed
 * through as strings. On writing, the kind comes from the number's type name.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.PhoneNumber;

public class PhoneConverter {
	public PhoneConverter() {
	}

	public static PhoneNumber parsePhone(Node p) {
		String kind;
		String country;
		String area;
		String number;
		int phoneType = 0;

		// Attribute values come through getStringOrEmpty, so the equals checks below are called on
		// a non-null string.
		kind = StringAttributes.getStringOrEmpty(p, "kind");
		country = StringAttributes.getStringOrEmpty(p, "country");
		area = StringAttributes.getStringOrEmpty(p, "area");
		number = StringAttributes.getStringOrEmpty(p, "number");

		// any other kind maps to type 0
		if (kind.equals("secondary")) {
			phoneType = 1;
		} else if (kind.equals("national")) {
			phoneType = 2;
		} else if (kind.equals("mobile")) {
			phoneType = 3;
		} else if (kind.equals("fax")) {
			phoneType = 4;
		}

		return new PhoneNumber(phoneType, country, area, number);
	}

	public static ElementWrapper buildPhone(PhoneNumber phone) {
		ElementWrapper root = new ElementWrapper("phone");

		// The kind written here comes from getTypeName, so reading it back gives the same type
		// only if that name is one of the strings parsePhone checks.
		StringAttributes.setString(root, "kind", phone.getTypeName());
		StringAttributes.setString(root, "country", phone.getCountryCode());
		StringAttributes.setString(root, "area", phone.getAreaCode());
		StringAttributes.setString(root, "number", phone.getNumber());

		return root;
	}
}
