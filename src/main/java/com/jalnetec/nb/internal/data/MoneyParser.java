/*
 * Builds a CurrencyValue from a node's value, currency and optional modtime attributes.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.CurrencyValue;

public class MoneyParser{
	public static CurrencyValue parseMoney(Node node) {
		CurrencyValue value = new CurrencyValue();
		value.setValue(DoubleAttributes.getDouble(node, "value"));
		value.setCurrency(StringAttributes.getStringOrEmpty(node, "currency"));
		// The updated time is set only when a modtime attribute exists, so a node without one
		// leaves the CurrencyValue's own default time in place.
		if (node.hasAttribute("modtime")) {
			value.setUpdatedTime(LongAttributes.getLong(node, "modtime"));
        }
		return value;
	}
}
