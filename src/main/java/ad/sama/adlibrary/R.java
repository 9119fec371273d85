package ad.sama.adlibrary;

public final class R {
    public static final class string {
        public static final int app_name = 2131296577;
    }

    public static final class layout {
        public static final int layout_interstitial_ad_loading = 2130968700;
        public static final int layout_native_ad_media = 2130968701;
    }

    public static final class id {
        public static final int admob_media_view = 2131755713;
        public static final int fb_media_view = 2131755284;
        public static final int iv_ad_banner = 2131755283;
        public static final int iv_interstitial_ad_close_dialog = 2131755712;
        public static final int layout_media = 2131755282;
        public static final int view_loading = 2131755710;
        public static final int view_text_loading = 2131755711;
    }

    public static final class drawable {
        public static final int ic_interstitial_ad_close_loading = 2130837818;
    }
}
