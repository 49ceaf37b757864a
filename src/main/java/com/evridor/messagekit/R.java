package com.evridor.messagekit;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f070158;
    }
    public static final class string {
        public static final int IDS_DOWNLOAD = 0x7f0d0097;
        public static final int IDS_ENABLE = 0x7f0d009e;
        public static final int IDS_INSTALL = 0x7f0d00f3;
        public static final int IDS_INSTALL_REQUEST_TITLE = 0x7f0d00f4;
        public static final int IDS_LATER = 0x7f0d0100;
        public static final int IDS_NO_THANKS = 0x7f0d0140;
        public static final int IDS_UNKNOWN_SOURCES_MESSAGE = 0x7f0d01d8;
        public static final int IDS_UNKNOWN_SOURCES_TITLE = 0x7f0d01d9;
        public static final int app_name = 0x7f0d0200;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0e0001;
        public static final int AppTheme=0x7f0e0002;
    }
}
