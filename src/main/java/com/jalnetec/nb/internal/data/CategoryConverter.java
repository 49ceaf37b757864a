/*
 * Converts a Category2 to and from a "category" node, using its code and name attributes. A null
 * node parses to a category with empty code and name, so callers always get an object back.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.Category2;

public class CategoryConverter {
	public static Category2 parseCategory(Node category) {
		String code;
		String name;
		
		if (category == null) {
			return new Category2("", "");
		}

		code = StringAttributes.getStringOrEmpty(category, "code");
		name = StringAttributes.getStringOrEmpty(category, "name");
		return new Category2(code, name);
	}
	
	public static ElementWrapper buildCategory(Category2 category) {
		ElementWrapper divLeaf;

		divLeaf = new ElementWrapper("category");

		StringAttributes.setString(divLeaf, "code", category.getCode());
		StringAttributes.setString(divLeaf, "name", category.getName());
		return divLeaf;
	}
}
