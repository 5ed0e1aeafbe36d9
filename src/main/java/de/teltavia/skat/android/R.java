package de.teltavia.skat.android;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher_skat=0x7f020000;
    }
    public static final class mipmap {
        public static final int ic_launcher_skat=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int GdxTheme=0x7f060000;
    }
    public static final class xml {
        public static final int file_providers_paths=0x7f040000;
    }
}
