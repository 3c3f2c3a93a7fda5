package com.jaldeno.doctor;

public final class R {

    public static final class style {
        public static final int ActivityTheme=0x7f09001c;
        public static final int AiTheme=0x7f090035;
        public static final int AiThemeSample=0x7f090001;
        public static final int AiThemeSample_Light=0x7f090002;
        public static final int AiTheme_Light=0x7f090036;
        public static final int AiWidget=0x7f090003;
        public static final int AiWidget_EditText=0x7f09000a;
        public static final int AiWidget_EditText_NumberPickerInputText=0x7f090009;
        public static final int AiWidget_EditText_NumberPickerInputText_Light=0x7f090006;
        public static final int AiWidget_ImageButton=0x7f09000d;
        public static final int AiWidget_ImageButton_NumberPickerDownButton=0x7f09000c;
        public static final int AiWidget_ImageButton_NumberPickerDownButton_Light=0x7f090008;
        public static final int AiWidget_ImageButton_NumberPickerUpButton=0x7f09000b;
        public static final int AiWidget_ImageButton_NumberPickerUpButton_Light=0x7f090007;
        public static final int AiWidget_Light_NumberPicker=0x7f090005;
        public static final int AiWidget_NumberPicker=0x7f090004;
        public static final int AnimationPreview=0x7f090025;
        public static final int AppBaseTheme=0x7f090019;
        public static final int AppTheme=0x7f09001a;
        public static final int BlueFlor=0x7f090026;
        public static final int BlueFlor_ActionBar=0x7f090027;
        public static final int BlueFlor_ActionBar_BtnLeft=0x7f090029;
        public static final int BlueFlor_ActionBar_BtnLeft_usemeng=0x7f09002a;
        public static final int BlueFlor_ActionBar_BtnRight=0x7f09002b;
        public static final int BlueFlor_ActionBar_BtnText=0x7f09002c;
        public static final int BlueFlor_ActionBar_ContainerLeft=0x7f09002e;
        public static final int BlueFlor_ActionBar_ContainerRight=0x7f09002f;
        public static final int BlueFlor_ActionBar_Icon=0x7f09002d;
        public static final int BlueFlor_ActionBar_Title=0x7f090028;
        public static final int DialogStyle=0x7f090014;
        public static final int Dialog_Fullscreen=0x7f090012;
        public static final int FullscreenActionBarStyle=0x7f090034;
        public static final int FullscreenTheme=0x7f090033;
        public static final int IMTheme_Basic=0x7f090031;
        public static final int IMTheme_Transparent=0x7f090032;
        public static final int MyCheckBox=0x7f090030;
        public static final int Notitle_Fullscreen=0x7f090013;
        public static final int Theme_UMDefault=0x7f090040;
        public static final int Theme_UMDialog=0x7f09003f;
        public static final int WheelViewDialog=0x7f09001d;
        public static final int actionbar_def_style=0x7f09001b;
        public static final int dialog=0x7f090022;
        public static final int dialogAnim=0x7f090015;
        public static final int divider_horizontal=0x7f090016;
        public static final int divider_vertical=0x7f090017;
        public static final int item_WheelView=0x7f09001e;
        public static final int lan_DialogWindowAnim=0x7f09000f;
        public static final int loading_small=0x7f09001f;
        public static final int notitleDialog=0x7f090011;
        public static final int progress_dialog=0x7f090018;
        public static final int radioButton=0x7f090023;
        public static final int scrshot_dlg_style=0x7f09000e;
        public static final int snapshotDialogWindowAnim=0x7f090010;
        public static final int title_back_textview=0x7f090000;
        public static final int tweet_largeCustomProgressBar=0x7f090021;
        public static final int umeng_socialize_action_bar_item_im=0x7f090038;
        public static final int umeng_socialize_action_bar_item_tv=0x7f090039;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f090037;
        public static final int umeng_socialize_dialog_anim_fade=0x7f09003d;
        public static final int umeng_socialize_dialog_animations=0x7f09003c;
        public static final int umeng_socialize_divider=0x7f090041;
        public static final int umeng_socialize_edit_padding=0x7f090043;
        public static final int umeng_socialize_list_item=0x7f090042;
        public static final int umeng_socialize_popup_dialog=0x7f09003b;
        public static final int umeng_socialize_popup_dialog_anim=0x7f09003a;
        public static final int umeng_socialize_shareboard_animation=0x7f09003e;
        public static final int weekName=0x7f090024;
        public static final int widget_listview=0x7f090020;
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle=0x00000001;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle=0x00000000;
        public static final int CircleImageView_border_color=0x00000001;
        public static final int CircleImageView_border_width=0x00000000;
        public static final int CustomShapeImageView_shape=0x00000000;
        public static final int CustomShapeImageView_svg_raw_resource=0x00000001;
        public static final int DrawImageView_fillColor=0x00000000;
        public static final int MultiDirectionSlidingDrawer_allowSingleTap=0x00000005;
        public static final int MultiDirectionSlidingDrawer_animateOnClick=0x00000006;
        public static final int MultiDirectionSlidingDrawer_bottomOffset=0x00000003;
        public static final int MultiDirectionSlidingDrawer_content=0x00000002;
        public static final int MultiDirectionSlidingDrawer_direction=0x00000000;
        public static final int MultiDirectionSlidingDrawer_handle=0x00000001;
        public static final int MultiDirectionSlidingDrawer_topOffset=0x00000004;
        public static final int NumberPicker_android_fadingEdgeLength=0x00000001;
        public static final int NumberPicker_android_maxHeight=0x00000003;
        public static final int NumberPicker_android_maxWidth=0x00000002;
        public static final int NumberPicker_android_minHeight=0x00000005;
        public static final int NumberPicker_android_minWidth=0x00000004;
        public static final int NumberPicker_android_orientation=0x00000000;
        public static final int NumberPicker_flingable=0x00000007;
        public static final int NumberPicker_selectionDivider=0x00000008;
        public static final int NumberPicker_selectionDividerHeight=0x00000009;
        public static final int NumberPicker_selectionDividersDistance=0x0000000a;
        public static final int NumberPicker_solidColor=0x00000006;
        public static final int Panel_animationDuration=0x00000000;
        public static final int Panel_closedHandle=0x00000004;
        public static final int Panel_linearFlying=0x00000002;
        public static final int Panel_openedHandle=0x00000003;
        public static final int Panel_position=0x00000001;
        public static final int SmoothButton_transitionDrawable=0x00000000;
        public static final int SmoothButton_transitionDrawableLength=0x00000001;
        public static final int SmoothButton_transitionTextColorDown=0x00000003;
        public static final int SmoothButton_transitionTextColorUp=0x00000002;
        public static final int[] ButtonBarContainerTheme={
            0x7f010000, 0x7f010001
        };
        public static final int[] CircleImageView={
            0x7f010013, 0x7f010014
        };
        public static final int[] CustomShapeImageView={
            0x7f010015, 0x7f010016
        };
        public static final int[] DrawImageView={
            0x7f01000b
        };
        public static final int[] MultiDirectionSlidingDrawer={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        public static final int[] NumberPicker={
            0x010100c4, 0x010100e0, 0x0101011f, 0x01010120,
            0x0101013f, 0x01010140, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f
        };
        public static final int[] Panel={
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006
        };
        public static final int[] SmoothButton={
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
        };
    }
}
