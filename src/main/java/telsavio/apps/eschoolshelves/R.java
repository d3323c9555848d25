package telsavio.apps.eschoolshelves;

public final class R {
    private R() {}

    public static final class array {
        public static final int photo_editor_emoji = 0x7f030000;

        private array() {}
    }

    public static final class attr {
        public static final int bottom_sheet_item_enabled_flag = 0x7f040086;
        public static final int bottom_sheet_item_image_source = 0x7f040087;
        public static final int bottom_sheet_item_text_color = 0x7f040088;
        public static final int bottom_sheet_item_text_value = 0x7f040089;
        public static final int photo_src = 0x7f040379;

        private attr() {}
    }

    public static final class color {
        public static final int black = 0x7f060021;
        public static final int blue_color_picker = 0x7f060022;
        public static final int bottomSheetBackgroundColor = 0x7f060023;
        public static final int bottomSheetBackgroundTransparentColor = 0x7f060024;
        public static final int brown_color_picker = 0x7f06002b;
        public static final int colorPrimary = 0x7f060034;
        public static final int colorPrimaryLight = 0x7f060035;
        public static final int colorPrimaryLighter = 0x7f060036;
        public static final int colorPrimarySecondary = 0x7f060037;
        public static final int darkTextColor = 0x7f060038;
        public static final int deleteEBookActiveButtonBackgroundColor = 0x7f060039;
        public static final int deleteEBookActiveButtonTextColor = 0x7f06003a;
        public static final int downloadEBookActiveButtonBackgroundColor = 0x7f060065;
        public static final int downloadEBookActiveButtonTextColor = 0x7f060066;
        public static final int downloaded_state_background_color = 0x7f060067;
        public static final int downloaded_state_text_color = 0x7f060068;
        public static final int error_state_text_color = 0x7f06006b;
        public static final int green_color_picker = 0x7f06006e;
        public static final int greyTextColor = 0x7f06006f;
        public static final int lightGreyTextColor = 0x7f060072;
        public static final int lightVioletTextColor = 0x7f060073;
        public static final int light_background_grey = 0x7f060074;
        public static final int mediumVioletTextColor = 0x7f0602cc;
        public static final int needs_update_state_text_color = 0x7f060304;
        public static final int offlineBookButtonBackGround = 0x7f060308;
        public static final int orange_color_picker = 0x7f060309;
        public static final int pauseEBookActiveButtonBackgroundColor = 0x7f06030a;
        public static final int pauseEBookActiveButtonTextColor = 0x7f06030b;
        public static final int paused_state_text_color = 0x7f06030c;
        public static final int purple_200 = 0x7f060316;
        public static final int purple_500 = 0x7f060317;
        public static final int purple_700 = 0x7f060318;
        public static final int recent_book_place_holder_background_color = 0x7f060319;
        public static final int red_color_picker = 0x7f06031a;
        public static final int red_orange_color_picker = 0x7f06031b;
        public static final int semi_black_transparent = 0x7f060322;
        public static final int sky_blue_color_picker = 0x7f060323;
        public static final int teal_200 = 0x7f06032a;
        public static final int teal_700 = 0x7f06032b;
        public static final int thumbnailsGreyBackGroundColor = 0x7f06032c;
        public static final int tool_bg = 0x7f06032d;
        public static final int transparent = 0x7f060330;
        public static final int transparentBlack = 0x7f060331;
        public static final int transparentBlack50 = 0x7f060332;
        public static final int transparentBlue = 0x7f060333;
        public static final int transparentGrey = 0x7f060334;
        public static final int transparentVioletTextColor = 0x7f060335;
        public static final int update_book_mark_background_color = 0x7f060336;
        public static final int violetColor = 0x7f060337;
        public static final int violet_color_picker = 0x7f060338;
        public static final int white = 0x7f060339;
        public static final int yellow_color_picker = 0x7f06033a;
        public static final int yellow_green_color_picker = 0x7f06033b;

        private color() {}
    }

    public static final class drawable {
        public static final int add_book_mark_container_background_drawable = 0x7f080078;
        public static final int add_note_icon = 0x7f080079;
        public static final int annotation_brush_color_view_drawable = 0x7f08007a;
        public static final int annotation_clear_all_button_background = 0x7f08007b;
        public static final int app_splash_name_icon = 0x7f08007c;
        public static final int arrow_button_background = 0x7f08007d;
        public static final int audio_player_buttons_background_drawable = 0x7f08007e;
        public static final int audio_player_icon = 0x7f08007f;
        public static final int audio_player_pause_icon = 0x7f080080;
        public static final int audio_player_play_icon = 0x7f080081;
        public static final int blank_image = 0x7f080084;
        public static final int book_mark_inputs_background_darawable = 0x7f080085;
        public static final int book_mark_list_item_background_drawable = 0x7f080086;
        public static final int book_mark_list_item_background_selector_drawable = 0x7f080087;
        public static final int book_mark_list_selected_item_background_drawable = 0x7f080088;
        public static final int book_thumb_container_selector = 0x7f080089;
        public static final int bookmark_icon = 0x7f08008a;
        public static final int bookmark_indicator_view_drawable = 0x7f08008b;
        public static final int bookmark_list_item_borders_selected = 0x7f08008c;
        public static final int bookmark_list_item_borders_selector = 0x7f08008d;
        public static final int bookmark_list_item_borders_unselected = 0x7f08008e;
        public static final int bottom_sheet_background_drawable = 0x7f08008f;
        public static final int bottom_sheet_dragging_indicator_drawable = 0x7f080090;
        public static final int close_audio_player_icon = 0x7f080099;
        public static final int close_blue_icon = 0x7f08009a;
        public static final int close_icon = 0x7f08009b;
        public static final int collapse_bottom_sheet_icon = 0x7f08009c;
        public static final int delete_ebook_active_button_background_drawable = 0x7f08009d;
        public static final int download_ebook_active_button_background_drawable = 0x7f0800a3;
        public static final int ebook_download_completed_state_button_icon = 0x7f0800a4;
        public static final int ebook_download_error_state_button_icon = 0x7f0800a5;
        public static final int ebook_download_inprogress_state_button_icon = 0x7f0800a6;
        public static final int ebook_download_needs_update_state_button_icon = 0x7f0800a7;
        public static final int ebook_download_paused_state_button_icon = 0x7f0800a8;
        public static final int ebook_download_pending_download_state_button_icon = 0x7f0800a9;
        public static final int ebook_recent_book_place_holder_icon = 0x7f0800aa;
        public static final int telsavio_audio_media_item_icon = 0x7f0800ab;
        public static final int telsavio_content_app_icon = 0x7f0800ac;
        public static final int telsavio_content_app_name_logo = 0x7f0800ad;
        public static final int telsavio_content_splash_app_icon = 0x7f0800ae;
        public static final int telsavio_media_video_item_icon = 0x7f0800af;
        public static final int telsavio_slider_media_item_icon = 0x7f0800b0;
        public static final int exchool_media_image_place_holder = 0x7f0800b1;
        public static final int exchool_media_youtube_item_icon = 0x7f0800b2;
        public static final int exit_full_screen_icon = 0x7f0800b3;
        public static final int exit_full_screen_image_view_background = 0x7f0800b4;
        public static final int expand_bottom_sheet_icon = 0x7f0800b5;
        public static final int expired_book_image_view_icon = 0x7f0800b6;
        public static final int free_hand_icon = 0x7f0800b7;
        public static final int full_screen_icon = 0x7f0800b8;
        public static final int gallery_left_arrow_icon = 0x7f0800b9;
        public static final int gallery_right_arrow_icon = 0x7f0800ba;
        public static final int gallery_viewer_rotate_icon = 0x7f0800bb;
        public static final int general_media_item_light_violet_container_background_drawable = 0x7f0800bc;
        public static final int go_to_next_page_icon = 0x7f0800bd;
        public static final int go_to_previous_page_icon = 0x7f0800be;
        public static final int highlight_icon = 0x7f0800bf;
        public static final int ic_brush = 0x7f0800c2;
        public static final int ic_camera = 0x7f0800cb;
        public static final int ic_close = 0x7f0800ce;
        public static final int ic_eraser = 0x7f0800cf;
        public static final int ic_gallery = 0x7f0800d0;
        public static final int ic_insert_emoticon = 0x7f0800d1;
        public static final int ic_launcher_background = 0x7f0800d3;
        public static final int ic_launcher_foreground = 0x7f0800d4;
        public static final int ic_oval = 0x7f0800dc;
        public static final int ic_photo_filter = 0x7f0800dd;
        public static final int ic_rectangle = 0x7f0800de;
        public static final int ic_redo = 0x7f0800df;
        public static final int ic_remove = 0x7f0800e0;
        public static final int ic_save = 0x7f0800e1;
        public static final int ic_share = 0x7f0800e3;
        public static final int ic_sticker = 0x7f0800e4;
        public static final int ic_text = 0x7f0800e5;
        public static final int ic_undo = 0x7f0800e6;
        public static final int image_place_holder_drawable = 0x7f0800e7;
        public static final int invalid_book_image_view_icon = 0x7f0800e9;
        public static final int loader_container_background = 0x7f0800ea;
        public static final int media_clear_all_icon = 0x7f080100;
        public static final int media_item_container_background_drawable = 0x7f080101;
        public static final int offline_ebook_button_background = 0x7f080135;
        public static final int page_number_text_view_drawable = 0x7f080136;
        public static final int pause_ebook_active_button_background_drawable = 0x7f080138;
        public static final int recent_book_place_holder_background_drawable = 0x7f08013a;
        public static final int recent_ebook_downloaded_state_background_drawable = 0x7f08013b;
        public static final int recent_ebook_downloaded_state_icon = 0x7f08013c;
        public static final int recent_ebook_error_state_icon = 0x7f08013d;
        public static final int recent_ebook_needs_update_state_icon = 0x7f08013e;
        public static final int recent_ebook_paused_state_icon = 0x7f08013f;
        public static final int remove_book_mark_icon = 0x7f080140;
        public static final int rounded_border_text_view = 0x7f080141;
        public static final int rounded_border_tv = 0x7f080142;
        public static final int rounded_edges_button_drawable = 0x7f080143;
        public static final int rounded_edges_light_button_drawable = 0x7f080144;
        public static final int shapes_icon = 0x7f080145;
        public static final int soon_text_background_drawable = 0x7f080146;
        public static final int text_icon = 0x7f080148;
        public static final int text_media_item_container_background_drawable = 0x7f080149;
        public static final int thumbnails_icon = 0x7f08014a;
        public static final int transparent_drawable = 0x7f08014d;
        public static final int transparent_media_item_container_background_drawable = 0x7f08014e;
        public static final int white_toolbar_back_arrow_icon = 0x7f080150;

        private drawable() {}
    }

    public static final class id {
        public static final int add_or_update_bookmarks_button = 0x7f090045;
        public static final int add_text_color_picker_recycler_view = 0x7f090046;
        public static final int add_text_color_picker_relative_layout = 0x7f090047;
        public static final int add_text_done_tv = 0x7f090048;
        public static final int add_text_edit_text = 0x7f090049;
        public static final int annotation_bottom_sheet = 0x7f090052;
        public static final int annotation_brush_close_image_view = 0x7f090053;
        public static final int annotation_brush_color_text_label = 0x7f090054;
        public static final int annotation_brush_color_view = 0x7f090055;
        public static final int annotation_brush_size_seekbar = 0x7f090056;
        public static final int annotation_brush_size_text_label = 0x7f090057;
        public static final int annotation_clear_all_button = 0x7f090058;
        public static final int audio_media_container_layout = 0x7f09005c;
        public static final int audio_media_view = 0x7f09005d;
        public static final int audio_player_close_image_view = 0x7f09005e;
        public static final int audio_player_duration_text_view = 0x7f09005f;
        public static final int audio_player_icon_image_view = 0x7f090060;
        public static final int audio_player_pause_image_view = 0x7f090061;
        public static final int audio_player_play_image_view = 0x7f090062;
        public static final int audio_player_progress_bar = 0x7f090063;
        public static final int audio_player_title_text_view = 0x7f090064;
        public static final int back_arrow_image_view = 0x7f090069;
        public static final int book_container_relative_view = 0x7f09006f;
        public static final int book_mark_input_edit_text = 0x7f090070;
        public static final int book_mark_page_number_text_view = 0x7f090071;
        public static final int book_mark_text_view = 0x7f090072;
        public static final int book_mark_toolbar_layout = 0x7f090073;
        public static final int bookmark_bottom_sheet_item = 0x7f090074;
        public static final int bookmark_color_view = 0x7f090075;
        public static final int bookmark_delete_image_view = 0x7f090076;
        public static final int bookmark_page_thumb_image_view = 0x7f090077;
        public static final int bookmarks_list_view = 0x7f090078;
        public static final int bookmarks_title_text_view = 0x7f090079;
        public static final int books_grid_view = 0x7f09007a;
        public static final int brushRadioButton = 0x7f09007f;
        public static final int close_image_view = 0x7f090093;
        public static final int color_picker_view = 0x7f090097;
        public static final int color_selector_view = 0x7f090098;
        public static final int current_bookmark_inputs_container = 0x7f0900a3;
        public static final int current_bookmark_title_text_view = 0x7f0900a4;
        public static final int download_offline_image_view = 0x7f0900ba;
        public static final int ebook_download_progress_bar = 0x7f0900c5;
        public static final int ebook_download_progress_text_view = 0x7f0900c6;
        public static final int ebook_state_action_button = 0x7f0900c7;
        public static final int ebook_state_body_text_view = 0x7f0900c8;
        public static final int ebook_state_image_view = 0x7f0900c9;
        public static final int ebook_state_passive_button = 0x7f0900ca;
        public static final int ebook_state_title_text_view = 0x7f0900cb;
        public static final int exit_full_screen_image_view = 0x7f0900d8;
        public static final int expand_collapse_bottom_sheet_item = 0x7f0900da;
        public static final int frame_layout = 0x7f0900ed;
        public static final int free_hand_bottom_sheet_item = 0x7f0900ee;
        public static final int frmBorder = 0x7f0900ef;
        public static final int full_screen_image_view = 0x7f0900f0;
        public static final int gallery_annotation_layer_view = 0x7f0900f2;
        public static final int gallery_image_preview_view = 0x7f0900f3;
        public static final int gallery_left_arrow_container = 0x7f0900f4;
        public static final int gallery_left_arrow_image = 0x7f0900f5;
        public static final int gallery_loader_container_view = 0x7f0900f6;
        public static final int gallery_loader_image_preview_view = 0x7f0900f7;
        public static final int gallery_right_arrow_container = 0x7f0900f8;
        public static final int gallery_right_arrow_image = 0x7f0900f9;
        public static final int galley_image_layout = 0x7f0900fa;
        public static final int go_to_next_page_arrow_image_view = 0x7f0900fd;
        public static final int go_to_page_bottom_sheet = 0x7f0900fe;
        public static final int go_to_previous_page_arrow_image_view = 0x7f0900ff;
        public static final int guideline = 0x7f090105;
        public static final int horizontal_bottom_sheet_item_image_view = 0x7f09010c;
        public static final int horizontal_bottom_sheet_item_text_view = 0x7f09010d;
        public static final int html_media_container_layout = 0x7f09010e;
        public static final int html_media_view = 0x7f09010f;
        public static final int image_media_container_layout = 0x7f090117;
        public static final int image_media_view = 0x7f090118;
        public static final int imgCamera = 0x7f090119;
        public static final int imgClose = 0x7f09011a;
        public static final int imgFilterView = 0x7f09011b;
        public static final int imgGallery = 0x7f09011c;
        public static final int imgPhotoEditorClose = 0x7f09011d;
        public static final int imgPhotoEditorImage = 0x7f09011e;
        public static final int imgRedo = 0x7f09011f;
        public static final int imgSave = 0x7f090120;
        public static final int imgShare = 0x7f090121;
        public static final int imgSticker = 0x7f090122;
        public static final int imgToolIcon = 0x7f090123;
        public static final int imgUndo = 0x7f090124;
        public static final int indicator_view = 0x7f090126;
        public static final int invalid_book_container_relative_view = 0x7f090128;
        public static final int invalid_book_image_view = 0x7f090129;
        public static final int invalid_book_text_view = 0x7f09012a;
        public static final int lineRadioButton = 0x7f090139;
        public static final int lineView = 0x7f09013a;
        public static final int link_media_container_layout = 0x7f09013c;
        public static final int loader_message_text_view = 0x7f09013f;
        public static final int loading_media_view = 0x7f090140;
        public static final int ovalRadioButton = 0x7f09019d;
        public static final int page_and_text_container = 0x7f09019f;
        public static final int page_inputs_container = 0x7f0901a0;
        public static final int page_number_bottom_separator_sheet_text_view = 0x7f0901a1;
        public static final int page_number_bottom_sheet_text_view = 0x7f0901a2;
        public static final int page_number_input_edit_text = 0x7f0901a3;
        public static final int page_number_text_view = 0x7f0901a4;
        public static final int pager = 0x7f0901a5;
        public static final int photoEditorView = 0x7f0901b0;
        public static final int primary_actions_bottom_sheet = 0x7f0901b6;
        public static final int privacy_policy_text_view = 0x7f0901b7;
        public static final int progress_bar = 0x7f0901b8;
        public static final int recent_book_grid_item_state_container_view = 0x7f0901bd;
        public static final int recent_book_grid_item_state_image_view = 0x7f0901be;
        public static final int recent_book_grid_item_state_text_view = 0x7f0901bf;
        public static final int recent_books_grid_title_text_view = 0x7f0901c0;
        public static final int recent_books_grid_view_container = 0x7f0901c1;
        public static final int recent_ebook_grid_item_thumb_image_view = 0x7f0901c2;
        public static final int recent_ebook_grid_item_title_text_view = 0x7f0901c3;
        public static final int rectRadioButton = 0x7f0901c4;
        public static final int rootView = 0x7f0901cd;
        public static final int rotate_image_view = 0x7f0901ce;
        public static final int rvColors = 0x7f0901d1;
        public static final int rvConstraintTools = 0x7f0901d2;
        public static final int rvEmoji = 0x7f0901d3;
        public static final int rvFilterView = 0x7f0901d4;
        public static final int save_bookmarks_toolbar_button = 0x7f0901d5;
        public static final int sbOpacity = 0x7f0901d9;
        public static final int sbRotate = 0x7f0901da;
        public static final int sbSize = 0x7f0901db;
        public static final int select_color_text_view = 0x7f0901ef;
        public static final int shapeColors = 0x7f0901f3;
        public static final int shapeOpacity = 0x7f0901f4;
        public static final int shapeRadioGroup = 0x7f0901f5;
        public static final int shapeSize = 0x7f0901f6;
        public static final int shapeType = 0x7f0901f7;
        public static final int show_hide_thumbs_bottom_sheet_item = 0x7f0901fc;
        public static final int slider_media_container_layout = 0x7f090200;
        public static final int slider_media_view = 0x7f090201;
        public static final int splash_app_image_view = 0x7f09020a;
        public static final int splash_center_view = 0x7f09020b;
        public static final int splash_close_button = 0x7f09020c;
        public static final int splash_continue_button = 0x7f09020d;
        public static final int splash_error_text_view = 0x7f09020e;
        public static final int splash_failure_container = 0x7f09020f;
        public static final int splash_force_upgrade_container = 0x7f090210;
        public static final int splash_force_upgrade_text_view = 0x7f090211;
        public static final int splash_loading_container = 0x7f090212;
        public static final int splash_name_image_view = 0x7f090213;
        public static final int splash_no_data_container = 0x7f090214;
        public static final int splash_no_data_exit_button = 0x7f090215;
        public static final int splash_no_data_text_view = 0x7f090216;
        public static final int splash_progress_bar = 0x7f090217;
        public static final int splash_recommend_update_button = 0x7f090218;
        public static final int splash_recommend_upgrade_container = 0x7f090219;
        public static final int splash_recommend_upgrade_text_view = 0x7f09021a;
        public static final int splash_registration_text_view = 0x7f09021b;
        public static final int splash_retry_button = 0x7f09021c;
        public static final int splash_test_ebook_button = 0x7f09021d;
        public static final int splash_update_button = 0x7f09021e;
        public static final int text_media_container_layout = 0x7f09024c;
        public static final int text_media_view = 0x7f09024d;
        public static final int thumb_container = 0x7f090254;
        public static final int thumb_image_view = 0x7f090255;
        public static final int thumbs_recycler_view = 0x7f090256;
        public static final int toolbar = 0x7f09025c;
        public static final int toolbar_book_name_text_view = 0x7f09025d;
        public static final int tvPhotoEditorText = 0x7f09026c;
        public static final int txtBrushSize = 0x7f09026d;
        public static final int txtClose = 0x7f09026e;
        public static final int txtCurrentTool = 0x7f09026f;
        public static final int txtDone = 0x7f090270;
        public static final int txtEmoji = 0x7f090271;
        public static final int txtFilterName = 0x7f090272;
        public static final int txtOpacity = 0x7f090273;
        public static final int txtRotation = 0x7f090274;
        public static final int txtShapeSize = 0x7f090275;
        public static final int txtTool = 0x7f090276;
        public static final int vertical_bottom_sheet_item_image_view = 0x7f09027c;
        public static final int vertical_bottom_sheet_item_text_view = 0x7f09027d;
        public static final int vertical_bottom_sheet_soon_text_view = 0x7f09027e;
        public static final int video_media_container_layout = 0x7f09027f;
        public static final int video_media_view = 0x7f090280;
        public static final int video_preview_view = 0x7f090281;
        public static final int youtube_clickable_view = 0x7f09028e;
        public static final int youtube_media_container_layout = 0x7f09028f;
        public static final int youtube_media_view = 0x7f090290;

        private id() {}
    }

    public static final class layout {
        public static final int activity_edit_image = 0x7f0c001c;
        public static final int add_text_dialog = 0x7f0c001d;
        public static final int annotation_item_layout = 0x7f0c001e;
        public static final int audio_player_bottom_sheet_layout = 0x7f0c001f;
        public static final int book_image_page_layout = 0x7f0c0020;
        public static final int book_mark_addition_and_update_layout = 0x7f0c0021;
        public static final int book_mark_addition_and_update_toolbar_layout = 0x7f0c0022;
        public static final int book_mark_list_view_item_layout = 0x7f0c0023;
        public static final int book_media_image_item_layout = 0x7f0c0024;
        public static final int book_media_item_layout = 0x7f0c0025;
        public static final int book_page_thumb_image_layout = 0x7f0c0026;
        public static final int book_viewer_activity_main_layout = 0x7f0c0027;
        public static final int book_viewer_fragment_main_layout = 0x7f0c0028;
        public static final int bottom_sheet_annotation_layout = 0x7f0c0029;
        public static final int bottom_sheet_common_actions_layout = 0x7f0c002a;
        public static final int bottom_sheet_go_to_page_layout = 0x7f0c002b;
        public static final int bottom_sheet_horizontal_action_item_layout = 0x7f0c002c;
        public static final int bottom_sheet_vertical_common_action_item_layout = 0x7f0c002d;
        public static final int color_picker_item_list = 0x7f0c002e;
        public static final int fragment_bottom_custom_effect_dialog = 0x7f0c0042;
        public static final int fragment_bottom_properties_dialog = 0x7f0c0043;
        public static final int fragment_bottom_shapes_dialog = 0x7f0c0044;
        public static final int fragment_bottom_sticker_emoji_dialog = 0x7f0c0045;
        public static final int gallery_viewer_layout = 0x7f0c0046;
        public static final int loader_layout = 0x7f0c004b;
        public static final int offline_ebook_state_dialog_layout = 0x7f0c008e;
        public static final int recent_ebook_grid_view_item_layout = 0x7f0c009f;
        public static final int row_editing_tools = 0x7f0c00a0;
        public static final int row_emoji = 0x7f0c00a1;
        public static final int row_filter_view = 0x7f0c00a2;
        public static final int row_sticker = 0x7f0c00a3;
        public static final int splash_activity_main_layout = 0x7f0c00a7;
        public static final int view_photo_editor_image = 0x7f0c00a9;
        public static final int view_photo_editor_text = 0x7f0c00aa;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_round = 0x7f0e0001;

        private mipmap() {}
    }

    public static final class string {
        public static final int action_settings = 0x7f10001b;
        public static final int add_text = 0x7f10001c;
        public static final int app_intent_name = 0x7f10001e;
        public static final int app_name = 0x7f10001f;
        public static final int app_opened_with_no_data_string = 0x7f100020;
        public static final int application_needs_update_string = 0x7f100022;
        public static final int audio_player_title_text = 0x7f100023;
        public static final int book_downloaded = 0x7f100024;
        public static final int book_downloaded_body_text = 0x7f100025;
        public static final int book_needs_update = 0x7f100026;
        public static final int book_needs_update_body_text = 0x7f100027;
        public static final int bookmarks_text = 0x7f100028;
        public static final int close_button_string = 0x7f10003a;
        public static final int close_button_text = 0x7f10003b;
        public static final int continue_button_string = 0x7f10003c;
        public static final int delete_button_text = 0x7f10003e;
        public static final int download_button_text = 0x7f10003f;
        public static final int download_error = 0x7f100040;
        public static final int download_error_body_text = 0x7f100041;
        public static final int download_paused = 0x7f100042;
        public static final int download_paused_body_text = 0x7f100043;
        public static final int download_this_book = 0x7f100044;
        public static final int download_this_book_body_text = 0x7f100045;
        public static final int downloading_book = 0x7f100046;
        public static final int downloading_book_body_text = 0x7f100047;
        public static final int exit_screen_string = 0x7f10004a;
        public static final int expired_book = 0x7f10004c;
        public static final int first_fragment_label = 0x7f100050;
        public static final int hello_blank_fragment = 0x7f100051;
        public static final int hello_first_fragment = 0x7f100052;
        public static final int hello_second_fragment = 0x7f100053;
        public static final int internet_connection_error = 0x7f100056;
        public static final int invalid_book = 0x7f100057;
        public static final int label_adjust = 0x7f100059;
        public static final int label_brush = 0x7f10005a;
        public static final int label_emoji = 0x7f10005b;
        public static final int label_eraser = 0x7f10005c;
        public static final int label_eraser_mode = 0x7f10005d;
        public static final int label_filter = 0x7f10005e;
        public static final int label_line = 0x7f10005f;
        public static final int label_oval = 0x7f100060;
        public static final int label_rectangle = 0x7f100061;
        public static final int label_shape = 0x7f100062;
        public static final int label_sticker = 0x7f100063;
        public static final int label_text = 0x7f100064;
        public static final int may_take_some_time_string = 0x7f10008b;
        public static final int msg_save_image = 0x7f10008c;
        public static final int msg_save_image_to_share = 0x7f10008d;
        public static final int msg_share_image = 0x7f10008e;
        public static final int next = 0x7f1000cd;
        public static final int page_p_text = 0x7f1000cf;
        public static final int pause_button_text = 0x7f1000d5;
        public static final int preparing_application_string = 0x7f1000d7;
        public static final int previous = 0x7f1000d8;
        public static final int privacy_policy_string = 0x7f1000d9;
        public static final int resume_button_text = 0x7f1000da;
        public static final int retry_joining_room_string = 0x7f1000db;
        public static final int save_text = 0x7f1000dc;
        public static final int second_fragment_label = 0x7f1000e1;
        public static final int select_color_text = 0x7f1000e2;
        public static final int server_error = 0x7f1000e3;
        public static final int stop_delete_button_text = 0x7f1000e7;
        public static final int test_ebook_string = 0x7f1000e9;
        public static final int transform_error = 0x7f1000ea;
        public static final int undefined_error = 0x7f1000eb;
        public static final int update_button_string = 0x7f1000ec;
        public static final int video_cannot_be_played = 0x7f1000ef;

        private string() {}
    }

    public static final class style {
        public static final int Theme_TelsaVioShelves = 0x7f11024b;
        public static final int activitiesBarsTheme = 0x7f11048b;
        public static final int activitiesVioletBarsTheme = 0x7f11048c;

        private style() {}
    }

    public static final class styleable {
        public static final int PhotoEditorView_photo_src = 0x00000000;
        public static final int customBottomSheetItemAttrs_bottom_sheet_item_enabled_flag = 0x00000000;
        public static final int customBottomSheetItemAttrs_bottom_sheet_item_image_source = 0x00000001;
        public static final int customBottomSheetItemAttrs_bottom_sheet_item_text_color = 0x00000002;
        public static final int customBottomSheetItemAttrs_bottom_sheet_item_text_value = 0x00000003;
        public static final int[] PhotoEditorView = { 0x7f040379 };
        public static final int[] customBottomSheetItemAttrs = { 0x7f040086, 0x7f040087, 0x7f040088, 0x7f040089 };

        private styleable() {}
    }
}
