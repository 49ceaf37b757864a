package com.evridor.share;

public final class R {

	public static final class layout {

		public static final int com_evridor_share_dialog_list_item = 0x7f0a0058;
	}

	public static final class id {

		public static final int com_evridor_share_list_item_text = 0x7f0800e3;
	}

	public static final class style {

		public static final int AppBaseTheme = 0x7f0e0001;
		public static final int AppTheme = 0x7f0e0002;
		public static final int com_evridor_share_list_text_style = 0x7f0e00e9;
	}

	public static final class string {

		public static final int com_evridor_share_cancel = 0x7f0d02c8;
		public static final int com_evridor_share_cancelled = 0x7f0d02c9;
		public static final int com_evridor_share_error_share_msg = 0x7f0d02ca;
		public static final int com_evridor_share_not_summitted = 0x7f0d02cb;
		public static final int com_evridor_share_share_via = 0x7f0d02cc;
		public static final int com_evridor_share_success = 0x7f0d02cd;
	}
}
