package com.lib.android;

/**
 * Generated code
 *
 */
public final class R {

    public static final class attr {
        public static final int auto_back = 0x7f01002f;
        public static final int civ_borderRadius = 0x7f010033;
        public static final int civ_border_color = 0x7f01002c;
        public static final int civ_border_overlay = 0x7f01002d;
        public static final int civ_border_width = 0x7f01002b;
        public static final int civ_fill_color = 0x7f01002e;
        public static final int civ_src = 0x7f010034;
        public static final int civ_type = 0x7f010035;
        public static final int drop_mode = 0x7f010032;
        public static final int horizontal_inside = 0x7f010030;
        public static final int ptrAdapterViewBackground = 0x7f010022;
        public static final int ptrAnimationStyle = 0x7f01000c;
        public static final int ptrDrawable = 0x7f010006;
        public static final int ptrDrawableBottom = 0x7f010024;
        public static final int ptrDrawableEnd = 0x7f010008;
        public static final int ptrDrawableStart = 0x7f010007;
        public static final int ptrDrawableTop = 0x7f010023;
        public static final int ptrFriction = 0x7f010013;
        public static final int ptrGoogleProgressStyle = 0x7f01000f;
        public static final int ptrGoogleViewStyle = 0x7f01000e;
        public static final int ptrHeaderBackground = 0x7f010001;
        public static final int ptrHeaderSubTextColor = 0x7f010003;
        public static final int ptrHeaderTextAppearance = 0x7f01000a;
        public static final int ptrHeaderTextColor = 0x7f010002;
        public static final int ptrHideRefeshableViewWhileRefreshingDuration = 0x7f01001e;
        public static final int ptrHideRefeshableViewWhileRefreshingEnabled = 0x7f01001b;
        public static final int ptrIndicatorStyle = 0x7f01000d;
        public static final int ptrListViewExtrasEnabled = 0x7f010017;
        public static final int ptrMode = 0x7f010004;
        public static final int ptrOverScroll = 0x7f010009;
        public static final int ptrPullLabel = 0x7f010010;
        public static final int ptrRefeshableViewProgressBarOnCenterHeight = 0x7f010021;
        public static final int ptrRefeshableViewProgressBarOnCenterWidth = 0x7f010020;
        public static final int ptrRefreshLabel = 0x7f010011;
        public static final int ptrRefreshableViewBackground = 0x7f010000;
        public static final int ptrReleaseLabel = 0x7f010012;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010018;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010016;
        public static final int ptrSetGoogleViewLayoutSizeToActionbarHeight = 0x7f010019;
        public static final int ptrShowGoogleStyleViewAnimationDuration = 0x7f01001d;
        public static final int ptrShowGoogleStyleViewAnimationEnabled = 0x7f01001a;
        public static final int ptrShowIndicator = 0x7f010005;
        public static final int ptrSmoothScrollDuration = 0x7f010014;
        public static final int ptrSmoothScrollLongDuration = 0x7f010015;
        public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
        public static final int ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration = 0x7f01001f;
        public static final int ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled = 0x7f01001c;
        public static final int vertical_inside = 0x7f010031;
    }

    public static final class dimen {
        public static final int header_footer_left_right_padding = 0x7f060003;
        public static final int header_footer_top_bottom_padding = 0x7f060004;
        public static final int header_pull_to_refresh_image_padding = 0x7f060005;
        public static final int indicator_corner_radius = 0x7f060001;
        public static final int indicator_internal_padding = 0x7f060002;
        public static final int indicator_right_padding = 0x7f060000;
        public static final int text_size_large = 0x7f06000a;
        public static final int text_size_medium = 0x7f060009;
        public static final int text_size_small = 0x7f060008;
        public static final int text_size_small_x = 0x7f060007;
        public static final int text_size_small_xx = 0x7f060006;
    }

    public static final class drawable {
        public static final int default_ptr_flip = 0x7f020042;
        public static final int default_ptr_rotate = 0x7f020043;
        public static final int indicator_arrow = 0x7f0201c5;
        public static final int indicator_bg_bottom = 0x7f0201c6;
        public static final int indicator_bg_top = 0x7f0201c7;
        public static final int loading_s_1 = 0x7f0201de;
        public static final int loading_s_10 = 0x7f0201df;
        public static final int loading_s_11 = 0x7f0201e0;
        public static final int loading_s_12 = 0x7f0201e1;
        public static final int loading_s_13 = 0x7f0201e2;
        public static final int loading_s_14 = 0x7f0201e3;
        public static final int loading_s_15 = 0x7f0201e4;
        public static final int loading_s_16 = 0x7f0201e5;
        public static final int loading_s_17 = 0x7f0201e6;
        public static final int loading_s_18 = 0x7f0201e7;
        public static final int loading_s_19 = 0x7f0201e8;
        public static final int loading_s_2 = 0x7f0201e9;
        public static final int loading_s_20 = 0x7f0201ea;
        public static final int loading_s_3 = 0x7f0201eb;
        public static final int loading_s_4 = 0x7f0201ec;
        public static final int loading_s_5 = 0x7f0201ed;
        public static final int loading_s_6 = 0x7f0201ee;
        public static final int loading_s_7 = 0x7f0201ef;
        public static final int loading_s_8 = 0x7f0201f0;
        public static final int loading_s_9 = 0x7f0201f1;
        public static final int progress_bg_holo_light = 0x7f0201f3;
        public static final int progress_horizontal_holo_light = 0x7f0201f4;
        public static final int progress_horizontal_holo_light_right = 0x7f0201f5;
        public static final int progress_indeterminate_horizontal_holo = 0x7f0201f6;
        public static final int progress_primary_holo_light = 0x7f0201f7;
        public static final int progress_secondary_holo_light = 0x7f0201f8;
        public static final int progressbar_indeterminate_holo1 = 0x7f0201f9;
        public static final int progressbar_indeterminate_holo2 = 0x7f0201fa;
        public static final int progressbar_indeterminate_holo3 = 0x7f0201fb;
        public static final int progressbar_indeterminate_holo4 = 0x7f0201fc;
        public static final int progressbar_indeterminate_holo5 = 0x7f0201fd;
        public static final int progressbar_indeterminate_holo6 = 0x7f0201fe;
        public static final int progressbar_indeterminate_holo7 = 0x7f0201ff;
        public static final int progressbar_indeterminate_holo8 = 0x7f020200;
    }

    public static final class id {
        public static final int both = 0x7f07000d;
        public static final int circle = 0x7f070017;
        public static final int disabled = 0x7f07000e;
        public static final int google = 0x7f07000f;
        public static final int manualOnly = 0x7f070010;
        public static final int pullDownFromTop = 0x7f070011;
        public static final int pullFromEnd = 0x7f070012;
        public static final int pullFromStart = 0x7f070013;
        public static final int pullUpFromBottom = 0x7f070014;
        public static final int wrap_content = 0x7f070016;
        public static final int round = 0x7f070018;
        public static final int gridview = 0x7f070000;
        public static final int scrollview = 0x7f070002;
        public static final int webview = 0x7f070001;
        public static final int viewpager = 0x7f070003;
        public static final int edit_select_et = 0x7f07014f;
        public static final int edit_select_iv = 0x7f070150;
        public static final int iv = 0x7f0702b1;
        public static final int vs = 0x7f0702b0;
        public static final int flower_parent = 0x7f070015;
        public static final int fl_inner_for_google_style = 0x7f070209;
        public static final int pull_to_refresh_text = 0x7f07020a;
        public static final int pull_to_refresh_sub_text = 0x7f07020b;
        public static final int fl_inner = 0x7f07020c;
        public static final int pull_to_refresh_image = 0x7f07020d;
        public static final int pull_to_refresh_progress = 0x7f07020e;
        public static final int refreshing_progress = 0x7f070210;
        public static final int pulling_progress = 0x7f07020f;
        public static final int pulling_left_progressbar = 0x7f070211;
        public static final int pulling_right_progressbar = 0x7f070212;
    }

    public static final class layout {
        public static final int pull_to_refresh_header_google_style = 0x7f030068;
        public static final int pull_to_refresh_header_horizontal = 0x7f030069;
        public static final int pull_to_refresh_header_loading = 0x7f03006a;
        public static final int pull_to_refresh_header_vertical = 0x7f03006b;
        public static final int pull_to_refresh_progress_google_style = 0x7f03006c;
        public static final int pulling_progress_layout = 0x7f03006d;
        public static final int view_image_loading = 0x7f03008a;
        public static final int item_image_preview = 0x7f030058;
        public static final int edit_select = 0x7f030039;
    }


    public static final class string {
        public static final int pull_to_refresh_pull_label = 0x7f080000;
        public static final int pull_to_refresh_refreshing_label = 0x7f080002;
        public static final int pull_to_refresh_release_label = 0x7f080001;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080003;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080005;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f080004;
        public static final int app_name = 0x7f080024;
        public static final int empty = 0x7f080025;
    }

    public static final class style {
        public static final int InputDialogStyle = 0x7f0a0000;
    }

    public static final class styleable {
        public static final int[] CircleImageView = {0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e};
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int[] CustomImageView = {0x7f010033, 0x7f010034, 0x7f010035};
        public static final int CustomImageView_civ_borderRadius = 0;
        public static final int CustomImageView_civ_src = 1;
        public static final int CustomImageView_civ_type = 2;
        public static final int[] EditSelect = {0x7f010032};
        public static final int EditSelect_drop_mode = 0;
        public static final int[] PullToRefresh = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024};
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrIndicatorStyle = 13;
        public static final int PullToRefresh_ptrGoogleViewStyle = 14;
        public static final int PullToRefresh_ptrGoogleProgressStyle = 15;
        public static final int PullToRefresh_ptrPullLabel = 16;
        public static final int PullToRefresh_ptrRefreshLabel = 17;
        public static final int PullToRefresh_ptrReleaseLabel = 18;
        public static final int PullToRefresh_ptrFriction = 19;
        public static final int PullToRefresh_ptrSmoothScrollDuration = 20;
        public static final int PullToRefresh_ptrSmoothScrollLongDuration = 21;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 22;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 23;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 24;
        public static final int PullToRefresh_ptrSetGoogleViewLayoutSizeToActionbarHeight = 25;
        public static final int PullToRefresh_ptrShowGoogleStyleViewAnimationEnabled = 26;
        public static final int PullToRefresh_ptrHideRefeshableViewWhileRefreshingEnabled = 27;
        public static final int PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled = 28;
        public static final int PullToRefresh_ptrShowGoogleStyleViewAnimationDuration = 29;
        public static final int PullToRefresh_ptrHideRefeshableViewWhileRefreshingDuration = 30;
        public static final int PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration = 31;
        public static final int PullToRefresh_ptrRefeshableViewProgressBarOnCenterWidth = 32;
        public static final int PullToRefresh_ptrRefeshableViewProgressBarOnCenterHeight = 33;
        public static final int PullToRefresh_ptrAdapterViewBackground = 34;
        public static final int PullToRefresh_ptrDrawableTop = 35;
        public static final int PullToRefresh_ptrDrawableBottom = 36;
        public static final int[] ViewDragLayout = {0x7f01002f, 0x7f010030, 0x7f010031};
        public static final int ViewDragLayout_auto_back = 0;
        public static final int ViewDragLayout_horizontal_inside = 1;
        public static final int ViewDragLayout_vertical_inside = 2;
    }

    public static final class anim {
        public static final int slide_in_from_bottom = 0x7f04000a;
        public static final int slide_in_from_top = 0x7f04000b;
        public static final int slide_out_to_bottom = 0x7f04000e;
        public static final int slide_out_to_top = 0x7f04000f;
        public static final int slide_in_right = 0x7f04000c;
        public static final int slide_out_left = 0x7f04000d;
        public static final int loading = 0x7f040008;
    }

    public static final class xml {
        public static final int pulltorefresh = 0x7f050001;
    }

}
