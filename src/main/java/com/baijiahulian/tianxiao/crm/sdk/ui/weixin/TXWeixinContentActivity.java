/*
 * Lets the user pick one content item, such as a page link, a course, an activity, text, a link,
 * an uploaded image or image-text material, and hands it back to the opener. The two static
 * starters pass the mode and any existing item as JSON extras. onCreate restores them and loads
 * the media types from the repository, showing one clickable row per type. Each type either sets
 * subscribeModel at once or opens a picker whose callback sets it later; images also go through
 * compression, upload and a media lookup. On confirm, the title is checked by level, then the
 * choice is dispatched under eventKey and the screen closes.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXMediaTypeModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinMediaModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinSubscribeModel;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.ServiceCallback;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.ImagePickerHelper;
import unnamed.AddressTypeWindows;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.ItemClickListener;
import unnamed.PullUpMenuDialog;
import unnamed.ApiError;
import unnamed.ImageCompressor;
import unnamed.JsonUtils;
import unnamed.AccountManager;
import unnamed.FileUploadManager;
import unnamed.StringEvent;
import unnamed.DataServiceManager;
import unnamed.WeixinRepository;
import unnamed.TextInputHelper;
import unnamed.EventDispatcher;

public class TXWeixinContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which the result map is dispatched on confirm, so the opener can match it; read
     * from the intent and never changed.
     */
    private String eventKey;
    private CommonImageView contentImageView;
    private TextView contentTextView;
    private CheckBox matchCheckBox;
    private Button confirmButton;

    private ScrollView typeScrollView;
    private LinearLayout typeItemLayout;
    /**
     * Only controls whether the match checkbox is shown; the checkbox state is still sent on
     * confirm either way.
     */
    private boolean openKeyword = false;
    private TextView typeView;

    /**
     * The current selection, replaced by a new instance on every pick and never edited in place.
     * It is null until something is chosen or passed in, and it is sent as "content" on confirm.
     */
    private TXWeixinSubscribeModel subscribeModel;

    private TextView titleTextView;
    /**
     * Levels 1 and 2 mean menu mode, with title limits of 4 and 7 characters and media type 1 in
     * the request. Any other value, including the default 0, means reply mode with type 2.
     */
    private int titleLevel = 0;
    /**
     * Existing menu entry being edited; null means a new entry, which starts with confirm
     * disabled.
     */
    private Menu menuItem = null;

    /**
     * Held only so onDestroy can stop a pending image compression.
     */
    private Subscription subscription;

    private FileUploadManager uploader = DataServiceManager.getInstance().getSettingsService();
    private WeixinRepository mediaRepository = DataServiceManager.getInstance().getWeixinService();
    /**
     * Passed as the first argument of the image upload and set to null in onDestroy.
     */
    private Object lock = new Object();

    /**
     * A null model becomes an empty string, which onCreate skips, so subscribeModel stays null. No
     * titleLevel is sent, so the screen opens in reply mode.
     */
    public static void startWithKeyword(Context from, String eventKey, boolean match, TXWeixinSubscribeModel model) {
        Intent intent = new Intent(from, TXWeixinContentActivity.class);
        intent.putExtra("eventKey", eventKey);
        intent.putExtra("openKeyword", match);
        intent.putExtra("content", model == null ? "" : JsonUtils.toJson(model));
        from.startActivity(intent);
    }

    /**
     * No openKeyword extra is sent, so the match checkbox stays hidden. The title level chooses
     * menu mode only when it is 1 or 2.
     */
    public static void startWithMenu(Context from, String eventKey, int titleLevel, Menu model) {
        Intent intent = new Intent(from, TXWeixinContentActivity.class);
        intent.putExtra("eventKey", eventKey);
        intent.putExtra("titleLevel", titleLevel);
        intent.putExtra("menu", model == null ? "" : JsonUtils.toJson(model));
        from.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_weixin_content);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to null, false and 0. An empty or missing "menu" or "content"
        // string leaves menuItem or subscribeModel null.
        eventKey = getIntent().getStringExtra("eventKey");
        openKeyword = getIntent().getBooleanExtra("openKeyword", false);
        titleLevel = getIntent().getIntExtra("titleLevel", 0);
        String menu = getIntent().getStringExtra("menu");
        if (!TextUtils.isEmpty(menu)) {
            menuItem = JsonUtils.fromJson(menu, Menu.class);
        }

        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            subscribeModel = JsonUtils.fromJson(content, TXWeixinSubscribeModel.class);
        }

        typeView = (TextView) findViewById(R.id.weixin_content_type);
        typeScrollView = (ScrollView) findViewById(R.id.weixin_content_typeItem_sv);
        typeItemLayout = (LinearLayout) findViewById(R.id.weixin_content_typeItem_layout);
        contentImageView = (CommonImageView) findViewById(R.id.weixin_content_img_iv);
        contentTextView = (TextView) findViewById(R.id.weixin_content_text);
        matchCheckBox = (CheckBox) findViewById(R.id.weixin_content_isMatch);
        confirmButton = (Button) findViewById(R.id.weixin_content_yes_btn);
        titleTextView = (TextView) findViewById(R.id.weixin_content_title);

        typeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        int type;
        // Visibility is the only use of openKeyword here; the checkbox value is not used before
        // confirm.
        if (openKeyword) {
            matchCheckBox.setVisibility(View.VISIBLE);
        } else {
            matchCheckBox.setVisibility(View.GONE);
        }
        // For example, titleLevel 2 with a non-null menuItem gives the edit-menu title and asks
        // for type 1; titleLevel 0 gives the add-reply title and type 2.
        if (titleLevel == 1 || titleLevel == 2) {
            type = 1;
            if (menuItem == null) {
                setTitleText(getString(R.string.weixin_content_menu_add));
            } else {
                setTitleText(getString(R.string.weixin_content_menu_edit));
            }
        } else {
            setTitleText(getString(R.string.weixin_content_reply_add));
            type = 2;
        }

        // The loading dialog is dismissed at the end of onSuccess and in onError, so it stays up
        // while the rows and the initial preview are built.
        LoadingDialog.show(this, getResources().getString(R.string.add_consult_progress_title));
        mediaRepository.getMediaTypes(this, type, new ServiceCallback<TXMediaTypeModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXMediaTypeModel data, Object o) {
                // Stops the callback from touching views after the screen has gone away.
                if (!isActivityAlive()) return;
                // Each row keeps its Type in the view tag, which mediaTypeClickListener reads back
                // on click.
                for (TXMediaTypeModel.Type type : data.list) {
                    View view = getLayoutInflater().inflate(R.layout.tx_view_media_type, null);
                    TextView tv = (TextView) view.findViewById(R.id.view_media_type);
                    tv.setText(type.name);
                    tv.setTag(type);
                    tv.setOnClickListener(mediaTypeClickListener);
                    typeItemLayout.addView(view);
                }

                // Menu mode always shows the title field; reply mode hides it in both branches
                // below.
                if (titleLevel == 1 || titleLevel == 2) {
                    findViewById(R.id.weixin_content_title_layout).setVisibility(View.VISIBLE);
                    if (menuItem == null) {
                        // A new menu entry starts with nothing chosen, so confirm stays off until
                        // a picker sets subscribeModel.
                        confirmButton.setEnabled(false);
                    } else {
                        // Copies the editable fields of the menu entry into a fresh selection. The
                        // title goes to the title field instead, because it is sent under its own
                        // key on confirm.
                        subscribeModel = new TXWeixinSubscribeModel();
                        subscribeModel.mediaType = menuItem.mediaType;
                        subscribeModel.mediaId = menuItem.mediaId;
                        subscribeModel.content = menuItem.content;
                        subscribeModel.url = menuItem.url;
                        subscribeModel.note = menuItem.note;
                        // Image entries preview the stored URL as a picture; every other type
                        // shows its note text.
                        if (subscribeModel.mediaType == TXCrmModelConst.MediaType.Image) {
                            contentTextView.setVisibility(View.GONE);
                            contentImageView.setVisibility(View.VISIBLE);
                            ImageLoader.displayImage(subscribeModel.url, contentImageView, null);
                        } else {
                            contentTextView.setVisibility(View.VISIBLE);
                            contentImageView.setVisibility(View.GONE);
                            contentTextView.setText(subscribeModel.note);
                        }

                        titleTextView.setText(menuItem.title);
                        // Shows the label of the first type whose mediaType matches; if none
                        // matches, typeView keeps the text from the layout.
                        for (TXMediaTypeModel.Type type : data.list) {
                            if (type.mediaType == menuItem.mediaType) {
                                typeView.setText(type.name);
                                break;
                            }
                        }
                        confirmButton.setEnabled(true);
                    }
                } else {
                    // Reply mode with no passed-in model behaves like a new entry, so confirm is
                    // disabled until a pick.
                    if (subscribeModel == null) {
                        findViewById(R.id.weixin_content_title_layout).setVisibility(View.GONE);
                        confirmButton.setEnabled(false);
                    } else {
                        findViewById(R.id.weixin_content_title_layout).setVisibility(View.GONE);
                        if (subscribeModel.mediaType == TXCrmModelConst.MediaType.Image) {
                            contentTextView.setVisibility(View.GONE);
                            contentImageView.setVisibility(View.VISIBLE);
                            ImageLoader.displayImage(subscribeModel.url, contentImageView, null);
                        } else {
                            contentTextView.setVisibility(View.VISIBLE);
                            contentImageView.setVisibility(View.GONE);
                            contentTextView.setText(subscribeModel.note);
                        }
                        // Same label lookup as in menu mode, keyed on the passed-in model's type.
                        for (TXMediaTypeModel.Type type : data.list) {
                            if (type.mediaType == subscribeModel.mediaType) {
                                typeView.setText(type.name);
                                break;
                            }
                        }
                        confirmButton.setEnabled(true);
                    }
                }

                LoadingDialog.dismiss();
            }

            @Override
            public void onError(ApiError apiError, Object o) {
                if (!isActivityAlive()) return;
                LoadingDialog.dismiss();
                ToastHelper.showText(TXWeixinContentActivity.this, apiError.message);
            }
        }, null);
    }


    /**
     * Routes a tapped type row to its handler. Some handlers set the selection at once, while
     * others set it later from a window callback, onActivityResult or onEventMainThread. Any type
     * not listed gets a note made by wrapping its name in brackets, for example name "Foo" becomes
     * note "[Foo]", and it takes effect right away with no URL or content.
     */
    private View.OnClickListener mediaTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TXMediaTypeModel.Type type = (TXMediaTypeModel.Type) v.getTag();
            switch (type.mediaType) {
                case NetSchoolHomePage:
                    showHomePage();
                    break;
                case Course:
                    showCourseSelector();
                    break;
                case Activity:
                    showActivitySelector();
                    break;
                case CourseList:
                    showCourseList();
                    break;
                case ImageText:
                    showWebMaterial();
                    break;
                case Link:
                    showLinkInput();
                    break;
                case Text:
                    showTextInput();
                    break;
                case Image:
                    pickImage();
                    break;
                case UserCenter:
                    showUserCenter();
                    break;
                case Schedule:
                    showSchedule();
                    break;
                case checkIn:
                    showCheckIn();
                    break;
                case Evaluation:
                    showEvaluation();
                    break;
                default:
                    subscribeModel = new TXWeixinSubscribeModel();
                    subscribeModel.mediaType = type.mediaType;
                    subscribeModel.note = "[" + type.name + "]";
                    showNote();
                    typeView.setText(type.name);
                    confirmButton.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Fixed selection with no URL or content; only the type and the note identify it.
     */
    private void showHomePage() {
        subscribeModel = new TXWeixinSubscribeModel();
        subscribeModel.mediaType = TXCrmModelConst.MediaType.NetSchoolHomePage;
        subscribeModel.note = "[\u7f51\u6821\u4e3b\u9875]";

        showNote();
        typeView.setText(R.string.weixin_content_typeItem_homepage);
        confirmButton.setEnabled(true);
    }

    /**
     * The selection is replaced only when an item is clicked, so closing the window without a
     * choice keeps the previous selection and confirm state. The course link becomes the URL, and
     * the note is the bracketed prefix plus the course name.
     */
    private void showCourseSelector() {
        AddressTypeWindows windows = new AddressTypeWindows();
        windows.showCourseWindow(TXWeixinContentActivity.this, new ItemClickListener<TXTypeCourseModel.Course>() {
            @Override
            public void onItemClick(TXTypeCourseModel.Course item, View v) {
                subscribeModel = new TXWeixinSubscribeModel();
                subscribeModel.mediaType = TXCrmModelConst.MediaType.Course;
                subscribeModel.note = "[\u8bfe\u7a0b\u5355\u9875]" + item.name;
                subscribeModel.url = item.link;
                showNote();
                typeView.setText(R.string.weixin_content_typeItem_course);
                confirmButton.setEnabled(true);
            }
        }, false);
    }

    /**
     * Same flow as the course picker, using the activity's name and link.
     */
    private void showActivitySelector() {
        AddressTypeWindows windows = new AddressTypeWindows();
        windows.showActivityWindow(TXWeixinContentActivity.this, new ItemClickListener<TXTypeActivityModel.Activity>() {
            @Override
            public void onItemClick(TXTypeActivityModel.Activity item, View v) {
                subscribeModel = new TXWeixinSubscribeModel();
                subscribeModel.mediaType = TXCrmModelConst.MediaType.Activity;
                subscribeModel.note = "[\u6d3b\u52a8]" + item.name;
                subscribeModel.url = item.link;
                showNote();
                typeView.setText(R.string.weixin_content_typeItem_activity);
                confirmButton.setEnabled(true);
            }
        }, false);
    }

    /**
     * Like the home page choice, this needs no extra input and sets no URL.
     */
    private void showCourseList() {
        subscribeModel = new TXWeixinSubscribeModel();
        subscribeModel.mediaType = TXCrmModelConst.MediaType.CourseList;
        subscribeModel.note = "[\u8bfe\u7a0b\u5217\u8868\u9875]";

        showNote();
        typeView.setText(R.string.weixin_content_typeItem_courseList);
        confirmButton.setEnabled(true);
    }

    /**
     * Picks the base page by deploy environment; any value not listed uses the same base as beta.
     * It appends the auth token and show_button=1, then opens it in a web view. Nothing here
     * changes subscribeModel or confirm; onEventMainThread is where an image-text selection gets
     * built.
     */
    private void showWebMaterial() {
        String url = "";
        if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_BETA) {
            url += "https://beta-xy.school.example/view/weixin/material.html";
        } else if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_TEST) {
            url += "http://test-crm-m.ctest.vendor.example/view/weixin/material.html";
        } else if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_DEV) {
            url += "http://dev-xy.ctest.vendor.example/view/weixin/material.html";
        } else if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_ONLINE) {
            url += "https://xy.school.example/view/weixin/material.html";
        } else {
            url += "https://beta-xy.school.example/view/weixin/material.html";
        }
        url += "?auth_token=" + AccountManager.getInstance().getAuthToken() + "&show_button=1";
        TXWebViewFragment.launch(this, url);
    }

    /**
     * The entered URL is stored as given, and the note is the bracketed prefix plus that URL.
     */
    private void showLinkInput() {
        AddressTypeWindows windows = new AddressTypeWindows();
        windows.showUrlWindow(this, new AddressTypeWindows.UrlCallback() {
            @Override
            public void getUrl(String url) {
                subscribeModel = new TXWeixinSubscribeModel();
                subscribeModel.mediaType = TXCrmModelConst.MediaType.Link;
                subscribeModel.note = "[\u81ea\u5b9a\u4e49\u94fe\u63a5]" + url;
                subscribeModel.url = url;
                showNote();
                typeView.setText(R.string.weixin_content_typeItem_link);
                confirmButton.setEnabled(true);
            }
        });
    }

    /**
     * Texts over 300 characters are refused with a toast and the dialog stays open. For example,
     * length 301 is rejected and 300 is accepted. An accepted text is stored as content and in the
     * prefixed note, and only then is the dialog dismissed.
     */
    private void showTextInput() {
        TextInputHelper.showTextInput(this, getString(R.string.weixin_reply_type_itemText_titile), new TextInputHelper.TextInputListener() {
            @Override
            public void onTextConfirmed(String s, PullUpMenuDialog dialog) {
                if (s.length() > 300) {
                    ToastHelper.showText(TXWeixinContentActivity.this, getResources().getString(R.string.weixin_reply_content_count));
                } else {
                    subscribeModel = new TXWeixinSubscribeModel();
                    subscribeModel.mediaType = TXCrmModelConst.MediaType.Text;
                    subscribeModel.note = "[\u6587\u672c]" + s;
                    subscribeModel.content = s;
                    showNote();
                    typeView.setText(R.string.weixin_content_typeItem_text);
                    confirmButton.setEnabled(true);
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Request code 1001 is the only one onActivityResult handles.
     */
    private void pickImage() {
        ImagePickerHelper.pickImage(this, 1001);
    }

    /**
     * Like the other fixed page choices, this is ready to confirm immediately.
     */
    private void showUserCenter() {
        subscribeModel = new TXWeixinSubscribeModel();
        subscribeModel.mediaType = TXCrmModelConst.MediaType.UserCenter;
        subscribeModel.note = "[\u4e2a\u4eba\u4e2d\u5fc3]";

        showNote();
        typeView.setText(R.string.weixin_content_typeItem_userCenter);
        confirmButton.setEnabled(true);
    }

    private void showSchedule() {
        subscribeModel = new TXWeixinSubscribeModel();
        subscribeModel.mediaType = TXCrmModelConst.MediaType.Schedule;
        subscribeModel.note = "[\u6211\u7684\u8bfe\u8868]";

        showNote();
        typeView.setText(R.string.weixin_content_typeItem_schedule);
        confirmButton.setEnabled(true);
    }

    private void showCheckIn() {
        subscribeModel = new TXWeixinSubscribeModel();
        subscribeModel.mediaType = TXCrmModelConst.MediaType.checkIn;
        subscribeModel.note = "[\u6211\u7684\u7b7e\u5230]";


        showNote();
        typeView.setText(R.string.weixin_content_typeItem_checkIn);
        confirmButton.setEnabled(true);
    }

    private void showEvaluation() {
        subscribeModel = new TXWeixinSubscribeModel();
        subscribeModel.mediaType = TXCrmModelConst.MediaType.Evaluation;
        subscribeModel.note = "[\u6211\u7684\u8bc4\u4ef7]";

        showNote();
        typeView.setText(R.string.weixin_content_typeItem_evaluation);
        confirmButton.setEnabled(true);
    }

    /**
     * One listener handles both the type label and the confirm button, told apart by view
     * identity.
     */
    @Override
    public void onClick(View v) {
        if (v == typeView) {
            // Toggles the type list using isShown, so each tap flips it between visible and gone.
            if (typeScrollView.isShown()) {
                typeScrollView.setVisibility(View.GONE);
            } else {
                typeScrollView.setVisibility(View.VISIBLE);
            }
        } else if (v == confirmButton) {
            // Only levels 1 and 2 check the title. For example, at level 1 "abcd" (4) passes and
            // "abcde" (5) is refused; at level 2 the limit is 7. Other levels skip validation and
            // send whatever the hidden title field holds.
            if (titleLevel == 1) {
                if (TextUtils.isEmpty(titleTextView.getText().toString())) {
                    ToastHelper.showText(this, getString(R.string.weixin_content_title_empty));
                    return;
                }
                if (titleTextView.getText().toString().length() > 4) {
                    ToastHelper.showText(this, getString(R.string.weixin_content_title_level1_max));
                    return;
                }
            } else if (titleLevel == 2) {
                if (TextUtils.isEmpty(titleTextView.getText().toString())) {
                    ToastHelper.showText(this, getString(R.string.weixin_content_title_empty));
                    return;
                }
                if (titleTextView.getText().toString().length() > 7) {
                    ToastHelper.showText(this, getString(R.string.weixin_content_title_level2_max));
                    return;
                }
            }

            // Result keys are isMatch, content and title. The dispatch happens before finish so
            // the receiver gets it while this screen is still closing.
            HashMap<String, Object> params = new HashMap<>();
            params.put("isMatch", matchCheckBox.isChecked());
            params.put("content", subscribeModel);
            params.put("title", titleTextView.getText().toString());
            EventDispatcher.getInstance().dispatch(eventKey, params);

            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and other request codes. Only the first picked image is used.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
            if (images == null || images.isEmpty()) {
                return;
            }
            // Every end point below dismisses this dialog: a null upload result, a media lookup
            // result, or either error.
            LoadingDialog.show(this);

            // Compress the picked image, upload it, then register the uploaded file as WeChat media.
            subscription = ImageCompressor.compressImageLarge(this, images.get(0)).subscribe(new Action1<TXImageModel>() {
                @Override
                public void call(TXImageModel txImageModel) {
                    // The compressed copy's file path is what gets uploaded, not the original
                    // pick.
                    uploader.uploadImageWithParams(lock, null, txImageModel.getFilePath(), new ServiceCallback<TXFileUploadModel>() {
                        @Override
                        public void onSuccess(ApiResult apiResult, final TXFileUploadModel model, Object o) {
                            // A null upload result ends the flow silently: the dialog closes, no
                            // toast is shown, and the selection is unchanged.
                            if (model == null) {
                                LoadingDialog.dismiss();
                            } else {
                                // model.fileUrl is passed both as the lookup URL and as the
                                // trailing argument; the success handler reads o as a String for
                                // the preview and stored URL.
                                mediaRepository.getWeixinMedia(TXWeixinContentActivity.this, model.fileUrl, new ServiceCallback<TXWeixinMediaModel>() {
                                    @Override
                                    public void onSuccess(ApiResult apiResult, TXWeixinMediaModel data, Object o) {
                                        if (!isActivityAlive()) return;
                                        LoadingDialog.dismiss();
                                        // A null lookup result closes the dialog but leaves the
                                        // previous selection and confirm state as they were.
                                        if (data != null) {
                                            // The media id from the lookup and the uploaded URL
                                            // together form the image selection. The preview
                                            // switches to the picture and the type list closes.
                                            subscribeModel = new TXWeixinSubscribeModel();
                                            subscribeModel.mediaType = TXCrmModelConst.MediaType.Image;
                                            subscribeModel.mediaId = data.mediaId;
                                            subscribeModel.url = (String) o;
                                            subscribeModel.note = "[\u56fe\u7247]";
                                            ImageLoader.displayImage((String) o, contentImageView, ImageOptionsFactory.solidColorOptions());
                                            contentImageView.setVisibility(View.VISIBLE);
                                            contentTextView.setVisibility(View.GONE);
                                            typeScrollView.setVisibility(View.GONE);
                                            typeView.setText(R.string.weixin_content_typeItem_photo);
                                            confirmButton.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiError apiError, Object o) {
                                        if (!isActivityAlive()) return;
                                        LoadingDialog.dismiss();
                                        ToastHelper.showText(TXWeixinContentActivity.this, apiError.message);
                                    }
                                }, model.fileUrl);
                            }

                        }

                        @Override
                        public void onError(ApiError apiError, Object o) {
                            if (!isActivityAlive()) return;
                            LoadingDialog.dismiss();
                            ToastHelper.showText(TXWeixinContentActivity.this, apiError.message);
                        }
                    }, null);
                }
            });
        }
    }

    /**
     * A null event is ignored. Otherwise the event value becomes the mediaId of an image-text
     * selection, and its note comes from a string resource with no URL.
     */
    public void onEventMainThread(StringEvent event) {
        if (event == null) return;
        String mediaId = event.value;
        subscribeModel = new TXWeixinSubscribeModel();
        subscribeModel.mediaType = TXCrmModelConst.MediaType.ImageText;
        subscribeModel.mediaId = mediaId;
        subscribeModel.note = getString(R.string.txc_wechat_image_and_text_material_note);
        showNote();
        typeView.setText(R.string.weixin_content_typeItem_photoText);
        confirmButton.setEnabled(true);
    }


    /**
     * Closes without dispatching, so the opener receives no result for this visit.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Unsubscribing stops a still-running compression from delivering its image and starting an
     * upload after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        lock = null;
    }

    /**
     * JSON-carried shape of a menu entry. onCreate copies every field except title into
     * subscribeModel and shows title in the title field.
     */
    public static class Menu {
        public TXCrmModelConst.MediaType mediaType;
        public String mediaId;
        public String content;
        public String url;
        public String note;
        public String title;
    }

    /** Shows the chosen content's note as text in place of a picture, and closes the type list. */
    private void showNote() {
        // Every caller assigns subscribeModel just before calling this, so it is non-null here.
        contentTextView.setText(subscribeModel.note);
        contentTextView.setVisibility(View.VISIBLE);
        contentImageView.setVisibility(View.GONE);
        typeScrollView.setVisibility(View.GONE);
    }
}
