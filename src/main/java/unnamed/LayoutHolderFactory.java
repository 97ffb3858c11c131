/*
 * Maps Android layout resources to data-binding objects. layoutIdFromName turns a layout tag
 * string of the form "layout/<resource name>_0" into its R.layout id. createHolder takes such an
 * id, a root view and a DataBindingComponent and builds a binding by calling the static bind or
 * inflate method of the class listed for that layout. The two lookups are separate switches with
 * no shared state, so a name leads to a binding only when both switches list the same layout.
 * Unknown names give 0, unknown ids give null, and createHolderFromViews, the variant that takes
 * several root views, always returns null.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.R;

/**
 * Has no instance fields, so one instance can serve every lookup and calls cannot affect each
 * other.
 */
class LayoutHolderFactory {
    static final int TYPE_OFFSET = 14;

    /**
     * Needs no setup, because both lookups work only from their arguments and from R.layout
     * constants.
     */
    public LayoutHolderFactory() {
    }

    /**
     * Returns the binding for LayoutId, or null when no case matches. root and component go
     * unchanged to the chosen class. Each case returns right away, so cases never fall through
     * into one another even though none uses break.
     */
    public ViewDataBinding createHolder(DataBindingComponent component, View root, int LayoutId) {
        // Stays null unless a case assigns it, which is what makes the final return yield null for
        // an unmatched id.
        ViewDataBinding binding = null;
        // Case labels must be distinct compile-time constants. Each R.layout field used here
        // therefore has to be a constant int, and listing one layout twice fails to compile. The
        // order of the cases has no effect on the result.
        switch(LayoutId) {
            // Example: a LayoutId equal to R.layout.tx_fragment_dialog_guide lands here and
            // returns whatever DialogGuideBinding.bind(root, component) returns. An id listed
            // nowhere skips every case and reaches the final return.
            case R.layout.tx_fragment_dialog_guide:
                binding = DialogGuideBinding.bind(root, component);
                return binding;
            case R.layout.tx_fragment_select_address_suggestion:
                binding = SelectAddressSuggestionBinding.bind(root, component);
                return binding;
            // This case calls inflate instead of bind, with the same two arguments. So do the
            // cases for txe_cell_comment_record_search, txe_cell_comment_student,
            // txe_cell_comment_record, txa_activity_pay_password_setting, txe_cell_enroll_record
            // and txe_cell_enroll_student_suggestion. The other cases call bind.
            case R.layout.txc_activity_third_dial:
                binding = ThirdDialBinding.inflate(root, component);
                return binding;
            // The class named here is a view holder rather than a class ending in Binding. Its
            // static bind must still return something assignable to ViewDataBinding, and the same
            // holds for SelectAddressViewHolder in the tx_cell_select_address case further down.
            case R.layout.tx_cell_map_address:
                binding = MapAddressViewHolder.bind(root, component);
                return binding;
            // The four template display layouts (vote here; party, luck draw and introduce further
            // down) each have their own class. Two of those class names start with Txm and two do
            // not, so a class name cannot be worked out from the layout name and has to be looked
            // up.
            case R.layout.txm_activity_vote_template_display:
                binding = VoteTemplateDisplayBinding.bind(root, component);
                return binding;
            case R.layout.txwl_layout_lesson_live_header:
                binding = LessonLiveHeaderBinding.bind(root, component);
                return binding;
            // tx_fragment_image_preview and tx_activity_image_preview are separate layouts handled
            // by separate classes: FragmentImagePreviewBinding here and ImagePreviewBinding
            // further down. Swapping the ids would hand back the other class.
            case R.layout.tx_fragment_image_preview:
                binding = FragmentImagePreviewBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_comment_notify_student:
                binding = CommentNotifyStudentBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_comment_record_search:
                binding = CellCommentRecordSearchBinding.inflate(root, component);
                return binding;
            // Six txe_cell_transfer_roll_out layouts are handled separately: order number here,
            // then lesson, lesson amount, lesson number, student course info and order further
            // down. Each has its own class, and their names drop the txe_cell_transfer part.
            case R.layout.txe_cell_transfer_roll_out_order_number:
                binding = RollOutOrderNumberBinding.bind(root, component);
                return binding;
            case R.layout.txa_activity_experience_apply:
                binding = ActivityExperienceApplyBinding.bind(root, component);
                return binding;
            case R.layout.tx_activity_image_preview:
                binding = ImagePreviewBinding.bind(root, component);
                return binding;
            case R.layout.txe_activity_transfer_detail:
                binding = TransferDetailBinding.bind(root, component);
                return binding;
            case R.layout.txa_item_campus_card:
                binding = ItemCampusCardBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_comment_student:
                binding = CellCommentStudentBinding.inflate(root, component);
                return binding;
            case R.layout.txwl_item_lesson:
                binding = LessonItemBinding.bind(root, component);
                return binding;
            case R.layout.txm_layout_party_filter_only_type:
                binding = TxmLayoutPartyFilterOnlyTypeBinding.bind(root, component);
                return binding;
            case R.layout.txa_activity_scan_code_login:
                binding = ScanCodeLoginBinding.bind(root, component);
                return binding;
            // txa_activity_login maps to LoginBinding here, while txa_activity_login_v2 maps to
            // LoginActivityBinding further down. The two ids must stay paired with their own
            // classes.
            case R.layout.txa_activity_login:
                binding = LoginBinding.bind(root, component);
                return binding;
            case R.layout.txa_activity_select_organ:
                binding = SelectOrganBinding.bind(root, component);
                return binding;
            case R.layout.txns_activity_gallery_select:
                binding = GalleryBinding.bind(root, component);
                return binding;
            case R.layout.txwl_item_lesson_others:
                binding = LessonOtherItemBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_lesson_edit:
                binding = LessonEditBinding.bind(root, component);
                return binding;
            case R.layout.tx_cell_select_address:
                binding = SelectAddressViewHolder.bind(root, component);
                return binding;
            case R.layout.txe_cell_comment_record:
                binding = CellCommentRecordBinding.inflate(root, component);
                return binding;
            case R.layout.tx_activity_address_list:
                binding = AddressListActivityBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_lesson_student_list:
                binding = LessonStudentListBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_transfer_roll_out_lesson:
                binding = RollOutLessonBinding.bind(root, component);
                return binding;
            case R.layout.txm_fragment_group_sms_search_all_receivers:
                binding = FragmentGroupSmsSearchAllReceiversBinding.bind(root, component);
                return binding;
            case R.layout.txa_activity_pay_password_setting:
                binding = ActivityPayPasswordSettingBinding.inflate(root, component);
                return binding;
            case R.layout.txe_activity_recharge_student:
                binding = RechargeStudentBinding.bind(root, component);
                return binding;
            // The room setting layouts (qrcode here; name, desc and the base room setting further
            // down) each get a distinct class. A new room setting layout needs its own case and
            // cannot reuse one of these.
            case R.layout.txwl_layout_room_setting_qrcode:
                binding = RoomSettingQrcodeBinding.bind(root, component);
                return binding;
            case R.layout.txe_activity_comment_record:
                binding = CommentRecordBinding.bind(root, component);
                return binding;
            case R.layout.txwl_layout_key_board_bar:
                binding = KeyboardBarBinding.bind(root, component);
                return binding;
            case R.layout.txe_activity_enroll_main:
                binding = EnrollMainBinding.bind(root, component);
                return binding;
            case R.layout.txwl_layout_lesson_input_password:
                binding = LessonPasswordBinding.bind(root, component);
                return binding;
            case R.layout.tx_item_image_browser:
                binding = TxItemImageBrowserBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_live_discuss:
                binding = LiveDiscussBinding.bind(root, component);
                return binding;
            case R.layout.tx_activity_welcome_v2:
                binding = TxActivityWelcomeV2Binding.bind(root, component);
                return binding;
            case R.layout.txe_cell_transfer_roll_out_lesson_amount:
                binding = RollOutLessonAmountBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_enroll_record:
                binding = CellEnrollRecordBinding.inflate(root, component);
                return binding;
            case R.layout.txwl_activity_lesson_desc:
                binding = LessonDescBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_room_setting_name:
                binding = RoomSettingNameBinding.bind(root, component);
                return binding;
            case R.layout.txwl_item_discuss:
                binding = DiscussItemBinding.bind(root, component);
                return binding;
            case R.layout.txp_activity_help_guide:
                binding = ActivityHelpGuideBinding.bind(root, component);
                return binding;
            case R.layout.txe_activity_lesson_comment:
                binding = LessonCommentBinding.bind(root, component);
                return binding;
            case R.layout.tx_activity_address_add_edit:
                binding = AddressAddEditBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_enroll_student_suggestion:
                binding = CellEnrollStudentSuggestionBinding.inflate(root, component);
                return binding;
            case R.layout.tx_activity_image_picker:
                binding = ImagePickerBinding.bind(root, component);
                return binding;
            case R.layout.txp_activity_organ_card_preview:
                binding = OrgCardPreviewBinding.bind(root, component);
                return binding;
            case R.layout.txe_activity_enroll_recharge_detail:
                binding = EnrollRechargeDetailBinding.bind(root, component);
                return binding;
            case R.layout.txwl_item_lesson_student:
                binding = LessonStudentItemBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_lesson_create:
                binding = LessonCreateBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_transfer_record:
                binding = TransferRecordBinding.bind(root, component);
                return binding;
            case R.layout.txa_activity_login_guide:
                binding = ActivityLoginGuideBinding.bind(root, component);
                return binding;
            case R.layout.txwl_item_blackboard:
                binding = BlackboardItemBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_transfer_roll_out_lesson_number:
                binding = RollOutLessonNumberBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_room_setting_desc:
                binding = RoomSettingDescBinding.bind(root, component);
                return binding;
            case R.layout.tx_activity_select_address:
                binding = SelectAddressBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_lesson_history_live:
                binding = LessonHistoryLiveBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_lesson_name:
                binding = LessonNameBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_room_setting:
                binding = RoomSettingBinding.bind(root, component);
                return binding;
            case R.layout.txm_activity_group_sms_edit_sms:
                binding = TxmActivityGroupSmsEditSmsBinding.bind(root, component);
                return binding;
            case R.layout.txm_activity_luck_draw_template_display:
                binding = TxmActivityLuckDrawTemplateDisplayBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_lesson_introduce:
                binding = LessonIntroduceBinding.bind(root, component);
                return binding;
            case R.layout.txa_activity_login_v2:
                binding = LoginActivityBinding.bind(root, component);
                return binding;
            case R.layout.txm_activity_party_template_display:
                binding = PartyTemplateDisplayBinding.bind(root, component);
                return binding;
            // The resource name txwl_acitivty_guide is used exactly as spelled, and
            // layoutIdFromName uses the same spelling in its tag string. Renaming the resource on
            // one side only would break the name lookup.
            case R.layout.txwl_acitivty_guide:
                binding = GuideActivityBinding.bind(root, component);
                return binding;
            case R.layout.tx_activity_image_browser:
                binding = TxActivityImageBrowserBinding.bind(root, component);
                return binding;
            case R.layout.txwl_activity_room_home:
                binding = RoomHomeBinding.bind(root, component);
                return binding;
            case R.layout.txm_fragment_my_party_list:
                binding = TxmFragmentMyPartyListBinding.bind(root, component);
                return binding;
            case R.layout.txm_activity_introduce_template_display:
                binding = TxmActivityIntroduceTemplateDisplayBinding.bind(root, component);
                return binding;
            case R.layout.txm_activity_group_sms_detail:
                binding = TxmActivityGroupSmsDetailBinding.bind(root, component);
                return binding;
            case R.layout.txm_fragment_template_list:
                binding = TemplateListBinding.bind(root, component);
                return binding;
            case R.layout.tx_activity_select_city:
                binding = SelectCityBinding.bind(root, component);
                return binding;
            case R.layout.txp_fragment_main:
                binding = FragmentMainBinding.bind(root, component);
                return binding;
            case R.layout.txns_activity_photo_gallery:
                binding = ActivityPhotoGalleryBinding.bind(root, component);
                return binding;
            case R.layout.txm_activity_party_making:
                binding = TxmActivityPartyMakingBinding.bind(root, component);
                return binding;
            case R.layout.txm_activity_select_receiver:
                binding = SelectReceiverBinding.bind(root, component);
                return binding;
            case R.layout.txns_activity_basic_info:
                binding = ActivityBasicInfoBinding.bind(root, component);
                return binding;
            case R.layout.txe_activity_recharge_setting:
                binding = RechargeSettingBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_comment_detail:
                binding = CommentDetailBinding.bind(root, component);
                return binding;
            case R.layout.txm_layout_party_filter:
                binding = TxmLayoutPartyFilterBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_transfer_roll_out_student_course_info:
                binding = RollOutStudentCourseInfoBinding.bind(root, component);
                return binding;
            case R.layout.txe_cell_transfer_roll_out_order:
                binding = RollOutOrderBinding.bind(root, component);
                return binding;
            case R.layout.txns_activity_mini_official_website:
                binding = ActivityMiniOfficialWebsiteBinding.bind(root, component);
                return binding;
            case R.layout.txp_activity_organ_card_setting:
                binding = OrgCardSettingBinding.bind(root, component);
                return binding;
        }
        // Reached only for an id with no case, so binding is still null here.
        return binding;
    }

    /**
     * Always returns null, whatever views and id it is given, so a caller that passes several root
     * views never gets a binding from this factory.
     */
    ViewDataBinding createHolderFromViews(DataBindingComponent component, View[] root, int LayoutId) {
        return null;
    }

    /**
     * Returns the R.layout id whose tag string equals name exactly, or 0. Example:
     * "layout/txwl_item_lesson_0" gives R.layout.txwl_item_lesson, while
     * "layout/txwl_item_lesson_1" or a bare "txwl_item_lesson" gives 0.
     */
    int layoutIdFromName(String name) {
        // 0 is the result for every unmatched or null input. Android never assigns 0 as a resource
        // id, so passing it on to createHolder matches no case and yields null.
        int LayoutId = 0;
        // A switch on a null String throws NullPointerException, so this check must come before
        // the switch.
        if(name != null) {
            // Each case string is "layout/", then the resource name, then "_0". Matching is exact
            // and case-sensitive, and the suffix is part of the text. The cases are listed in a
            // different order from createHolder, which does not matter, but a new layout needs an
            // entry in both switches.
            switch(name) {
                case "layout/txm_activity_introduce_template_display_0":
                    LayoutId = R.layout.txm_activity_introduce_template_display;
                    break;
                // "layout/txe_cell_comment_record_0" and "layout/txe_cell_comment_record_search_0"
                // are separate exact matches. The shorter string does not match the longer one as
                // a prefix, so each resolves only to its own id.
                case "layout/txe_cell_comment_record_0":
                    LayoutId = R.layout.txe_cell_comment_record;
                    break;
                case "layout/txwl_item_blackboard_0":
                    LayoutId = R.layout.txwl_item_blackboard;
                    break;
                case "layout/txc_activity_third_dial_0":
                    LayoutId = R.layout.txc_activity_third_dial;
                    break;
                case "layout/tx_cell_select_address_0":
                    LayoutId = R.layout.tx_cell_select_address;
                    break;
                case "layout/tx_activity_address_list_0":
                    LayoutId = R.layout.tx_activity_address_list;
                    break;
                case "layout/txp_activity_organ_card_setting_0":
                    LayoutId = R.layout.txp_activity_organ_card_setting;
                    break;
                case "layout/txa_activity_scan_code_login_0":
                    LayoutId = R.layout.txa_activity_scan_code_login;
                    break;
                case "layout/txa_activity_login_0":
                    LayoutId = R.layout.txa_activity_login;
                    break;
                case "layout/txa_activity_select_organ_0":
                    LayoutId = R.layout.txa_activity_select_organ;
                    break;
                case "layout/txns_activity_gallery_select_0":
                    LayoutId = R.layout.txns_activity_gallery_select;
                    break;
                case "layout/tx_activity_address_add_edit_0":
                    LayoutId = R.layout.tx_activity_address_add_edit;
                    break;
                case "layout/txe_cell_comment_record_search_0":
                    LayoutId = R.layout.txe_cell_comment_record_search;
                    break;
                case "layout/txwl_item_lesson_others_0":
                    LayoutId = R.layout.txwl_item_lesson_others;
                    break;
                case "layout/txa_activity_experience_apply_0":
                    LayoutId = R.layout.txa_activity_experience_apply;
                    break;
                case "layout/txm_activity_party_template_display_0":
                    LayoutId = R.layout.txm_activity_party_template_display;
                    break;
                // The _v2 login tag is a separate string from "layout/txa_activity_login_0" above.
                // A tag with the wrong suffix matches neither and falls to 0.
                case "layout/txa_activity_login_v2_0":
                    LayoutId = R.layout.txa_activity_login_v2;
                    break;
                case "layout/txp_activity_help_guide_0":
                    LayoutId = R.layout.txp_activity_help_guide;
                    break;
                case "layout/txe_activity_enroll_recharge_detail_0":
                    LayoutId = R.layout.txe_activity_enroll_recharge_detail;
                    break;
                case "layout/txe_cell_transfer_roll_out_order_0":
                    LayoutId = R.layout.txe_cell_transfer_roll_out_order;
                    break;
                case "layout/tx_fragment_image_preview_0":
                    LayoutId = R.layout.tx_fragment_image_preview;
                    break;
                case "layout/txm_fragment_group_sms_search_all_receivers_0":
                    LayoutId = R.layout.txm_fragment_group_sms_search_all_receivers;
                    break;
                case "layout/tx_activity_image_picker_0":
                    LayoutId = R.layout.tx_activity_image_picker;
                    break;
                case "layout/txe_cell_transfer_roll_out_lesson_number_0":
                    LayoutId = R.layout.txe_cell_transfer_roll_out_lesson_number;
                    break;
                case "layout/txe_activity_recharge_setting_0":
                    LayoutId = R.layout.txe_activity_recharge_setting;
                    break;
                case "layout/txm_layout_party_filter_only_type_0":
                    LayoutId = R.layout.txm_layout_party_filter_only_type;
                    break;
                case "layout/tx_cell_map_address_0":
                    LayoutId = R.layout.tx_cell_map_address;
                    break;
                case "layout/txe_cell_transfer_roll_out_student_course_info_0":
                    LayoutId = R.layout.txe_cell_transfer_roll_out_student_course_info;
                    break;
                case "layout/txe_cell_transfer_roll_out_lesson_amount_0":
                    LayoutId = R.layout.txe_cell_transfer_roll_out_lesson_amount;
                    break;
                case "layout/txe_activity_comment_record_0":
                    LayoutId = R.layout.txe_activity_comment_record;
                    break;
                case "layout/tx_activity_select_address_0":
                    LayoutId = R.layout.tx_activity_select_address;
                    break;
                case "layout/txm_layout_party_filter_0":
                    LayoutId = R.layout.txm_layout_party_filter;
                    break;
                case "layout/txwl_acitivty_guide_0":
                    LayoutId = R.layout.txwl_acitivty_guide;
                    break;
                case "layout/txe_activity_enroll_main_0":
                    LayoutId = R.layout.txe_activity_enroll_main;
                    break;
                case "layout/txwl_activity_lesson_student_list_0":
                    LayoutId = R.layout.txwl_activity_lesson_student_list;
                    break;
                case "layout/txwl_layout_lesson_input_password_0":
                    LayoutId = R.layout.txwl_layout_lesson_input_password;
                    break;
                case "layout/txe_activity_recharge_student_0":
                    LayoutId = R.layout.txe_activity_recharge_student;
                    break;
                case "layout/txa_activity_login_guide_0":
                    LayoutId = R.layout.txa_activity_login_guide;
                    break;
                case "layout/txe_cell_comment_detail_0":
                    LayoutId = R.layout.txe_cell_comment_detail;
                    break;
                case "layout/txwl_item_discuss_0":
                    LayoutId = R.layout.txwl_item_discuss;
                    break;
                case "layout/tx_activity_select_city_0":
                    LayoutId = R.layout.tx_activity_select_city;
                    break;
                case "layout/txp_fragment_main_0":
                    LayoutId = R.layout.txp_fragment_main;
                    break;
                case "layout/txm_activity_select_receiver_0":
                    LayoutId = R.layout.txm_activity_select_receiver;
                    break;
                case "layout/txm_fragment_template_list_0":
                    LayoutId = R.layout.txm_fragment_template_list;
                    break;
                case "layout/txe_cell_transfer_roll_out_lesson_0":
                    LayoutId = R.layout.txe_cell_transfer_roll_out_lesson;
                    break;
                case "layout/txns_activity_photo_gallery_0":
                    LayoutId = R.layout.txns_activity_photo_gallery;
                    break;
                case "layout/txns_activity_basic_info_0":
                    LayoutId = R.layout.txns_activity_basic_info;
                    break;
                case "layout/txm_activity_vote_template_display_0":
                    LayoutId = R.layout.txm_activity_vote_template_display;
                    break;
                case "layout/txm_activity_luck_draw_template_display_0":
                    LayoutId = R.layout.txm_activity_luck_draw_template_display;
                    break;
                case "layout/txa_activity_pay_password_setting_0":
                    LayoutId = R.layout.txa_activity_pay_password_setting;
                    break;
                case "layout/tx_activity_image_browser_0":
                    LayoutId = R.layout.tx_activity_image_browser;
                    break;
                case "layout/txe_cell_transfer_roll_out_order_number_0":
                    LayoutId = R.layout.txe_cell_transfer_roll_out_order_number;
                    break;
                case "layout/tx_activity_welcome_v2_0":
                    LayoutId = R.layout.tx_activity_welcome_v2;
                    break;
                case "layout/txp_activity_organ_card_preview_0":
                    LayoutId = R.layout.txp_activity_organ_card_preview;
                    break;
                case "layout/tx_activity_image_preview_0":
                    LayoutId = R.layout.tx_activity_image_preview;
                    break;
                case "layout/txe_cell_comment_student_0":
                    LayoutId = R.layout.txe_cell_comment_student;
                    break;
                case "layout/txm_fragment_my_party_list_0":
                    LayoutId = R.layout.txm_fragment_my_party_list;
                    break;
                case "layout/tx_fragment_select_address_suggestion_0":
                    LayoutId = R.layout.tx_fragment_select_address_suggestion;
                    break;
                case "layout/txwl_activity_lesson_history_live_0":
                    LayoutId = R.layout.txwl_activity_lesson_history_live;
                    break;
                case "layout/txwl_layout_lesson_live_header_0":
                    LayoutId = R.layout.txwl_layout_lesson_live_header;
                    break;
                case "layout/txm_activity_party_making_0":
                    LayoutId = R.layout.txm_activity_party_making;
                    break;
                case "layout/txwl_activity_lesson_desc_0":
                    LayoutId = R.layout.txwl_activity_lesson_desc;
                    break;
                case "layout/txa_item_campus_card_0":
                    LayoutId = R.layout.txa_item_campus_card;
                    break;
                case "layout/txwl_activity_lesson_edit_0":
                    LayoutId = R.layout.txwl_activity_lesson_edit;
                    break;
                case "layout/txwl_item_lesson_0":
                    LayoutId = R.layout.txwl_item_lesson;
                    break;
                case "layout/txwl_activity_room_setting_0":
                    LayoutId = R.layout.txwl_activity_room_setting;
                    break;
                case "layout/txe_cell_enroll_record_0":
                    LayoutId = R.layout.txe_cell_enroll_record;
                    break;
                case "layout/txwl_item_lesson_student_0":
                    LayoutId = R.layout.txwl_item_lesson_student;
                    break;
                case "layout/txwl_activity_lesson_introduce_0":
                    LayoutId = R.layout.txwl_activity_lesson_introduce;
                    break;
                case "layout/txwl_activity_lesson_name_0":
                    LayoutId = R.layout.txwl_activity_lesson_name;
                    break;
                case "layout/txwl_activity_room_setting_desc_0":
                    LayoutId = R.layout.txwl_activity_room_setting_desc;
                    break;
                case "layout/txe_activity_lesson_comment_0":
                    LayoutId = R.layout.txe_activity_lesson_comment;
                    break;
                case "layout/txwl_activity_room_home_0":
                    LayoutId = R.layout.txwl_activity_room_home;
                    break;
                case "layout/txe_cell_transfer_record_0":
                    LayoutId = R.layout.txe_cell_transfer_record;
                    break;
                case "layout/txm_activity_group_sms_edit_sms_0":
                    LayoutId = R.layout.txm_activity_group_sms_edit_sms;
                    break;
                case "layout/txwl_activity_room_setting_name_0":
                    LayoutId = R.layout.txwl_activity_room_setting_name;
                    break;
                case "layout/txe_activity_transfer_detail_0":
                    LayoutId = R.layout.txe_activity_transfer_detail;
                    break;
                case "layout/txwl_activity_lesson_create_0":
                    LayoutId = R.layout.txwl_activity_lesson_create;
                    break;
                case "layout/txe_cell_enroll_student_suggestion_0":
                    LayoutId = R.layout.txe_cell_enroll_student_suggestion;
                    break;
                case "layout/txwl_layout_room_setting_qrcode_0":
                    LayoutId = R.layout.txwl_layout_room_setting_qrcode;
                    break;
                case "layout/txm_activity_group_sms_detail_0":
                    LayoutId = R.layout.txm_activity_group_sms_detail;
                    break;
                case "layout/tx_item_image_browser_0":
                    LayoutId = R.layout.tx_item_image_browser;
                    break;
                case "layout/txns_activity_mini_official_website_0":
                    LayoutId = R.layout.txns_activity_mini_official_website;
                    break;
                case "layout/txwl_activity_live_discuss_0":
                    LayoutId = R.layout.txwl_activity_live_discuss;
                    break;
                case "layout/txe_cell_comment_notify_student_0":
                    LayoutId = R.layout.txe_cell_comment_notify_student;
                    break;
                case "layout/tx_fragment_dialog_guide_0":
                    LayoutId = R.layout.tx_fragment_dialog_guide;
                    break;
                case "layout/txwl_layout_key_board_bar_0":
                    LayoutId = R.layout.txwl_layout_key_board_bar;
                    break;
                // An unknown name leaves LayoutId at 0 and raises no error, so the caller has to
                // test for 0 itself.
                default:
                    break;
            }
        }

        // The caller receives either a matched R.layout id or 0; no other value is possible here.
        return LayoutId;
    }
}
