package com.jaldeno.doctor;

public final class R {

    public static final class id {
        //修改患者生理信息页面
        public static final int doctor_patient_physiological_info_return = 2131362119;                     //返回对象
        public static final int doctor_patient_physiological_info_returnTextView = 2131362117;             //返回TextView
        public static final int doctor_patient_phy_info_modify_xueya_value_max = 2131362154;               //血压最大值
        public static final int doctor_patient_phy_info_modify_xueya_value2 = 2131362153;
        public static final int doctor_patient_phy_info_modify_xueya_value3 = 2131362155;
        public static final int doctor_patient_phy_info_modify_xueya_value4 = 2131362156;


        //修改患者治疗记录界面
        public static final int doctor_patient_treat_modify_structure_value = 2131362256;                   //结构的值
        public static final int doctor_patient_treat_modify_name_value = 2131362250;                        //名称的值
        public static final int doctor_patient_treat_modify_returnTextView = 2131362247;                    //返回名称textView
        public static final int doctor_patient_treat_modify_return = 2131362248;                            //返回对象
        public static final int doctor_patient_treat_modify_date_value = 2131362253;                        //修改时间值
        public static final int doctor_patient_treat_modify_note_value = 2131362258;                        //修改备注值
        public static final int doctor_patient_treat_modify_save = 2131362262;                              //修改保存按钮

        public static final int doctor_patient_treat_modify_cancel = 2131362261;                            //修改界面取消按钮

        //修改患者的治疗界面
        public static final int doctor_patient_treat_modify_context = 2131362254;                           //内容的值

        //添加之治疗界面控件
        public static final int doctor_patient_treat_add_name_value = 2131362245;                           //名称值
        public static final int doctor_patient_treat_add_name_value_textView = 2131362246;                  //名称textView
        public static final int doctor_patient_treat_add_date_value = 2131361832;                           //治疗记录时间值
        public static final int doctor_patient_treat_add_context = 2131361833;                              //治疗记录内容值
        public static final int doctor_patient_treat_add_structure_value = 2131361835;                      //治疗记录结构值
        public static final int doctor_patient_treat_add_note_value = 2131361837;                           //治疗记录备注的值
        public static final int doctor_patient_treat_add_save = 2131361841;                                 //添加保存按钮
        public static final int doctor_patient_treat_add_cancel = 2131361840;                               //添加界面取消按钮

        //修改患者的检查报告
        public static final int doctor_patient_study_modify_return  = 2131362212;                           //返回对象
        public static final int doctor_patient_study_modify_returnTextView = 2131362211;                    //返回对象文本
        public static final int listitem_patient_study_modify_xingxiang = 2131362219;
        public static final int listitem_patient_study_modify_report_list = 2131362220;
        public static final int doctor_patient_study_modify_date = 2131362213;                              //检查记录时间的值
        public static final int doctor_patient_study_modify_structure_value = 2131362217;                   //检查结构的值
        public static final int doctor_patient_study_modify_save = 2131362224;                              //完成修改按钮
        public static final int doctor_patient_study_modify_cancel = 2131362223;                            //取消修改按钮

        //添加患者的检查报告页面控件
        public static final int doctor_patient_study_add_return = 2131362199;                               //返回对象
        public static final int doctor_patient_study_add_returnTextView = 2131362198;                       //返回对象文本
        public static final int listitem_patient_study_xingxiang = 2131362747;
        public static final int listitem_patient_study_report_list = 2131362748;
        public static final int doctor_patient_study_add_date = 2131362200;                                 //检查记录时间的值
        public static final int doctor_patient_study_add_structure_value = 2131362204;                      //检查结构的值
        public static final int doctor_patient_study_add_save = 2131362210;                                 //添加报告界面保存按钮
        public static final int doctor_patient_study_add_cancel = 2131362209;                               //添加报告界面取消按钮

        public static final int mypatientsAddPatientReturnTextView = 2131362348;                            //返回的textView
        public static final int mypatientsAddPatientReturnButton = 2131362349;                              //返回的按钮
        public static final int mypatientsAddPatientEditText1 = 2131362350;
        public static final int mypatientsAddPatientEditText2 = 2131362351;
        public static final int mypatientsAddPatientSpinner3 = 2131362352;
        public static final int mypatientsAddPatientTextView4 = 2131362353;
        public static final int mypatientsAddPatientEditText4 = 2131362354;
        public static final int mypatientsAddPatientAddButton = 2131362355;                                 //添加患者按钮

        public static final int mypatientsAddPatientButton = 2131362017;
        //我的患者详情页----添加治疗按钮的控件
        public static final int doctor_patient_treat_return = 2131362240;                                      //返回按钮
        public static final int doctor_patient_treat_returnTextView = 2131362238;                              //返回按钮文本
        public static final int doctor_patient_treat_listview = 2131362241;                                    //ListView
        public static final int doctor_patient_treat_add_returnTextView = 2131362242;                          //添加按钮返回名称
        public static final int doctor_patient_treat_add_return = 2131362243;                                  //添加按钮返回
        //添加治疗
        public static final int doctor_patient_treat_add_name = 2131362244;                                    //名称
        public static final int doctor_patient_treat_add_date = 2131361830;                                    //日期
        public static final int doctor_patient_treat_add_date2 = 2131361831;
        public static final int get_time_btn = 2131361861;                                                         //时间选择按钮
        public static final int doctor_patient_treat_add_structure = 2131361834;                               //结构
        public static final int doctor_patient_treat_add_note = 2131361836;                                    //备注


        //我的患者界面---------------添加用户检查报告界面的控件
        public static final int doctor_patient_study_return = 2131362196;                                      //返回按钮
        public static final int doctor_patient_study_returnTextView = 2131362194;                              //返回按钮文本
        public static final int doctor_patient_study_listview = 2131362197;                                    //检查报告listview
        public static final int doctor_patient_study_add = 2131362195;                                         //添加按钮
        public static final int doctor_patient_study_add_date2 = 2131362201;                                  //日期点击框
        public static final int doctor_patient_study_add_record_time = 2131362202;                            //记录时间
        public static final int doctor_patient_study_add_structure = 2131362203;                              //添加结构
        public static final int doctor_patient_study_add_note = 2131362205;                                    //添加备注信息
        public static final int doctor_patient_study_sreport_value = 2131362206;

        public static final int doctor_patient_study_add_show_upload = 2131362207;                             //显示上传

        public static final int doctor_patient_study_add_upload = 2131362208;                                  //添加报告页面的上传按钮
        //修改检查报告界面的控件
        public static final int doctor_patient_study_modify_date2 = 2131362214;                               //日期点击框
        public static final int doctor_patient_study_modify_show_upload = 2131362221;                        //检查报告显示value
        public static final int doctor_patient_study_modify_upload = 2131362222;                              //检查报告上传按钮


        //我的患者详情页----添加生理信息按钮的控件
        public static final int doctorpatientinfoTextView = 2131362121;
        public static final int doctorpatientinfo = 2131362123;


        public static final int health_record_add_tiwen1 = 2131362644;                                         //体温值
        public static final int health_record_add_shuimian_zhi = 2131362642;                                   //睡眠值
        public static final int health_record_add_shuimian_note = 2131362643;
        public static final int health_record_add_shuimian_shi = 2131362641;

        public static final int health_record_add_yundong_shi = 2131362661;
        public static final int health_record_add_yundong_note = 2131362662;
        public static final int health_record_add_yao_value = 2131362654;                                      //药物的药量
        public static final int health_record_add_yao_unit = 2131362655;                                       //药物的药量单位


        public static final int health_record_add_maibo1 = 2131362635;
        public static final int health_record_add_tiwen2 = 2131362646;
        public static final int health_record_add_xuetang1 = 2131362648;
        public static final int health_record_add_xuetang2 = 2131362650;


        public static final int health_record_add_yinshi_note = 2131362657;                                         //备注的值
        public static final int health_record_add_shousuo = 2131362651;                                             //收缩血压
        public static final int health_record_add_shuzhang = 2131362652;                                            //舒张血压

        public static final int imageView1_lititem_patient_medical_record = 2131362737;
        public static final int listitem_patient_medical_record_item_title = 2131362736;
        public static final int imageView1_lititem_patient_medical_record_image = 2131362738;
        public static final int listitem_patient_medical_history1 = 2131362724;
        public static final int listitem_patient_medical_history11 = 2131362725;
        public static final int listitem_patient_medical_history12 = 2131362726;

        public static final int listitem_patient_medical_history2 = 2131362729;
        public static final int listitem_patient_medical_history21 = 2131362730;
        public static final int listitem_patient_medical_history22 = 2131362731;

        public static final int listitem_patient_medical_history3 = 2131362732;
        public static final int listitem_patient_medical_history31 = 2131362733;
        public static final int listitem_patient_medical_history32 = 2131362734;

        public static final int listitem_patient_phy_info_item_title = 2131362740;



        public static final int listitem_patient_treat_item_title = 2131362749;                                 //患者治疗列表模块
        public static final int listitem_patient_medical_history_item_title_images = 2131362728;                //患者病历的图片
        public static final int imageView_listitem11 = 2131362727;


        public static final int listitem_patient_health_record_item_title = 2131362720;
        public static final int listitem_patient_health_record_item_context = 2131362721;
        public static final int listitem_patient_study_item_title = 2131362745;
        public static final int listitem_patient_health_record_item_contexts = 2131362741;

        public static final int health_record_add_yao_name = 2131362653;                                      //药物的药物名
        public static final int health_record_add_yinshi_name = 2131362656;                                     //饮食的名称
        public static final int listView_health_record = 2131362327;

        //修改生理信息界面的控件

        public static final int editText1_xiu_gai = 2131361934;
        public static final int editText2_xiu_gai = 2131361940;
        public static final int editText3_xiu_gai = 2131361936;
        public static final int editText4_xiu_gai = 2131361938;
        public static final int editText5_xiu_gai = 2131361944;
        public static final int editText6_xiu_gai = 2131361946;
        public static final int editText7_xiu_gai = 2131361948;
        public static final int editText8_xiu_gai = 2131361950;
        public static final int editText9_xiu_gai = 2131361952;
        public static final int editText10_xiu_gai = 2131361954;


        public static final int editText1_tiwen_value = 2131362645;                                       //修改体温的第一个输入框中得数值
        public static final int editText1_xuetang_value = 2131362649;                                      //修改血糖的第一个输入框的数值


        public static final int list1 = 2131362064;
        public static final int list2 = 2131362068;
        public static final int list3 = 2131362071;
        public static final int list4 = 2131362072;
        public static final int list5 = 2131362074;
        public static final int list6 = 2131362075;
        public static final int list7 = 2131362077;
        public static final int list8 = 2131362078;
        public static final int imageView1_medical_history = 2131362056;
        public static final int followPicker = 2131362328;
        public static final int follow_selectname = 2131362576;
        public static final int follow_day = 2131362577;
        public static final int follow_month = 2131362578;
        public static final int follow_year = 2131362579;


        public static final int imageView1_editpatient_editPatient = 2131362290;
        public static final int editText1_doctor = 2131362178;
        public static final int listView1_doctor = 2131362180;

        public static final int doctorpatientinfoTextView_search_return = 2131362169;
        public static final int doctor_patient_search_return_back = 2131362168;
        public static final int linearLayout1_patient_info = 2131362321;

        //--------------------------------------病人信息模块-------------------------------------------------------------------------
        public static final int listitem_patient_phy_info_item_line = 2131362739;
        public static final int imageView1_patient_photos = 2131362309;                                        //病人ImageView的点击事件
        public static final int edit_patient_experience_mode = 2131361818;
        public static final int editText1_editPatient = 2131362289;
        public static final int editText1_fragment_notification1 = 2131362596;
        public static final int editText2_fragment_notification1 = 2131362587;
        public static final int editText1_fragment_notification2 = 2131362599;
        public static final int editText2_fragment_notification2 = 2131362604;
        public static final int editText1_fragment_notification3 = 2131362607;
        public static final int editText2_fragment_notification3 = 2131362615;
        public static final int editText3_fragment_notification4 = 2131362625;
        public static final int editText1_fragment_notification4 = 2131362618;
        public static final int editText2_fragment_notification4 = 2131362619;
        public static final int editText1_fragment_notification5 = 2131362632;
        public static final int editText2_fragment_notification5 = 2131362628;
        public static final int editText3_fragment_notification5 = 2131362629;
        public static final int listView1_popwindow = 2131362839;
        public static final int linearLayout1_imageview = 2131362583;
        public static final int horizontalScrollView = 2131362294;
        public static final int listView1_search = 2131362466;

        public static final int doctor_patient_search_tv_title = 2131362182;
        public static final int doctor_patient_search_ll_ll = 2131362177;
        public static final int doctor_patient_search_ll_search = 2131362171;
        public static final int doctor_patient_search_ll = 2131362173;
        public static final int doctor_patient_search_search_edit = 2131362174;
        public static final int doctor_patient_search_listView_data_dic_diseases = 2131362190;
        public static final int doctor_patient_search_listView = 2131362193;
        public static final int doctor_patient_search_fl = 2131362167;
        public static final int doctor_patient_search_close_img = 2131362185;

        public static final int layout_list = 2131362376;

        // ---------------------------------------自定义选择框------------------------------------------------------------------------------------------
        public static final int left = 2131361795;
        public static final int half_textview = 2131362877;
        public static final int listView1_pen_content = 2131362836;

        // ---------------------------------------自定义ListView下拉------------------------------------------------------------------------------------------
        public static final int head = 2131363330;
        public static final int head_arrowImageView = 2131362847;
        public static final int head_contentLayout = 2131362846;
        public static final int head_lastUpdatedTextView = 2131362850;
        public static final int head_progressBar = 2131362848;
        public static final int head_tipsTextView = 2131362849;

        public static final int line_layout_img_delete = 2131362797;
        public static final int linear_onclick_add_patient = 2131361928;
        public static final int linear_attestation_click = 2131361873;
        public static final int lin_click_indcution = 2131361883;
        public static final int edt_password = 2131361881;
        public static final int edt_doctor_name = 2131361882;
        public static final int edt_affiliated_hospital = 2131361884;
        public static final int edt_doctor_message = 2131361931;
        public static final int img_text_patient_number_background_add = 2131361930;
        public static final int imageView1 = 2131361809;
        public static final int lines_1 = 2131363182;
        public static final int lines_2 = 2131363184;
        public static final int lines_3 = 2131363189;
        public static final int lines_4 = 2131363192;
        public static final int lines_5 = 2131363193;
        public static final int lines_6 = 2131363196;
        public static final int img_delete_time_line = 2131362798;
        public static final int imageView1_look = 2131362658;
        public static final int imageView1_chufangdang = 2131363004;
        public static final int imageView1_medical_history_koushu = 2131362978;
        public static final int imageView1_patient_treat = 2131362750;
        public static final int imageView1_patient_treat_caoyao = 2131362770;
        public static final int ivg_1 = 2131362462;
        public static final int imageView1_patient_photos_1 = 2131362693;
        public static final int listitem_mypatients_image = 2131362708;
        public static final int listitem_mypatients_name = 2131362709;
        public static final int listitem_mypatients_disease = 2131362710;
        public static final int listitem_mypatients_followup = 2131362711;
        public static final int listitem_patient_consultation_image = 2131362712;
        public static final int listitem_patient_consultation_math = 2131362713;
        public static final int listitem_patient_consultation_commment = 2131362714;
        public static final int listitem_patient_consultation_name = 2131362715;
        public static final int listitem_patient_consultation_time = 2131362716;
        public static final int listitem_patient_exam_item_line = 2131362717;
        public static final int listitem_patient_exam_item_title = 2131362718;
        public static final int listitem_patient_medical_history_item_title = 2131362722;
        public static final int listitem_patient_medical_record_line = 2131362735;
        public static final int listitem_patient_treat_report_list = 2131362767;
        public static final int listitem_mycolleague_consultation_math = 2131362814;
        public static final int imageView1_ResearchParticularsListViewAdapter = 2131362853;
        public static final int imageView1_bitmap_yulan = 2131362080;
        public static final int item_user_friend_tv_lines = 2131362667;
        public static final int main_line = 2131362347;
        public static final int imageView1_medical_historys = 2131362082;
        public static final int my_colleague_listView = 2131361854;
        public static final int iv_mycolleague_add = 2131361849;
        public static final int linearLayout1 = 2131361824;
        public static final int img_patient_photos = 2131362322;
        public static final int linearlayout1_login_doctor_guide = 2131362330;
        public static final int img1 = 2131362306;
        public static final int linearLayout1_builder_listview = 2131362518;
        public static final int img_patient_phone = 2131362325;
        public static final int imageView2 = 2131362331;
        public static final int imageView3 = 2131362332;
        public static final int group_item_name = 2131362499;
        public static final int ll_group_item = 2131362498;
        public static final int group_item_count = 2131362500;
        public static final int my_colleague_add_tongxin = 2131362341;
        public static final int my_colleague_add_contants = 2131362342;
        public static final int ll_add_mycolleague_contacts = 2131362473;
        public static final int ll_add_mycolleague_contacts2 = 2131362476;
        public static final int lv_contants = 2131362483;
        public static final int linearLayout56 = 2131362437;
        public static final int linearLayout_builder1 = 2131362523;
        public static final int linearLayout_builder2 = 2131362526;
        public static final int linearLayout_builder3 = 2131362529;
        public static final int linearLayout_builder4 = 2131362532;
        public static final int linearLayout_builder1_marry = 2131362540;
        public static final int linearLayout_builder2_marry = 2131362543;
        public static final int month = 2131362869;
        public static final int ll_title = 2131362665;
        public static final int itemText = 2131362663;
        public static final int gridview = 2131363296;
        public static final int linearLayout_listView_item_click = 2131362664;
        public static final int linear_listView_health_record_item_line_white = 2131362779;
        public static final int linear_listView_health_record_item_marTop = 2131362780;
        public static final int list_item_linear_whole_layout = 2131362778;
        public static final int linear_layout_title_name = 2131362781;
        public static final int listview_foot_more = 2131362777;
        public static final int linear_medicate = 2131362790;
        public static final int header = 2131363088;
        public static final int menu_settings = 2131363355;
        public static final int linear = 2131362184;
        public static final int layout_zidingyi1 = 2131362188;
        public static final int lv_popup_list = 2131362896;

        public static final int doctor_patient_search_return = 2131362181;
        public static final int doctor_patient_study_modify_delete = 2131362006;
        public static final int doctor_patient_study_modify_record_time = 2131362215;
        public static final int doctor_patient_study_modify_structure = 2131362216;
        public static final int doctor_patient_summary_ABOblood_type = 2131362233;
        public static final int doctor_patient_summary_Rhblood_type = 2131362234;
        public static final int doctor_patient_summary_birthday = 2131362230;
        public static final int doctor_patient_summary_county = 2131362231;
        public static final int doctor_patient_summary_first = 2131362226;
        public static final int doctor_patient_summary_gender = 2131362229;
        public static final int doctor_patient_summary_marriage = 2131362232;
        public static final int doctor_patient_summary_name = 2131362228;
        public static final int doctor_patient_summary_photo = 2131362227;
        public static final int doctor_patient_summary_return = 2131362225;
        public static final int doctor_patient_treat_add = 2131362239;
        public static final int doctor_patient_treat_modify_date = 2131362251;
        public static final int doctor_patient_treat_modify_date2 = 2131362252;
        public static final int doctor_patient_treat_modify_name = 2131362249;
        public static final int doctor_patient_treat_modify_note = 2131362257;
        public static final int doctor_patient_treat_modify_structure = 2131362255;
        public static final int doctor_search_listview = 2131362176;
        public static final int doctor_search_patient_item_tv_name = 2131362572;
        public static final int editText1_fragment_notifation3 = 2131362610;
        public static final int edt_auth_code = 2131361879;
        public static final int edt_auth_code_resetting = 2131362284;
        public static final int edt_doctor_sencod_name_resetting = 2131362287;
        public static final int edt_password_frist_resetting = 2131362286;
        public static final int edt_phone = 2131361878;
        public static final int edt_phone_resetting = 2131362283;
        public static final int elist = 2131363322;
        public static final int et_msg_search = 2131363325;
        public static final int follow_picker1 = 2131362914;
        public static final int formcustomspinner_list = 2131362582;
        public static final int head_layout = 2131363329;
        public static final int health_record_add_myself_jiaocao = 2131362637;
        public static final int health_record_add_myself_pilao = 2131362639;
        public static final int health_record_add_myself_shimian = 2131362640;
        public static final int health_record_add_myself_tengt = 2131362636;
        public static final int health_record_add_myself_yiyu = 2131362638;
        public static final int health_record_add_tizhong1 = 2131362647;
        public static final int health_record_add_yundong_qiang = 2131362660;
        public static final int home_loading_layout = 2131362843;
        public static final int icon = 2131362580;
        public static final int imageView1_facution = 2131362272;
        public static final int imageView1_listitem_patient_exam = 2131362719;
        public static final int imageView1_listitem_patient_medical_history = 2131362723;
        public static final int imageView1_patient_item1 = 2131362573;
        public static final int imageView1_searchbutton = 2131362186;
        public static final int imageView2_buttoncanl = 2131362187;
        public static final int img_doctor_photos = 2131361872;
        public static final int img_friend_avatar = 2131362668;
        public static final int img_list_title_record = 2131362871;
        public static final int img_medical_phosts = 2131362786;
        public static final int increment = 2131362815;
        public static final int iv_activity_patient_health_consult = 2131361853;
        public static final int iv_activity_patient_health_consultTextView = 2131362339;
        public static final int iv_photo = 2131362456;
        public static final int label = 2131362581;
        public static final int leftToRight = 2131361799;
        public static final int linear_layout_background = 2131362678;
        public static final int linear_layout_follow_up_time = 2131362787;
        public static final int linear_layout_medical = 2131362785;
        public static final int linear_layout_remark_delete = 2131362795;
        public static final int linear_message_email = 2131362366;
        public static final int linear_research_particulars_education = 2131362461;
        public static final int linearlayotu_editPatient = 2131362291;
        public static final int linearlayout_search_list = 2131362191;
        public static final int liner_layout_chemotherapy = 2131362788;
        public static final int listView = 2131363056;
        public static final int listView1_builder_listview = 2131362519;
        public static final int list_friends = 2131363326;
        public static final int listview_foot_progress = 2131362776;
        public static final int ll_doctor_search_patient_item = 2131362571;
        public static final int message = 2131363331;
        public static final int modif_ll_patient_group_selected = 2131362806;
        public static final int modify_patientgroup_ll_group = 2131362811;
        public static final int modify_patientgroup_title_tv_back = 2131362809;
        public static final int modify_patientgroup_title_tv_edit = 2131362810;
        public static final int modifypaitentgroup_groupname = 2131362807;
        public static final int modifypaitentgroup_ischecked = 2131362808;
        public static final int my_colleague_listview_item_imageView1 = 2131362813;
    }
}
