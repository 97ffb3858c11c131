/*
 * Lets the user edit one signup purchase's backup record, which is a remark and up to six
 * pictures, then save it back. The purchase, user and course ids come from the intent, and
 * loadBakupData uses them to fill the remark box and PicGridAdapter. Images picked under request
 * 1001 are appended at once, and an Rx chain then compresses and uploads each one, writing
 * storageId and url into the same model objects the adapter shows. saveBakup refuses to run while
 * any picture lacks a url; otherwise it sends the comma-joined storage ids, removed ids and
 * remark. The dirty flag, together with originalRemark, decides whether leaving asks to save
 * first.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakupPicModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.ChunkedLogger;
import unnamed.DialogBuilder;
import unnamed.EnrollService;
import unnamed.FileUploadManager;
import unnamed.ImageCompressor;
import unnamed.ImageOptionsFactory;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.ToastHelper;

/**
 * 报名记录－－报名课程单
 */
public class TXEEnrollQuitClassBakupActivity extends BaseActivity {

    public static final String logTag = TXEEnrollQuitClassBakupActivity.class.getSimpleName();
    /**
     * Starts at 0, but loadIntentExtras reads it with a default of -1 and finishes the activity
     * when the result is negative.
     */
    private long signupPurchaseId = 0;
    private long userId;
    private long courseId;
    private EditText remarkEdit;
    private TextView remarkLengthTip;
    private PicGridAdapter picAdapter;
    /**
     * Ids of server-side pictures deleted in the grid; saveBakup joins them with commas as the
     * delete parameter.
     */
    private ArrayList<String> removedPicIds = new ArrayList<>();

    private EnrollService enrollApi;

    // 表示界面是否修改过数据，程序可以据此觉得是否需要提糟用户是否保存修改
    private boolean dirty = false;
    /**
     * Remark as loaded from the server, with null stored as "", so confirmExit can compare it
     * against the edit box.
     */
    private String originalRemark = "";
    private FileUploadManager uploadApi;
    /**
     * Passed to every upload call; cleared in onDestroy.
     */
    private Object uploadTag;
    /**
     * Holds only the chain from the latest uploadPics call, since each new pick overwrites it, so
     * onDestroy unsubscribes just that batch.
     */
    private Subscription uploadSubscription;

    /**
     * The three ids travel as long extras under the same keys loadIntentExtras reads.
     */
    public static void start(Context context, long signupPurchaseId, long userId, long courseId) {
        Intent intent = new Intent(context, TXEEnrollQuitClassBakupActivity.class);
        intent.putExtra("intent.in.long.signup.purchase.id", signupPurchaseId);
        intent.putExtra("intent.in.long.user.id", userId);
        intent.putExtra("intent.in.long.course.id", courseId);
        context.startActivity(intent);
    }

    /**
     * Services and the upload tag are set in the constructor, so they exist before onCreate
     * triggers any request.
     */
    public TXEEnrollQuitClassBakupActivity() {
        this.enrollApi = ServiceFactory.getInstance().getEnrollService();
        this.uploadApi = ServiceFactory.getInstance().getUploadService();
        this.uploadTag = new Object();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read before initViews, because initViews ends with loadBakupData, which
        // sends these ids.
        loadIntentExtras();
        initViews();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_enroll_bill);
        return true;
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.signupPurchaseId = intent.getLongExtra("intent.in.long.signup.purchase.id", -1);
            // finish() does not return early, so the remaining extras are still read and initViews
            // still runs.
            if (this.signupPurchaseId < 0)
                finish();

            // Missing user or course ids default to 0.
            this.userId = intent.getLongExtra("intent.in.long.user.id", 0);
            this.courseId = intent.getLongExtra("intent.in.long.course.id", 0);
        }
    }

    private void initViews() {

        this.initTitleBar();

        this.remarkEdit = (EditText) this.findViewById(R.id.txe_enroll_bill_remark);
        this.remarkLengthTip = (TextView) this.findViewById(R.id.txe_enroll_bill_remark_length_tip);
        this.remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole current text; after typing "abc" the tip is formatted with 3.
                int length = remarkEdit.getText().toString().length();
                remarkLengthTip.setText(String.format(getString(R.string.txe_enroll_bill_remark_length_tip), length));
            }
        });

        GridView gridView = (GridView) this.findViewById(R.id.enroll_bill_gridview);
        picAdapter = new PicGridAdapter();
        if (gridView != null)
            gridView.setAdapter(picAdapter);

        // Loaded last, because the callback fills picAdapter and remarkEdit, which must exist by
        // then.
        this.loadBakupData();
    }

    protected void initTitleBar() {
        this.setBackTitle(this.getString(R.string.txe_enroll_bill_tilte), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        this.setRightButton(this.getString(R.string.txe_enroll_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBakup();
            }
        });
    }

    /**
     * The back key goes through the same unsaved-changes check as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // A remark that differs from the original, ignoring case, marks the page dirty; dirty is
        // never reset, so restoring the text later still prompts. For example, original "abc" with
        // "ABC" typed is not a change.
        if (!this.remarkEdit.getText().toString().equalsIgnoreCase(this.originalRemark))
            dirty = true;

        if (!dirty)
            this.finish();
        else {
            // The cancel button finishes and discards the changes. The save button runs saveBakup,
            // which closes the page only when the server reports success.
            DialogBuilder.createDialog(TXEEnrollQuitClassBakupActivity.this, null,
                    this.getString(R.string.txe_enroll_bill_back_tip),
                    this.getString(R.string.txe_enroll_bill_back_cancel),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    },
                    this.getString(R.string.txe_enroll_bill_back_save),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            saveBakup();
                        }
                    }
            );
        }
    }

    private void loadBakupData() {
        this.enrollApi.getRefundPicture(this, this.signupPurchaseId, this.courseId, this.userId, new ServiceDataHelper.ModelCallback<TXEEnrollBakUpModel>() {
            @Override
            public void onModelResult(ApiError error, TXEEnrollBakUpModel responseModel, Object tag) {
                if (0 == error.code) {
                    // Null is normalised to "" so that an untouched empty box does not count as a
                    // change.
                    originalRemark = responseModel.remark == null ? "" : responseModel.remark;
                    remarkEdit.setText(responseModel.remark);
                    int length = remarkEdit.getText().toString().length();
                    remarkLengthTip.setText(String.format(getString(R.string.txe_enroll_bill_remark_length_tip), length));

                    // With no stored pictures the grid keeps only its add cell.
                    if (responseModel.list == null || responseModel.list.size() == 0)
                        return;
                    // Clearing first means a repeated load replaces the list rather than
                    // duplicating it.
                    picAdapter.clearPics();
                    picAdapter.addPics(responseModel.list);
                    picAdapter.notifyDataSetChanged();
                } else
                    ToastHelper.showText(TXEEnrollQuitClassBakupActivity.this, error.msg);
            }
        });
    }

    private void saveBakup() {
        /**
         * 检查是否有图片正在上传，上传过程中不允许保存
         */
        boolean uploading = false;
        // Any entry without a url counts as still uploading, whatever its uploadStatus; only
        // uploadPic sets url.
        List<TXEEnrollBakupPicModel> picList = picAdapter.getPics();
        if (picList != null && !picList.isEmpty()) {
            for (TXEEnrollBakupPicModel pic : picList) {
                if (TextUtils.isEmpty(pic.url)) {
                    uploading = true;
                    break;
                }
            }
        }

        if (uploading) {
            ToastHelper.showText(TXEEnrollQuitClassBakupActivity.this, getString(R.string.txe_image_uploading));
            return;
        }

        String remark = this.remarkEdit.getText().toString();

        // Storage ids are joined with commas; pictures with ids 11 and 12 give "11,12".
        StringBuilder storageIdParam = new StringBuilder();
        List<TXEEnrollBakupPicModel> pics = this.picAdapter.getPics();
        for (int i = 0; i < pics.size(); i++) {
            storageIdParam.append(pics.get(i).storageId);
            if (i != pics.size() - 1)
                storageIdParam.append(",");
        }

        // With no pictures, "0" is sent instead of an empty id list.
        if (TextUtils.isEmpty(storageIdParam))
            storageIdParam.append(0);

        // Joined the same way; when nothing was removed, "" is sent.
        StringBuilder del = new StringBuilder();
        for (int i = 0; i < this.removedPicIds.size(); i++) {
            del.append(this.removedPicIds.get(i));
            if (i != this.removedPicIds.size() - 1)
                del.append(",");
        }

        // Dismissed in the callback, but only if the activity is still active.
        LoadingDialog.show(this, getString(R.string.txe_progress_title));
        this.enrollApi.addSignupRefundStorage(this, this.signupPurchaseId, this.userId, this.courseId, storageIdParam.toString(), del.toString(), remark, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError error, Object tag) {
                if (!isActive())
                    return;

                LoadingDialog.dismiss();

                // On code 0 the page closes; any other code shows the server message and leaves
                // the edits in place.
                if (0 == error.code) {
                    ToastHelper.showText(TXEEnrollQuitClassBakupActivity.this,
                            getString(R.string.txe_enroll_bill_save_success));
                    finish();
                } else
                    ToastHelper.showText(TXEEnrollQuitClassBakupActivity.this, error.msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the latest compress-and-upload chain so that its callbacks no longer touch the
        // adapter.
        if (this.uploadSubscription != null && !this.uploadSubscription.isUnsubscribed())
            this.uploadSubscription.unsubscribe();
        this.uploadTag = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1001 is the request code PicGridAdapter.onClick passes to pickImageWithLimit.
            if (requestCode == 1001) {
                ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                if (images != null && !images.isEmpty()) {

                    int n = images.size();
                    List<TXEEnrollBakupPicModel> pics = new ArrayList<>(n);

                    for (int i = 0; i < n; i++) {
                        TXImageModel image = images.get(i);
                        TXEEnrollBakupPicModel pic = new TXEEnrollBakupPicModel();
                        // New entries get a local filePath but no url or storageId; those are
                        // filled in by uploadPic.
                        pic.id = image.getId();
                        pic.filePath = image.getFilePath();
                        // 1: 上传中
                        pic.uploadStatus = 1;
                        pic.width = image.getWidth();
                        pic.height = image.getHeight();

                        pics.add(pic);
                    }

                    // The pictures appear immediately from their local files, before compression
                    // starts.
                    picAdapter.addPics(pics);
                    picAdapter.notifyDataSetChanged();
                    dirty = true;

                    // 批量改变图片尺寸（压缩），在压缩完毕后执行上传操作
                    uploadPics(pics);
                }
            }
        }
    }

    /**
     * 改变图片图片尺寸后上传图片
     */
    private void uploadPics(List<TXEEnrollBakupPicModel> pics) {
        // Each picture is compressed, then uploaded, through flatMap, so results can arrive in any
        // order. Each result is the same object already held by the adapter, so updating its
        // status and calling notifyDataSetChanged redraws that cell.
        this.uploadSubscription = Observable.from(pics)
                .flatMap(new Func1<TXEEnrollBakupPicModel, Observable<TXEEnrollBakupPicModel>>() {
                    @Override
                    public Observable<TXEEnrollBakupPicModel> call(TXEEnrollBakupPicModel pic) {
                        return compressPic(pic);
                    }
                }).flatMap(new Func1<TXEEnrollBakupPicModel, Observable<TXEEnrollBakupPicModel>>() {
                    @Override
                    public Observable<TXEEnrollBakupPicModel> call(TXEEnrollBakupPicModel tApiPhotoModel) {
                        ChunkedLogger.debug(logTag, "upload ");
                        return uploadPic(tApiPhotoModel);
                    }
                }).subscribe(new Action1<TXEEnrollBakupPicModel>() {
                    @Override
                    public void call(TXEEnrollBakupPicModel photo) {
                        ChunkedLogger.debug(logTag, "subscribe ");
                        // Only onError in uploadPic sets code, so a successful upload relies on
                        // code being 0.
                        if (photo.code == 0) {
                            // 2: 上传成功
                            photo.uploadStatus = 2;
                        } else {
                            // 3: 上传失败
                            photo.uploadStatus = 3;
                            ToastHelper.showText(TXEEnrollQuitClassBakupActivity.this, photo.message);
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Wraps ImageCompressor in an Observable. On success it copies the compressed file path and
     * size into the same pic and emits it once before completing.
     */
    private Observable<TXEEnrollBakupPicModel> compressPic(final TXEEnrollBakupPicModel pic) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXEEnrollBakupPicModel>() {
            @Override
            public void call(final Subscriber<? super TXEEnrollBakupPicModel> subscriber) {
                TXImageModel imageModel = new TXImageModel();
                imageModel.setFilePath(pic.filePath);
                imageModel.setWidth(pic.width);
                imageModel.setHeight(pic.height);
                // The compressor model takes the id as a string.
                imageModel.setId(String.valueOf(pic.id));
                ImageCompressor.compressImageLarge(TXEEnrollQuitClassBakupActivity.this, imageModel)
                        .subscribe(new Action1<TXImageModel>() {
                            @Override
                            public void call(TXImageModel model) {
                                pic.filePath = model.getFilePath();
                                pic.width = model.getWidth();
                                pic.height = model.getHeight();
                                subscriber.onNext(pic);
                                subscriber.onCompleted();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ChunkedLogger.debug(logTag, "compressImage onError");
                            }
                        });
            }
        }).onErrorReturn(new Func1<Throwable, TXEEnrollBakupPicModel>() {
            @Override
            public TXEEnrollBakupPicModel call(Throwable throwable) {
                if (throwable != null) {
                    ChunkedLogger.debug(logTag, "onErrorReturn " + throwable.getMessage());
                }
                return pic;
            }
        });
    }

    /**
     * Wraps one upload call. On success it stores fileId as storageId and fileUrl as url; on error
     * it stores the error code and message. Both paths emit the pic once and complete.
     */
    private Observable<TXEEnrollBakupPicModel> uploadPic(final TXEEnrollBakupPicModel pic) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXEEnrollBakupPicModel>() {
            @Override
            public void call(final Subscriber<? super TXEEnrollBakupPicModel> subscriber) {
                uploadApi.uploadImageWithParams(uploadTag, null, pic.filePath, new ServiceCallback<TXFileUploadModel>() {
                    @Override
                    public void onSuccess(ApiError error, TXFileUploadModel responseModel, Object tag) {
                        if (responseModel != null) {
                            pic.storageId = responseModel.fileId;
                            pic.url = responseModel.fileUrl;
                            subscriber.onNext(pic);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(ApiError2 error, Object tag) {
                        pic.code = error.code;
                        pic.message = error.message;
                        subscriber.onNext(pic);
                        subscriber.onCompleted();
                    }
                }, pic);
            }
        });
    }

    /**
     * Shows the pictures followed by one add cell, up to six cells in total. mediaList mirrors
     * pics for the browser, and itemViews maps positions to image views for the browser's
     * transition.
     */
    public class PicGridAdapter extends BaseAdapter implements View.OnClickListener {
        EnrollService api = ServiceFactory.getInstance().getEnrollService();
        private List<TXEEnrollBakupPicModel> pics = new ArrayList<>();
        private SparseArray<View> itemViews = new SparseArray<>();
        private ArrayList<TXMediaModel> mediaList = new ArrayList();

        @Override
        public int getCount() {
            int count = this.pics.size();
            // For example, 2 pictures give 3 cells, the last being the add cell; 6 pictures give 6
            // cells and no add cell.
            return count < 6 ? count + 1 : 6;
        }

        public TXEEnrollBakupPicModel getPic(int position) {
            // Out-of-range positions return null, which getView and onClick treat as the add cell.
            return position < pics.size() && position >= 0 ? pics.get(position) : null;
        }

        @Override
        public Object getItem(int position) {
            return this.getPic(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Does not notify; callers must call notifyDataSetChanged afterwards, because that
         * rebuilds mediaList.
         */
        public void addPics(List<TXEEnrollBakupPicModel> pics) {
            this.pics.addAll(pics);
        }

        public void clearPics() {
            this.pics.clear();
        }

        public List<TXEEnrollBakupPicModel> getPics() {
            return this.pics;
        }

        /**
         * Rebuilds mediaList from pics before redrawing, so browser positions match grid
         * positions.
         */
        @Override
        public void notifyDataSetChanged() {

            if (this.pics == null)
                return;

            this.mediaList.clear();
            for (TXEEnrollBakupPicModel pic : this.pics) {
                TXMediaModel model = new TXMediaModel(pic.storageId, pic.url);
                model.setHeight(pic.height);
                model.setWidth(pic.width);
                mediaList.add(model);
            }

            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {

            PicViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.txe_item_enroll_bill, parent, false);
                holder = new PicViewHolder();
                holder.picImage = (CommonImageView) v.findViewById(R.id.txe_enroll_bill_iv);
                holder.deleteButton = (ImageView) v.findViewById(R.id.txe_enroll_bill_iv_del);
                holder.statusView = v.findViewById(R.id.tv_status);
                v.setTag(holder);

            } else {
                holder = (PicViewHolder) v.getTag();
            }

            TXEEnrollBakupPicModel pic = this.getPic(position);
            // The add cell has no delete button or upload overlay.
            if (pic == null) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.deleteButton.setOnClickListener(null);

                holder.picImage.setOnClickListener(this);
                holder.picImage.setTag(position);
                holder.picImage.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.txe_ic_image_add));
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(this);
                holder.deleteButton.setTag(position);
                holder.picImage.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.txe_ic_img_loading));
                holder.picImage.setOnClickListener(this);
                holder.picImage.setTag(position);
                // A position's image view is recorded only while the map holds no more entries
                // than mediaList.
                if (this.itemViews.size() <= mediaList.size()) {
                    this.itemViews.put(position, holder.picImage);
                }
                pic = this.getPic(position);
                if (pic != null) {
                    // The decode size is a quarter of the screen width; a 1080 px screen gives a
                    // 270 px square.
                    int gridMeasuredWidth = DisplayUtils.getScreenWidthPixels(holder.picImage.getContext());
                    int imageViewLayoutWidth = gridMeasuredWidth / 4;

                    ImageOptions options = ImageOptionsFactory.solidColorOptions();
                    options.setImageSize(new ImageOptions.ImageSize(imageViewLayoutWidth, imageViewLayoutWidth));
                    // The local file is shown until the upload supplies a url, and the url is used
                    // after that.
                    if (TextUtils.isEmpty(pic.url)) {
                        if (!TextUtils.isEmpty(pic.filePath)) {
                            ImageLoader.displayImage(new File(pic.filePath), holder.picImage, options);
                        }
                    } else
                        ImageLoader.displayImage(pic.url, holder.picImage, options);

                    // 1: 上传中
                    if (pic.uploadStatus == 1) {
                        holder.statusView.setVisibility(View.VISIBLE);
                    } else
                        holder.statusView.setVisibility(View.GONE);

                }
            }

            return v;
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.txe_enroll_bill_iv) {
                int position = (Integer) v.getTag();
                if (this.getPic(position) == null) {
                    // The limit equals the free slots: 2 pictures give a count of 3, so 6 - 3 + 1
                    // = 4 more can be picked.
                    ImagePickerHelper.pickImageWithLimit((Activity) v.getContext(), 6 - this.getCount() + 1, 1001);
                } else {
                    // Views are read from itemViews under keys 0 to n-1 and passed with mediaList
                    // and the tapped position.
                    List<View> views = new ArrayList<>();
                    int n = itemViews.size();
                    for (int i = 0; i < n; i++) {
                        views.add(itemViews.get(i));
                    }
                    TXMediaBrowserActivity.start((Activity) v.getContext(), views, this.mediaList, position);
                }
            } else if (v.getId() == R.id.txe_enroll_bill_iv_del) {
                int position = (Integer) v.getTag();

                try {
                    TXEEnrollBakupPicModel pic = this.pics.get(position);
                    // Only entries with an id and no local filePath, meaning ones loaded from the
                    // server, are queued for deletion on save; newly picked images are simply
                    // dropped.
                    if (!TextUtils.isEmpty(pic.id) && TextUtils.isEmpty(pic.filePath))
                        removedPicIds.add(pic.id);
                    this.pics.remove(position);
                    this.notifyDataSetChanged();
                    dirty = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public static class PicViewHolder {
        public CommonImageView picImage;
        public ImageView deleteButton;
        public View statusView;
    }
}
