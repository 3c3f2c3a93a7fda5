package com.jaldeno.doctor;

public final class R {

	public static final class integer {
		public static final int np_config_longAnimTime = 0x7f0c0000;
		public static final int xmpp_port = 0x7f0c0001;
	}
	public static final class id {

		public static final int year = 0x7f0a0430;
		public static final int year1 = 0x7f0a0431;
		public static final int year2 = 0x7f0a0432;
		public static final int year3 = 0x7f0a0433;
		public static final int year4 = 0x7f0a0434;

		public static final int work_management_addchemotherapy_title_left = 0x7f0a0568;
		public static final int work_management_addchemotherapy_title_right = 0x7f0a0569;
		public static final int work_management_addchemotherapy_tv_five = 0x7f0a0577;
		public static final int work_management_addchemotherapy_tv_six = 0x7f0a057b;
		public static final int work_management_addchemotherapy_tv_two = 0x7f0a056b;
		public static final int work_management_addfollow_ll_add_interval = 0x7f0a05d0;
		public static final int work_management_addfollow_ll_save_template = 0x7f0a05d1;
		public static final int work_management_addfollow_item_tv_year = 0x7f0a05d2;
		public static final int work_management_addfollow_item_tv_interval = 0x7f0a05d3;
		public static final int work_management_lv_interval = 0x7f0a05cf;
		public static final int work_management_addfollow_ll_template = 0x7f0a05cc;
		public static final int work_management_addfollow_title_left = 0x7f0a05c9;
		public static final int work_management_addfollow_title_right = 0x7f0a05ca;
		public static final int work_management_addfollow_tv_left = 0x7f0a05cd;
		public static final int work_management_addfollow_tv_right = 0x7f0a05ce;
		public static final int work_management_mycalendar = 0x7f0a05da;
		public static final int work_management_calendar_title_left = 0x7f0a05db;
		public static final int work_management_calendar_title_two_left = 0x7f0a05dd;
		public static final int work_management_calendar_title_two_right = 0x7f0a05df;
		public static final int work_management_calendar_title_today = 0x7f0a05dc;
		public static final int work_management_calendar_title_two_tv_mont = 0x7f0a05de;
		public static final int work_management_addfollow_tv_one = 0x7f0a0461;
		public static final int work_management_chemotherapys_item_tv_name2 = 0x7f0a05e5;
		public static final int work_management_chemotherapys_item_ll_one = 0x7f0a05e2;
		public static final int work_management_chemotherapys_item_tv_name1 = 0x7f0a05e4;
		public static final int work_management_chemotherapys_item_tv_name = 0x7f0a05e3;
		public static final int work_management_chemotherapys_item_tv_name3 = 0x7f0a05e6;
		public static final int work_management_content_lv_work_item_name = 0x7f0a05e8;
		public static final int work_management_content_lv_work_item_content = 0x7f0a05e9;
		public static final int work_management_title_two_ttime = 0x7f0a05ee;
		public static final int work_management_title_two_tweek = 0x7f0a05ed;
		public static final int work_management_content_lv_work = 0x7f0a05ef;
		public static final int work_management_title_two_left = 0x7f0a05d6;
		public static final int work_management_title_two_right = 0x7f0a05d9;
		public static final int work_management_content_lv_work_item_start = 0x7f0a05eb;
		public static final int work_management_title_two_tname_time = 0x7f0a05d8;
		public static final int work_management_patientselect_lv_patients = 0x7f0a05f6;
		public static final int work_management_content_lv_work_item_illnessname = 0x7f0a05ea;
		public static final int work_management_content_lv_work_item_icon = 0x7f0a05e7;
		public static final int work_management_title_left = 0x7f0a05d4;
		public static final int work_management_title_tname = 0x7f0a05d5;
		public static final int work_management_title_two_tname = 0x7f0a05d7;
		public static final int work_management_patientselect_title_left = 0x7f0a05f1;
		public static final int work_management_patientselect_title_right = 0x7f0a05f4;
		public static final int work_management_patientselect_title_two_autoCompleteTextView1 = 0x7f0a05f9;
		public static final int work_management_patientselect_tv_tname = 0x7f0a05f2;
		public static final int work_management_title_right = 0x7f0a02b5;
		public static final int work_management_preview_ll_three = 0x7f0a060a;
		public static final int work_management_preview_ll_two = 0x7f0a0607;
		public static final int work_management_preview_ll_four = 0x7f0a060c;
		public static final int work_management_preview_tv_five = 0x7f0a060f;
		public static final int work_management_preview_ll_five = 0x7f0a060e;
		public static final int work_management_preview_title_right = 0x7f0a0606;
		public static final int work_management_preview_title_left = 0x7f0a0605;
		public static final int work_management_preview_tv_one = 0x7f0a0608;
		public static final int work_management_preview_lv_content = 0x7f0a0609;
		public static final int work_management_preview_ll_seven = 0x7f0a0613;
		public static final int work_management_preview_tv_three = 0x7f0a060b;
		public static final int work_management_preview_tv_four = 0x7f0a060d;
		public static final int work_management_preview_tv_seven = 0x7f0a0614;
		public static final int work_management_preview_ll_six = 0x7f0a0610;
		public static final int work_management_preview_tv_six = 0x7f0a0611;
		public static final int work_management_lv_template = 0x7f0a0616;
		public static final int work_management_preview_ll_seven_lines_one = 0x7f0a0612;
		public static final int work_management_preview_ll_seven_lines_two = 0x7f0a0615;
		public static final int work_management_workselect_title_left = 0x7f0a0617;
		public static final int work_management_workselect_content_bt_hualiao = 0x7f0a061a;
		public static final int work_management_workselect_content_bt_yuyue = 0x7f0a0619;
		public static final int work_management_workselect_title_today = 0x7f0a02be;
		public static final int work_management_workselect_content_bt_follow = 0x7f0a0618;
	}

	public static final class layout {

		public static final int aaaaa=0x7f030000;

		public static final int activity_colleague_patients=0x7f030008;

		public static final int activity_doctor_patient_basic_info=0x7f030016;
		public static final int activity_doctor_patient_exam=0x7f030017;
		public static final int activity_doctor_patient_exam_add=0x7f030018;
		public static final int activity_doctor_patient_exam_modify=0x7f030019;
		public static final int activity_doctor_patient_health_record=0x7f03001a;
		public static final int activity_doctor_patient_manager=0x7f03001b;
		public static final int activity_doctor_patient_medical_history=0x7f03001c;
		public static final int activity_doctor_patient_medical_history_add=0x7f03001d;
		public static final int activity_doctor_patient_medical_history_modify=0x7f03001e;
		public static final int activity_doctor_patient_medical_record=0x7f03001f;
		public static final int activity_doctor_patient_medical_record_add=0x7f030020;
		public static final int activity_doctor_patient_medical_record_modify=0x7f030021;
		public static final int activity_doctor_patient_phy_info=0x7f030022;
		public static final int activity_doctor_patient_phy_info_add=0x7f030023;
		public static final int activity_doctor_patient_phy_info_modify=0x7f030024;
		public static final int activity_doctor_patient_search=0x7f030025;
		public static final int activity_doctor_patient_search2=0x7f030026;
		public static final int activity_doctor_patient_study=0x7f030027;
		public static final int activity_doctor_patient_study_add=0x7f030028;
		public static final int activity_doctor_patient_study_modify=0x7f030029;
		public static final int activity_doctor_patient_summary=0x7f03002a;
		public static final int activity_doctor_patient_treat=0x7f03002b;
		public static final int activity_doctor_patient_treat_add=0x7f03002c;
		public static final int activity_doctor_patient_treat_modify=0x7f03002d;
		public static final int activity_doctor_patient_voice_rcd_hint_window=0x7f03002e;
		public static final int activity_doctor_patients=0x7f03002f;

		public static final int activity_add_research=0x7f030003;
		public static final int activity_add_to_group_chat=0x7f030004;

		public static final int activity_add_treat_operation=0x7f030005;
		public static final int activity_addpatient=0x7f030006;
		public static final int activity_ceshi_main=0x7f030007;

		public static final int activity_samples=0x7f03004b;

		public static final int activity_my_colleague=0x7f030039;

		public static final int activity_my_colleague_and_patient=0x7f03003b;

		public static final int activity_patient_consultation=0x7f030046;
		public static final int activity_patient_dialog=0x7f030047;
		public static final int activity_patient_problemlist=0x7f030048;
		public static final int activity_photos=0x7f030049;

		public static final int activity_crash_show=0x7f030009;

		public static final int activity_doctor_message_patient=0x7f030014;

		public static final int activity_edit_patient=0x7f030032;
		public static final int activity_electronic_health_record=0x7f030033;
		public static final int activity_health_record=0x7f030034;

		public static final int activity_login_doctor_guide=0x7f030037;
		public static final int activity_main=0x7f030038;

		public static final int activity_research_particulars=0x7f03004a;

		public static final int activity_search_main=0x7f03004c;
		public static final int activity_web_view=0x7f03004d;

		public static final int add_follow_content=0x7f03004e;
		public static final int add_follow_content_item=0x7f03004f;

		public static final int add_mycolleague_contacts_item=0x7f030050;
		public static final int add_mycolleague_contants=0x7f030051;
		public static final int add_mycolleague_tongxin=0x7f030052;
		public static final int add_to_group_chat_istview_child=0x7f030053;
		public static final int add_to_group_chat_listview_group=0x7f030054;
		public static final int add_work_main=0x7f030055;
		public static final int add_work_main_child_item=0x7f030056;
		public static final int add_work_main_group_item=0x7f030057;
		public static final int advertisment=0x7f030058;
		public static final int alertdialogmessage=0x7f030059;
		public static final int alertdialogselect=0x7f03005a;
		public static final int alertdialogselect_item=0x7f03005b;
		public static final int appupdate_notification_item=0x7f03005c;
		public static final int list_item_popupwindow=0x7f030086;
		public static final int list_layout_item_quto=0x7f030087;
		public static final int list_view_linear_layout_follow_up_time_text=0x7f030088;
		public static final int list_view_time_line_lines=0x7f030089;

		public static final int health_record_add_yundong=0x7f03007d;
		public static final int dialog=0x7f030065;
		public static final int dialog_radio=0x7f030066;
		public static final int doctor_search_patient_item=0x7f030067;
		public static final int edit_patient_item1=0x7f030068;
		public static final int experience_mode_title_back=0x7f030069;
		public static final int follow_picker=0x7f03006a;
		public static final int formcustomspinner=0x7f03006b;

		public static final int fragment_image=0x7f03006c;
		public static final int fragment_main=0x7f03006d;

		public static final int fragment_notification1=0x7f03006e;
		public static final int fragment_notification2=0x7f03006f;
		public static final int fragment_notification3=0x7f030070;
		public static final int fragment_notification4=0x7f030071;
		public static final int fragment_notification5=0x7f030072;
		public static final int function_of_linear=0x7f030073;
		public static final int health_record_add_maibo=0x7f030074;
		public static final int health_record_add_myself=0x7f030075;
		public static final int health_record_add_shuimian=0x7f030076;
		public static final int health_record_add_tiwen=0x7f030077;
		public static final int health_record_add_tizhong=0x7f030078;
		public static final int health_record_add_xuetang=0x7f030079;
		public static final int health_record_add_xueya=0x7f03007a;
		public static final int health_record_add_yao=0x7f03007b;
		public static final int health_record_add_yinshi=0x7f03007c;
		public static final int item=0x7f03007e;
		public static final int item_user_friend=0x7f03007f;
		public static final int layout0_listitem1=0x7f030080;
		public static final int layout0_listtwo=0x7f030081;
		public static final int layout_0=0x7f030082;
		public static final int lines=0x7f030083;
		public static final int lines_height_more=0x7f030084;
		public static final int lines_height_one=0x7f030085;
		public static final int listitem_mypatients=0x7f03008a;
		public static final int listitem_patient_consultation=0x7f03008b;
		public static final int listitem_patient_exam=0x7f03008c;
		public static final int listitem_patient_health_record=0x7f03008d;
		public static final int listitem_patient_medical_history=0x7f03008e;
		public static final int listitem_patient_medical_record=0x7f03008f;
		public static final int listitem_patient_phy_info=0x7f030090;
		public static final int listitem_patient_study=0x7f030091;
		public static final int listitem_patient_treat=0x7f030092;
		public static final int listview_chemotherapy_course_of_treatment=0x7f030093;
		public static final int listview_footer=0x7f030094;
		public static final int listview_health_record_item=0x7f030095;
		public static final int listview_items_buildes=0x7f030096;
		public static final int listview_search_text=0x7f030097;
		public static final int main_item_three_line_row=0x7f030098;

		public static final int medicalwheel=0x7f030099;
		public static final int modify_paitentgroup_item=0x7f03009a;
		public static final int modify_patientgroup=0x7f03009b;
		public static final int my_colleague_add_doctor_black_border=0x7f03009c;
		public static final int my_colleague_listview_item=0x7f03009d;
		public static final int number_picker=0x7f03009e;
		public static final int patient_dialog_listview_item_left=0x7f03009f;
		public static final int patient_dialog_listview_item_left_image=0x7f0300a0;
		public static final int patient_dialog_listview_item_right=0x7f0300a1;
		public static final int patient_dialog_listview_item_right_image=0x7f0300a2;
		public static final int patient_problem_list_listview_item=0x7f0300a3;
		public static final int pen_content=0x7f0300a4;
		public static final int popwindow=0x7f0300a5;

		public static final int problem_listview_item=0x7f0300a6;
		public static final int progress_dialog=0x7f0300a7;
		public static final int pull_to_refresh_head=0x7f0300a8;
		public static final int remark=0x7f0300a9;
		public static final int save=0x7f0300ad;
		public static final int selecttime_main=0x7f0300ae;

		public static final int setting_list_item_popupwindow=0x7f0300b0;
		public static final int setting_list_item_popupwindow_patient=0x7f0300b1;
		public static final int setting_list_item_popupwindow_smile=0x7f0300b2;
		public static final int setting_task_detail_popupwindow=0x7f0300b3;
		public static final int shake_umeng_socialize_scrshot_snapshot=0x7f0300b4;
		public static final int shake_umeng_socialize_share_dlg=0x7f0300b5;
		public static final int show_patientgroup_popupwindow=0x7f0300b6;
		public static final int spinner_add_patient=0x7f0300b7;
		public static final int spinner_add_patient1=0x7f0300b8;
		public static final int submenu=0x7f0300b9;
		public static final int submenu_item=0x7f0300ba;
		public static final int tabhost_item=0x7f0300bb;
		public static final int tabhost_item2=0x7f0300bc;

		public static final int task_detail_popupwindow=0x7f0300bf;
		public static final int time=0x7f0300c0;
		public static final int time_more=0x7f0300c1;

		public static final int timeline=0x7f0300c3;
		public static final int tongyong_edittext=0x7f0300c5;
		public static final int tongyong_name_name=0x7f0300c6;

		public static final int tongyong_remark=0x7f0300c9;

		public static final int umeng_bak_at_list=0x7f0300d2;
		public static final int umeng_bak_at_list_item=0x7f0300d3;
		public static final int umeng_bak_platform_item_simple=0x7f0300d4;
		public static final int umeng_bak_platform_selector_dialog=0x7f0300d5;
		public static final int umeng_fb_activity_contact=0x7f0300d6;
		public static final int umeng_fb_activity_conversation=0x7f0300d7;
		public static final int umeng_fb_list_header=0x7f0300d8;
		public static final int umeng_fb_list_item=0x7f0300d9;
		public static final int umeng_fb_new_reply_alert_dialog=0x7f0300da;
		public static final int umeng_socialize_actionbar=0x7f0300db;
		public static final int umeng_socialize_at_item=0x7f0300dc;
		public static final int umeng_socialize_at_overlay=0x7f0300dd;
		public static final int umeng_socialize_at_view=0x7f0300de;
		public static final int umeng_socialize_base_alert_dialog=0x7f0300df;
		public static final int umeng_socialize_base_alert_dialog_button=0x7f0300e0;
		public static final int umeng_socialize_bind_select_dialog=0x7f0300e1;
		public static final int umeng_socialize_comment_content=0x7f0300e2;
		public static final int umeng_socialize_comment_detail=0x7f0300e3;
		public static final int umeng_socialize_comment_detail_nomap=0x7f0300e4;
		public static final int umeng_socialize_comment_item=0x7f0300e5;
		public static final int umeng_socialize_comment_more=0x7f0300e6;
		public static final int umeng_socialize_comment_view=0x7f0300e7;
		public static final int umeng_socialize_composer_header=0x7f0300e8;
		public static final int umeng_socialize_facebook_login_activity_layout=0x7f0300e9;
		public static final int umeng_socialize_failed_load_page=0x7f0300ea;
		public static final int umeng_socialize_full_alert_dialog=0x7f0300eb;
		public static final int umeng_socialize_full_alert_dialog_item=0x7f0300ec;
		public static final int umeng_socialize_full_curtain=0x7f0300ed;
		public static final int umeng_socialize_oauth_dialog=0x7f0300ee;
		public static final int umeng_socialize_post_comment=0x7f0300ef;
		public static final int umeng_socialize_post_comment_platform=0x7f0300f0;
		public static final int umeng_socialize_post_share=0x7f0300f1;
		public static final int umeng_socialize_pull_to_refresh_header=0x7f0300f2;
		public static final int umeng_socialize_shareboard_item=0x7f0300f3;
		public static final int umeng_socialize_simple_spinner_item=0x7f0300f4;
		public static final int umeng_socialize_titile_bar=0x7f0300f5;

		public static final int umeng_socialize_titile_bar_comment=0x7f0300f6;
		public static final int umeng_socialize_ucenter=0x7f0300f7;
		public static final int umeng_socialize_ucenter_platform_item=0x7f0300f8;
		public static final int wei_xin_alert_dialog=0x7f0300f9;
		public static final int wheelview_datatime=0x7f0300fa;
		public static final int wheelview_diag_date_picker=0x7f0300fb;
		public static final int wheelview_followup_date_picker=0x7f0300fc;

		public static final int time_picker=0x7f0300c2;

		public static final int tongyong_edit=0x7f0300c4;
		public static final int tongyong_number_year_month_week_day=0x7f0300c7;
		public static final int tongyong_number_year_month_week_day_item=0x7f0300c8;

		public static final int treat_bingli=0x7f0300ca;
		public static final int treat_hualiao=0x7f0300cd;
		public static final int treat_chengyao=0x7f0300cb;
		public static final int treat_jieru=0x7f0300ce;
		public static final int treat_koushu=0x7f0300cf;
		public static final int treat_shoushu=0x7f0300d0;

		public static final int treat_fangliao=0x7f0300cc;

		public static final int treat_zcaoyao=0x7f0300d1;
		public static final int researchs=0x7f0300ab;
		public static final int researchs_item=0x7f0300ac;

		public static final int tabhost_item3=0x7f0300bd;

		public static final int tabhost_item4=0x7f0300be;
		public static final int research_particulars_listv_iew_adapter=0x7f0300aa;

		public static final int selecttimetimepicker=0x7f0300af;

		public static final int date_time_dialog=0x7f030064;
		public static final int date_picker=0x7f030063;

		public static final int activity_dark=0x7f03000a;

		public static final int activity_action_bar_example=0x7f030002;
		public static final int actionbar_layout=0x7f030001;
		public static final int activity_light=0x7f030035;
		public static final int activity_loading_frist=0x7f030036;
		public static final int activity_my_colleague_add_doctor=0x7f03003a;
		public static final int activity_mypatients_add_patient=0x7f03003c;
		public static final int activity_mypatients_add_patient_fail=0x7f03003d;
		public static final int activity_docter_login_changepassword=0x7f03000b;
		public static final int activity_doctor_attestation=0x7f03000c;
		public static final int activity_doctor_audit=0x7f03000d;
		public static final int activity_doctor_information=0x7f03000e;
		public static final int activity_doctor_login=0x7f03000f;
		public static final int activity_doctor_login_forget_password=0x7f030010;
		public static final int activity_doctor_login_resetpassword=0x7f030011;
		public static final int activity_doctor_login_upload_data=0x7f030012;
		public static final int activity_doctor_login_verify_identity=0x7f030013;
		public static final int activity_doctor_register=0x7f030030;
		public static final int activity_doctor_resetting_password=0x7f030031;

		public static final int activity_mypatients_main=0x7f03003e;
		public static final int activity_mypatients_main1=0x7f03003f;
		public static final int activity_myself_main=0x7f030040;
		public static final int activity_myself_main_info=0x7f030041;
		public static final int activity_myself_settings=0x7f030042;
		public static final int activity_new_health_main=0x7f030043;
		public static final int activity_new_health_notification=0x7f030044;
		public static final int activity_new_my_self=0x7f030045;
		public static final int activity_doctor_my_self_xiu_gai_main=0x7f030015;

		public static final int builder_listview=0x7f03005d;
		public static final int builder_listview_adalog=0x7f03005e;
		public static final int builder_listview_items=0x7f03005f;
		public static final int builder_listview_marry=0x7f030060;
		public static final int builderdialog=0x7f030061;
		public static final int chemotherapyname_item=0x7f030062;

		public static final int work_management_addappointment=0x7f0300fd;
		public static final int work_management_addchemotherapy=0x7f0300fe;
		public static final int work_management_addchemotherapy_clearance=0x7f0300ff;
		public static final int work_management_addchemotherapy_item=0x7f030100;
		public static final int work_management_addchemotherapy_medicaine=0x7f030101;
		public static final int work_management_addchemotherapy_modify=0x7f030102;
		public static final int work_management_addchemotherapy_surface=0x7f030103;
		public static final int work_management_addfollow=0x7f030104;
		public static final int work_management_addfollow_item=0x7f030105;
		public static final int work_management_calendar=0x7f030106;
		public static final int work_management_calendar_main=0x7f030107;
		public static final int work_management_calendar_main_item=0x7f030108;
		public static final int work_management_chemotherapys_item=0x7f030109;
		public static final int work_management_content_lv_work_item=0x7f03010a;
		public static final int work_management_main=0x7f03010b;
		public static final int work_management_patientselect=0x7f03010c;
		public static final int work_management_patientselect_alert_dialog_menu_layout=0x7f03010d;
		public static final int work_management_patientselect_list_group_item=0x7f03010e;
		public static final int work_management_patientselect_main=0x7f03010f;
		public static final int work_management_patientselect_main1=0x7f030110;
		public static final int work_management_patientselect_patient_item=0x7f030111;
		public static final int work_management_preview=0x7f030112;
		public static final int work_management_template=0x7f030113;
		public static final int work_management_workselect=0x7f030114;
	}
}
