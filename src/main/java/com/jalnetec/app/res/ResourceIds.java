/*
 * Fixed integer identifiers for app resources, grouped into nested classes by kind: styles,
 * strings, a layout, a view id, a menu item, a drawable and dimensions. Each is a static final int
 * set from a literal, so code using them has the value inlined at compile time.
 */
package com.jalnetec.app.res;

/**
 * Application resource identifiers.
 */
public final class ResourceIds {

	public static final class Style {
		public static final int AppBaseTheme = 2131623937;
		public static final int AppTheme = 2131623938;
	}

	public static final class Str {
		public static final int action_settings = 2131558911;
		public static final int app_name = 2131558912;
		public static final int hello_world = 2131559138;
	}

	public static final class Layout2 {
		public static final int main = 2131427328;
	}

	public static final class Id{
		public static final int main = 2131362004;
	}

	public static final class Menu2 {
		public static final int action_settings = 2131230724;
	}

	public static final class Drawable2 {
		public static final int ic_launcher = 2131165528;
	}

	public static final class Dimen {
		public static final int activity_horizontal_margin = 2131099653;
		public static final int activity_vertical_margin = 2131099654;
	}


}
