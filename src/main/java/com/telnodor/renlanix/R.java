package com.telnodor.renlanix;

public final class R {
    public static final class anim {
        public static int fade_in=0x7f040000;
        public static int fade_out=0x7f040001;
        public static int slide_in_left=0x7f040002;
        public static int slide_in_right=0x7f040003;
        public static int slide_out_left=0x7f040004;
        public static int slide_out_right=0x7f040005;
    }
    public static final class attr {
        public static int adUnitId=0x7f010000;
    }
    public static final class drawable {
        public static int ad_close=0x7f020000;
        public static int ad_close_pressed=0x7f020001;
        public static int ad_close_states=0x7f020002;
        public static int ic_launcher=0x7f020003;
    }
    public static final class id {
        public static int ad_close_img=0x7f070002;
        public static int ad_container=0x7f070001;
        public static int assetContainer=0x7f070000;
    }
    public static final class layout {
        public static int interstitial=0x7f030000;
        public static int main=0x7f030001;
    }
    public static final class raw {
        public static int http=0x7f050000;
    }
    public static final class string {
        public static int app_name=0x7f060000;
    }
    public static final class styleable {
        public static final int[] Banner={
            0x7f010000
        };
        public static final int Banner_adUnitId=0;
    }
}
