package com.fenrerex.instantstats;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099868;
        public static final int notification_icon_bg_color = 2131099869;
        public static final int ripple_material_light = 2131099893;
        public static final int secondary_text_default_material_light = 2131099896;

        private color() {
        }
    }

    public static final class dimen {
        public static final int notification_action_icon_size = 2131167499;
        public static final int notification_action_text_size = 2131167500;
        public static final int notification_big_circle_margin = 2131167501;
        public static final int notification_content_margin_start = 2131167502;
        public static final int notification_large_icon_height = 2131167503;
        public static final int notification_large_icon_width = 2131167504;
        public static final int notification_main_column_padding_top = 2131167505;
        public static final int notification_media_narrow_margin = 2131167506;
        public static final int notification_right_icon_size = 2131167507;
        public static final int notification_right_side_padding_top = 2131167508;
        public static final int notification_small_icon_background_padding = 2131167509;
        public static final int notification_small_icon_size_as_large = 2131167510;
        public static final int notification_subtext_size = 2131167511;
        public static final int notification_top_pad = 2131167512;
        public static final int notification_top_pad_large_text = 2131167513;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231727;
        public static final int notification_bg = 2131231728;
        public static final int notification_bg_low = 2131231729;
        public static final int notification_bg_low_normal = 2131231730;
        public static final int notification_bg_low_pressed = 2131231731;
        public static final int notification_bg_normal = 2131231732;
        public static final int notification_bg_normal_pressed = 2131231733;
        public static final int notification_icon_background = 2131231734;
        public static final int notification_template_icon_bg = 2131231735;
        public static final int notification_template_icon_low_bg = 2131231736;
        public static final int notification_tile_bg = 2131231737;
        public static final int notify_panel_notification_icon_bg = 2131231738;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296279;
        public static final int action_divider = 2131296282;
        public static final int action_image = 2131296283;
        public static final int action_text = 2131296294;
        public static final int actions = 2131296298;
        public static final int chronometer = 2131296447;
        public static final int icon = 2131296677;
        public static final int icon_group = 2131296678;
        public static final int info = 2131296727;
        public static final int line1 = 2131297209;
        public static final int line3 = 2131297210;
        public static final int normal = 2131297365;
        public static final int notification_background = 2131297368;
        public static final int notification_main_column = 2131297369;
        public static final int notification_main_column_container = 2131297370;
        public static final int right_icon = 2131297640;
        public static final int right_side = 2131297643;
        public static final int text = 2131297841;
        public static final int text2 = 2131297842;
        public static final int time = 2131297855;
        public static final int title = 2131297856;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361797;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427680;
        public static final int notification_action_tombstone = 2131427681;
        public static final int notification_template_custom_big = 2131427688;
        public static final int notification_template_icon_group = 2131427689;
        public static final int notification_template_part_chronometer = 2131427693;
        public static final int notification_template_part_time = 2131427694;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689552;
        public static final int status_bar_notification_info_overflow = 2131689837;

        private string() {
        }
    }
}
