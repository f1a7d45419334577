package com.jo.barlauncher;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int collapsed_height = 0x7f010000;
        public static final int max_drag_scroll_speed = 0x7f010002;
        public static final int drag_scroll_start = 0x7f010001;
        public static final int float_background_color = 0x7f010003;
        public static final int track_drag_sort = 0x7f010005;
        public static final int remove_mode = 0x7f010004;
        public static final int float_alpha = 0x7f010006;
        public static final int slide_shuffle_speed = 0x7f010007;
        public static final int drop_animation_duration = 0x7f010009;
        public static final int drag_enabled = 0x7f01000a;
        public static final int sort_enabled = 0x7f01000b;
        public static final int remove_animation_duration = 0x7f010008;
        public static final int drag_start_mode = 0x7f01000d;
        public static final int drag_handle_id = 0x7f01000e;
        public static final int fling_handle_id = 0x7f01000f;
        public static final int click_remove_id = 0x7f010010;
        public static final int remove_enabled = 0x7f01000c;
        public static final int use_default_controller = 0x7f010011;
    };
    public static final class style {
        public static final int Theme_ActionBar_Overflow=0x7f0c0000;
        /**  ActionBar solid background
         */
        public static final int Theme_ActionBar_Solid=0x7f0c0001;
        public static final int Theme_ActionBar_TitleTextStyle=0x7f0c0002;
        /**  Application theme.
         */
        public static final int Theme_AppTheme=0x7f0c0003;
    };
    public static final class string {
        public static final int action_add=0x7f070000;
        public static final int action_settings=0x7f070001;
        public static final int action_toggle=0x7f070002;
        public static final int app_list_empty=0x7f070003;
        public static final int app_name=0x7f070004;
        public static final int cd_add=0x7f070005;
        public static final int cd_app_icon=0x7f070006;
        public static final int cd_button_app=0x7f070007;
        public static final int cd_button_back=0x7f070008;
        public static final int cd_button_next=0x7f070009;
        public static final int dialog_add_row_title=0x7f07000a;
        public static final int dialog_delete_message=0x7f07000b;
        public static final int dialog_negative_button=0x7f07000c;
        public static final int dialog_positive_button=0x7f07000d;
        public static final int dialog_row_actions_title=0x7f07000e;
        public static final int drawer_close=0x7f07000f;
        public static final int drawer_open=0x7f070010;
        public static final int example_row_name=0x7f070011;
        public static final int hint_input_row_name=0x7f070012;
        public static final int pref_arrow_summary=0x7f070013;
        public static final int pref_arrow_title=0x7f070014;
        public static final int pref_background_summary=0x7f070015;
        public static final int pref_background_title=0x7f070016;
        public static final int pref_icon_summary_off=0x7f070017;
        public static final int pref_icon_summary_on=0x7f070018;
        public static final int pref_icon_title=0x7f070019;
        public static final int pref_priority_summary=0x7f07001a;
        public static final int pref_priority_title=0x7f07001b;
        public static final int text_bar_empty=0x7f07001c;
        public static final int title_activity_add=0x7f07001d;
        public static final int title_activity_edit=0x7f07001e;
        public static final int title_activity_settings=0x7f07001f;
        public static final int undo=0x7f070020;
        public static final int undo_message=0x7f070021;
    };
    public static final class integer {
        public static final int app_list_max_apps=0x7f080000;
    };
    public static final class id {
        public static final int action_add=0x7f0b001b;
        public static final int action_settings=0x7f0b001c;
        public static final int action_toggle=0x7f0b001a;
        public static final int app_icon=0x7f0b0016;
        public static final int app_list_empty=0x7f0b000c;
        public static final int app_list=0x7f0b000b;
        public static final int app_name=0x7f0b0017;
        public static final int button_add=0x7f0b000d;
        public static final int button_app=0x7f0b0009;
        public static final int button_back=0x7f0b0012;
        public static final int button_next=0x7f0b0014;
        public static final int clickRemove=0x7f0b0001;
        public static final int container_app_list=0x7f0b0007;
        public static final int drag_handle=0x7f0b0000;
        public static final int drawer_layout=0x7f0b0006;
        public static final int flingRemove=0x7f0b0002;
        public static final int input_row_name=0x7f0b000a;
        public static final int layout_bar_apps=0x7f0b0013;
        public static final int layout_bar=0x7f0b0011;
        public static final int onDown=0x7f0b0003;
        public static final int onLongPress=0x7f0b0004;
        public static final int onMove=0x7f0b0005;
        public static final int row_list=0x7f0b0008;
        public static final int row_name=0x7f0b0018;
        public static final int text_bar_empty=0x7f0b0015;
        public static final int toggle=0x7f0b0019;
        public static final int undobar=0x7f0b000e;
        public static final int undobar_button=0x7f0b0010;
        public static final int undobar_message=0x7f0b000f;
    };
    public static final class xml {
        public static final int settings=0x7f050000;
    };
    public static final class color {
        public static final int ab_item_background_pressed=0x7f090001;
        public static final int background_row_list=0x7f090002;
        public static final int button_add_background=0x7f090003;
        public static final int button_add_pressed=0x7f090004;
        public static final int button_app_pressed=0x7f090000;
        /**  Row list colors
         */
        public static final int row_list_item_activated=0x7f090005;
        public static final int text_color_app_list_empty=0x7f090006;
        public static final int text_color_app_name=0x7f090007;
        public static final int text_color_row_name=0x7f090008;
        public static final int undobar_background=0x7f090009;
    };
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int button_app=0x7f040001;
        public static final int dialog_add_row=0x7f040002;
        public static final int fragment_add=0x7f040003;
        public static final int fragment_app_list=0x7f040004;
        public static final int layout_bar=0x7f040005;
        public static final int layout_bar_apps_empty=0x7f040006;
        public static final int list_item_app=0x7f040007;
        public static final int list_item_row=0x7f040008;
        public static final int toggle=0x7f040009;
    };
    public static final class array {
        public static final int entriesArrow=0x7f060000;
        public static final int entriesBackground=0x7f060001;
        public static final int entriesPriority=0x7f060002;
        public static final int entryValuesArrow=0x7f060003;
        public static final int entryValuesBackground=0x7f060004;
        public static final int entryValuesPriority=0x7f060005;
        public static final int row_actions_items=0x7f060006;
    };
    public static final class dimen {
        public static final int activity_margin_horizontal=0x7f0a0000;
        public static final int activity_margin_vertical=0x7f0a0001;
    };
    public static final class menu {
        public static final int app_list=0x7f0d0000;
    };
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    };
    public static final class drawable {
        public static final int ab_item_background=0x7f020000;
        public static final int ab_solid=0x7f020001;
        public static final int button_add=0x7f020002;
        public static final int button_add_normal=0x7f020003;
        public static final int button_add_pressed=0x7f020004;
        public static final int button_app=0x7f020005;
        public static final int drawer_shadow=0x7f020006;
        public static final int ic_ab_back=0x7f020007;
        public static final int ic_add=0x7f020008;
        public static final int ic_button_back_dark=0x7f020009;
        public static final int ic_button_back_light=0x7f02000a;
        public static final int ic_button_next_dark=0x7f02000b;
        public static final int ic_button_next_light=0x7f02000c;
        public static final int ic_drawer=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int ic_list_empty=0x7f02000f;
        public static final int ic_logo=0x7f020010;
        public static final int ic_menu_overflow=0x7f020011;
        public static final int ic_stat_logo=0x7f020012;
        public static final int ic_undobar_undo=0x7f020013;
        public static final int row_list_item_background=0x7f020014;
        public static final int undobar=0x7f020015;
        public static final int undobar_button=0x7f020016;
        public static final int undobar_button_pressed=0x7f020017;
        /**  View divider
         */
        public static final int undobar_divider=0x7f020018;
    };
    public static final class styleable {
        public static final int[] DragSortListView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011 };
        /**  DragSortListView Styleable
         */
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
    };
}
