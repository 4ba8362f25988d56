package com.tallatra.sat;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int background_picture=0x7f020001;
        public static final int background_picture_1=0x7f020002;
        public static final int background_picture_gradient=0x7f020003;
        public static final int blue_background=0x7f020004;
        public static final int blue_background_old=0x7f020005;
        public static final int butterfly=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int leaves=0x7f020008;
        public static final int piece_50dc13=0x7f020009;
        public static final int piece_faf9f9=0x7f02000a;
    }
    public static final class id {
        public static final int animation_highlight_cb=0x7f05000e;
        public static final int background_image_selector=0x7f05000a;
        public static final int background_image_selector_label=0x7f050009;
        public static final int button_next=0x7f050003;
        public static final int button_prev=0x7f050002;
        public static final int color_style_selector=0x7f050008;
        public static final int color_style_selector_label=0x7f050007;
        public static final int game_view=0x7f050001;
        public static final int game_view_linear=0x7f050000;
        public static final int relative_layout_color_style=0x7f050006;
        public static final int settings_view=0x7f05000b;
        public static final int sound_volume_bar=0x7f05000d;
        public static final int sound_volume_label=0x7f05000c;
        public static final int test_image_view=0x7f050004;
        public static final int turn_sound_off_cb=0x7f05000f;
        public static final int view2=0x7f050005;
        public static final int view3=0x7f050010;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int tab_layout=0x7f030001;
    }
    public static final class raw {
        public static final int click1=0x7f040000;
        public static final int sound=0x7f040001;
        public static final int words=0x7f040002;
        public static final int words55=0x7f040003;
    }
    public static final class string {
        public static final int about_description_string=0x7f060002;
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
}
