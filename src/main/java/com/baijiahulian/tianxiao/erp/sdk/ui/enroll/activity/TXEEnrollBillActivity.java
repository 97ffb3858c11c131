/*
 * Edits the remark and up to six pictures of an enroll bill, chosen by the purchase id in the
 * intent. On create, an id of 0 fills the form from a model carried in the intent, and any other
 * id loads the bill from the enroll service. Picked images are added to the adapter at once, then
 * each is compressed and uploaded in an Rx chain that writes storageId, url or an error onto the
 * same model objects the adapter lists. Saving is refused while any picture has no url. A saved
 * bill sends kept and deleted ids, reloads and posts a RemarkEvent; otherwise the local data is
 * posted directly. The changed flag and the original remark decide whether leaving asks for
 * confirmation.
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

import com.baijiahulian.common.event.EventUtils;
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

import unnamed.ApiCallbacks;
import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.RemarkEvent;
import unnamed.EnrollService;
import unnamed.FileUploadManager;
import unnamed.DialogBuilder;
import unnamed.ImageCompressor;
import unnamed.ImageOptionsFactory;
import unnamed.ImagePickerHelper;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.ChunkedLogger;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

/**
 * Edits the remark and pictures of an enroll bill. Saved bills (purchaseId > 0) are written to the
 * server; otherwise the data is handed back through RemarkEvent.
 */
public class TXEEnrollBillActivity extends BaseActivity {
    /**
     * Log tag for the ChunkedLogger debug lines written by the upload chain.
     */
    public static final String TAG = TXEEnrollBillActivity.class.getSimpleName();

    /**
     * Read from the intent with -1 as default; 0 selects the intent model as data source and the
     * event-only save path.
     */
    private long purchaseId;
    private EditText remarkEdit;
    private TextView remarkLengthTip;
    private GridView picGrid;
    private BillPicAdapter picAdapter;
    /**
     * Ids of pictures that came with the bill and were removed in the grid; saveBill joins them
     * with commas for the server.
     */
    private ArrayList<String> deletedIds = new ArrayList<>();
    /**
     * Set when pictures are added or removed, or in confirmExit when the remark differs; once true
     * it stays true, so leaving always prompts.
     */
    private boolean changed = false;

    /**
     * Remark as last filled from data, compared with the edit text when leaving.
     */
    private String originalRemark = "";

    private EnrollService billService = ServiceLocator.getInstance().getEnrollService();
    private FileUploadManager uploadService = ServiceLocator.getInstance().getFileUploadManager();
    /**
     * Passed as the tag of every upload request; dropped in onDestroy.
     */
    private Object uploadTag = new Object();

    /**
     * Opens the screen with only an id; with an id of 0 fillBill gets no model and the form stays
     * empty.
     */
    public static void start(Context context, long purchaseId) {
        Intent intent = new Intent(context, TXEEnrollBillActivity.class);
        intent.putExtra("INTENT_IN_STRING_PURCHASE_ID_KEY", purchaseId);
        context.startActivity(intent);
    }

    /**
     * The model travels as a serializable extra and is read only when purchaseId is 0.
     */
    public static void startWithModel(Context context, long purchaseId, TXEEnrollBakUpModel model) {
        Intent intent = new Intent(context, TXEEnrollBillActivity.class);
        intent.putExtra("INTENT_IN_STRING_PURCHASE_ID_KEY", purchaseId);
        intent.putExtra("intent.in.data.model", model);
        context.startActivity(intent);
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.txe_activity_enroll_bill);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Binds the views, attaches the length watcher, then picks the data source from the intent id.
     */
    private void initViews() {
        initTitleBar();
        remarkEdit = (EditText) findViewById(R.id.txe_enroll_bill_remark);
        remarkLengthTip = (TextView) findViewById(R.id.txe_enroll_bill_remark_length_tip);
        remarkEdit.addTextChangedListener(remarkWatcher);
        picGrid = (GridView) findViewById(R.id.enroll_bill_gridview);
        picAdapter = new BillPicAdapter();
        picGrid.setAdapter(picAdapter);

        if (getIntent() != null) {
            // A missing extra yields -1, which takes the negative branch.
            purchaseId = getIntent().getLongExtra("INTENT_IN_STRING_PURCHASE_ID_KEY", -1);
            if (purchaseId < 0) {
                finish();
            }
            // A purchase id of 0 means the bill is not saved yet and comes in with the intent
            if (purchaseId == 0) {
                fillBill((TXEEnrollBakUpModel) getIntent().getSerializableExtra("intent.in.data.model"));
            } else {
                loadBill();
            }
        }
    }

    protected void initTitleBar() {
        setBackTitle(getString(R.string.txe_enroll_bill_tilte), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        setRightButton(getString(R.string.txe_enroll_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBill();
            }
        });
    }

    /**
     * Fetches the saved remark and pictures; result code 0 fills the form, any other code only
     * shows the server message.
     */
    private void loadBill() {
        billService.getPayPicture(this, purchaseId, new ApiCallbacks.ApiCallback<TXEEnrollBakUpModel>() {
            @Override
            public void onResult(ApiResult result, TXEEnrollBakUpModel data, Object tag) {
                if (0L == result.code) {
                    fillBill(data);
                } else {
                    ToastHelper.showText(TXEEnrollBillActivity.this, result.msg);
                }
            }
        }, null);
    }

    /**
     * Null data leaves the form unchanged. The picture list replaces the adapter items only when
     * it is non-empty, so an empty list keeps the grid with just its add cell.
     */
    private void fillBill(TXEEnrollBakUpModel data) {
        if (data != null) {
            originalRemark = data.remark;
            remarkEdit.setText(data.remark);
            // Length is read back from the EditText after setText, so a remark "abc" puts 3 into
            // the tip format.
            final int remarkLength = remarkEdit.getText().toString().length();
            remarkLengthTip.setText(String.format(getString(R.string.txe_enroll_bill_remark_length_tip), remarkLength));
            if (data.list != null && data.list.size() != 0) {
                picAdapter.clearItems();
                picAdapter.addItems(data.list);
                picAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Blocks while any picture is unfinished, then takes the server path for a positive id or the
     * event-only path otherwise.
     */
    private void saveBill() {
        final List<TXEEnrollBakupPicModel> pics = picAdapter.getItems();
        boolean isUploading = false;
        // A url is set only when an upload succeeds, so pictures still uploading or whose upload
        // failed both stop the save.
        if (pics != null && !pics.isEmpty()) {
            for (TXEEnrollBakupPicModel pic: pics) {
                if (TextUtils.isEmpty(pic.url)) {
                    isUploading = true;
                    break;
                }
            }
        }
        if (isUploading) {
            ToastHelper.showText(this, getString(R.string.txe_image_uploading));
            return;
        }

        final String remark = remarkEdit.getText().toString();
        if (purchaseId > 0) {
            // Storage ids are joined in grid order, e.g. pictures 11, 12 and 13 give "11,12,13".
            StringBuilder imageIdBuilder = new StringBuilder();
            List<TXEEnrollBakupPicModel> list = picAdapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                imageIdBuilder.append(list.get(i).storageId);
                if (i != list.size() - 1) {
                    imageIdBuilder.append(",");
                }
            }
            // With no pictures the id string becomes "0" instead of empty.
            if (TextUtils.isEmpty(imageIdBuilder)) {
                imageIdBuilder.append(0);
            }
            // Deleted ids are joined the same way; with nothing deleted an empty string is sent.
            StringBuilder delImages = new StringBuilder();
            for (int i = 0; i < deletedIds.size(); i++) {
                delImages.append(deletedIds.get(i));
                if (i != deletedIds.size() - 1) {
                    delImages.append(",");
                }
            }

            // The dialog stays up across both requests and is dismissed when the reload answers or
            // the first call fails.
            LoadingDialog.show(this, getString(R.string.txe_progress_title));
            billService.addOrgSignupStorage(this, purchaseId, imageIdBuilder.toString(), delImages.toString(), remark,
                    new ApiCallbacks.DataCallback() {
                        @Override
                        public void onDataBack(ApiResult result, Object tag) {
                            if (0L == result.code) {
                                // Reload the saved bill so the event carries the server's data
                                billService.getPayPicture(this, purchaseId, new ApiCallbacks.ApiCallback<TXEEnrollBakUpModel>() {
                                    @Override
                                    public void onResult(ApiResult result, TXEEnrollBakUpModel data, Object tag) {
                                        LoadingDialog.dismiss();
                                        if (0L == result.code) {
                                            ToastHelper.showText(TXEEnrollBillActivity.this, getString(R.string.txe_enroll_bill_save_success));
                                            RemarkEvent event = new RemarkEvent();
                                            event.purchaseId = purchaseId;
                                            event.json = JsonUtils.toJson(data);
                                            // The activity closes only on success, so after an
                                            // error the user can save again with the same state.
                                            EventUtils.postEvent(event);
                                            finish();
                                        } else {
                                            ToastHelper.showText(TXEEnrollBillActivity.this, result.msg);
                                        }
                                    }
                                }, null);
                            } else {
                                LoadingDialog.dismiss();
                                ToastHelper.showText(TXEEnrollBillActivity.this, result.msg);
                            }
                        }
                    }, null);
        } else {
            // No server call: the event carries purchaseId as read from the intent and the JSON of
            // the current picture list and remark; the check above has made sure every picture
            // here has a url.
            RemarkEvent event = new RemarkEvent();
            event.purchaseId = purchaseId;
            TXEEnrollBakUpModel data = new TXEEnrollBakUpModel();
            data.list = picAdapter.getItems();
            data.remark = remark;
            event.json = JsonUtils.toJson(data);
            EventUtils.postEvent(event);
            finish();
        }
    }

    /**
     * Back goes through the same confirmation as the title bar back button.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Without changes it finishes at once. Otherwise a dialog offers the back_cancel button, which
     * finishes without saving, and the back_save button, which runs saveBill.
     */
    private void confirmExit() {
        // The compare ignores case, so changing "Abc" to "abc" alone does not count as a change.
        if (!remarkEdit.getText().toString().equalsIgnoreCase(originalRemark)) {
            changed = true;
        }
        if (changed) {
            DialogBuilder.showConfirmDialog(TXEEnrollBillActivity.this, null, getString(R.string.txe_enroll_bill_back_tip),
                    getString(R.string.txe_enroll_bill_back_cancel),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    }, getString(R.string.txe_enroll_bill_back_save),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            saveBill();
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Only afterTextChanged is used; it refreshes the length tip after every edit, including
     * setText in fillBill.
     */
    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            final int remarkLength = remarkEdit.getText().toString().length();
            remarkLengthTip.setText(getString(R.string.txe_enroll_bill_remark_length_tip, remarkLength));
        }
    };

    /**
     * Unsubscribing stops the upload chain from reaching the adapter after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        uploadTag = null;
    }

    /**
     * Request code 1001 matches the one the adapter passes to the image picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            ArrayList<TXImageModel> list = ImagePickerHelper.getPickedImages(data);
            if (list != null && !list.isEmpty()) {
                int size = list.size();
                List<TXEEnrollBakupPicModel> uploadList = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    TXImageModel origin = list.get(i);
                    // Each picked image becomes a picture with uploadStatus 1 and no url, so the
                    // grid shows its status view and saveBill refuses to run until it is uploaded.
                    TXEEnrollBakupPicModel defaultPic = new TXEEnrollBakupPicModel();
                    defaultPic.id = origin.getId();
                    defaultPic.filePath = origin.getFilePath();
                    defaultPic.uploadStatus = 1;
                    defaultPic.width = origin.getWidth();
                    defaultPic.height = origin.getHeight();
                    uploadList.add(defaultPic);
                }
                picAdapter.addItems(uploadList);
                picAdapter.notifyDataSetChanged();
                // The bill counts as changed as soon as pictures are added, before any upload
                // ends.
                changed = true;
                uploadPics(uploadList);
            }
        }
    }

    /**
     * Holds only the latest batch; a second pick replaces this reference and onDestroy
     * unsubscribes only that one.
     */
    private Subscription uploadSubscription;

    /**
     * Compresses then uploads each picture through flatMap, so results may arrive in any order.
     * Each emitted picture is marked 2 when its code is 0 and 3 otherwise, with a toast of its
     * message; code is written only by the upload error handler.
     */
    private void uploadPics(List<TXEEnrollBakupPicModel> uploadList) {
        uploadSubscription = Observable.from(uploadList)
                .flatMap(new Func1<TXEEnrollBakupPicModel, Observable<TXEEnrollBakupPicModel>>() {
                    @Override
                    public Observable<TXEEnrollBakupPicModel> call(TXEEnrollBakupPicModel pic) {
                        return compressPic(pic);
                    }
                })
                .flatMap(new Func1<TXEEnrollBakupPicModel, Observable<TXEEnrollBakupPicModel>>() {
                    @Override
                    public Observable<TXEEnrollBakupPicModel> call(final TXEEnrollBakupPicModel pic) {
                        ChunkedLogger.debug(TAG, "upload ");
                        return uploadPic(pic);
                    }
                })
                .subscribe(new Action1<TXEEnrollBakupPicModel>() {
                    @Override
                    public void call(TXEEnrollBakupPicModel pic) {
                        ChunkedLogger.debug(TAG, "subscribe ");
                        // uploadStatus: 1 uploading, 2 uploaded, 3 failed
                        if (pic.code == 0) {
                            pic.uploadStatus = 2;
                        } else {
                            pic.uploadStatus = 3;
                            ToastHelper.showText(TXEEnrollBillActivity.this, pic.message);
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Wraps the compressor: on success the new path and size are copied onto the same picture
     * object before it is emitted and the stream completes. onErrorReturn emits the picture as it
     * was if an error reaches it, so uploading proceeds with the uncompressed file.
     */
    private Observable<TXEEnrollBakupPicModel> compressPic(final TXEEnrollBakupPicModel pic) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXEEnrollBakupPicModel>() {
            @Override
            public void call(final Subscriber<? super TXEEnrollBakupPicModel> subscriber) {
                TXImageModel imageModel = new TXImageModel();
                imageModel.setFilePath(pic.filePath);
                imageModel.setWidth(pic.width);
                imageModel.setHeight(pic.height);
                imageModel.setId(String.valueOf(pic.id));
                ImageCompressor.compressImageLarge(TXEEnrollBillActivity.this, imageModel)
                        .subscribe(new Action1<TXImageModel>() {
                            @Override
                            public void call(TXImageModel txImageModel) {
                                pic.filePath = txImageModel.getFilePath();
                                pic.width = txImageModel.getWidth();
                                pic.height = txImageModel.getHeight();
                                subscriber.onNext(pic);
                                subscriber.onCompleted();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ChunkedLogger.debug(TAG, "compressImage onError");
                            }
                        });
            }
        }).onErrorReturn(new Func1<Throwable, TXEEnrollBakupPicModel>() {
            @Override
            public TXEEnrollBakupPicModel call(Throwable throwable) {
                if (throwable != null) {
                    ChunkedLogger.debug(TAG, "onErrorReturn " + throwable.getMessage());
                }
                return pic;
            }
        });
    }

    /**
     * Uploads the file at filePath. On success with data the file id and url are stored on the
     * picture; on error the code and message are stored. Both paths emit the same object and
     * complete, so the subscriber receives the result either way.
     */
    private Observable<TXEEnrollBakupPicModel> uploadPic(final TXEEnrollBakupPicModel pic) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXEEnrollBakupPicModel>() {
            @Override
            public void call(final Subscriber<? super TXEEnrollBakupPicModel> subscriber) {
                uploadService.uploadImageWithParams(uploadTag, null, pic.filePath,
                        new ServiceCallback<TXFileUploadModel>() {
                            @Override
                            public void onSuccess(ApiResult result, TXFileUploadModel data, Object tag) {
                                if (data != null) {
                                    pic.storageId = data.fileId;
                                    pic.url = data.fileUrl;
                                    subscriber.onNext(pic);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onError(ApiError error, Object tag) {
                                pic.code = error.code;
                                pic.message = error.msg;
                                subscriber.onNext(pic);
                                subscriber.onCompleted();
                            }
                        }, pic);
            }
        });
    }

    /**
     * Grid adapter whose picList is the very list the activity reads through getItems, so removals
     * here affect what saveBill sends. mediaList mirrors picList for the media browser and
     * itemViews keeps the image view per position.
     */
    public class BillPicAdapter extends BaseAdapter implements View.OnClickListener {

        EnrollService service = ServiceLocator.getInstance().getEnrollService();

        /**
         * Position to image view map whose views are handed to the media browser.
         */
        private SparseArray<View> itemViews = new SparseArray<>();

        private List<TXEEnrollBakupPicModel> picList = new ArrayList<>();

        public void addItems(List<TXEEnrollBakupPicModel> entities) {
            picList.addAll(entities);
        }
        public void clearItems() {
            picList.clear();
        }
        public List<TXEEnrollBakupPicModel> getItems() {
            return this.picList;
        }

        // At most 6 cells; while there is room the last one is the add button
        @Override
        public int getCount() {
            final int count = picList.size();
            // With 3 pictures there are 4 cells, the last being the add cell; with 6 pictures
            // there are 6 cells and no add cell.
            return count < 6 ? count + 1 : 6;
        }

        /**
         * A position past the last picture, which is the add cell, returns null.
         */
        @Override
        public Object getItem(int i) {
            if (i < picList.size()) {
                return picList.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private ArrayList<TXMediaModel> mediaList = new ArrayList<>();

        /**
         * Rebuilds mediaList from picList before the view refresh, so every change to picList must
         * go through this call for the browser to see it. Pictures not yet uploaded enter with
         * their current storageId and url.
         */
        @Override
        public void notifyDataSetChanged() {
            if (picList != null) {
                mediaList.clear();
                for (TXEEnrollBakupPicModel pic: picList) {
                    TXMediaModel model = new TXMediaModel(pic.storageId, pic.url);
                    model.setHeight(pic.height);
                    model.setWidth(pic.width);
                    mediaList.add(model);
                }
                super.notifyDataSetChanged();
            }
        }

        /**
         * Reuses the holder stored in the view tag for recycled views. A null item is drawn as the
         * add cell; otherwise the picture cell with its delete button.
         */
        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            ItemHolder holder;
            if (v == null) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.txe_item_enroll_bill, viewGroup, false);
                holder = new ItemHolder();
                holder.image = (CommonImageView) v.findViewById(R.id.txe_enroll_bill_iv);
                holder.deleteButton = (ImageView) v.findViewById(R.id.txe_enroll_bill_iv_del);
                holder.statusView = v.findViewById(R.id.tv_status);
                v.setTag(holder);
            } else {
                holder = (ItemHolder) v.getTag();
            }
            if (getItem(i) == null) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.deleteButton.setOnClickListener(null);
                holder.image.setOnClickListener(this);
                // The position in the tag tells onClick which cell was tapped.
                holder.image.setTag(i);
                holder.image.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.txe_ic_image_add));
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(this);
                holder.deleteButton.setTag(i);

                // The loading drawable is shown until ImageLoader replaces it.
                holder.image.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.txe_ic_img_loading));
                holder.image.setOnClickListener(this);
                holder.image.setTag(i);
                // Caches the image view only while the map holds no more entries than mediaList.
                if (itemViews.size() <= mediaList.size()) {
                    itemViews.put(i, holder.image);
                }

                Object data = getItem(i);
                if (data instanceof TXEEnrollBakupPicModel) {
                    TXEEnrollBakupPicModel pic = (TXEEnrollBakupPicModel) data;
                    // Requests a square image a quarter of the screen width, e.g. 1080 px gives
                    // 270 × 270.
                    int size = DisplayUtils.getScreenWidthPixels(holder.image.getContext()) / 4;
                    ImageOptions options = ImageOptionsFactory.solidColorOptions();
                    options.setImageSize(new ImageOptions.ImageSize(size, size));
                    // Until an upload sets the url, the local file is shown; with neither url nor
                    // path only the loading drawable stays.
                    if (TextUtils.isEmpty(pic.url)) {
                        if (!TextUtils.isEmpty(pic.filePath)) {
                            ImageLoader.displayImage(new File(pic.filePath), holder.image, options);
                        }
                    } else {
                        ImageLoader.displayImage(pic.url, holder.image, options);
                    }
                    // The status view is shown only for uploadStatus 1, so uploaded and failed
                    // pictures look the same.
                    if (pic.uploadStatus == 1) {
                        holder.statusView.setVisibility(View.VISIBLE);
                    } else {
                        holder.statusView.setVisibility(View.GONE);
                    }
                }
            }
            return v;
        }

        /**
         * Tells an image tap from a delete tap by view id and reads the cell position from the
         * view tag.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.txe_enroll_bill_iv) {
                int position = (int) view.getTag();
                if (getItem(position) == null) {
                    // The limit equals the free picture slots while the add cell shows, e.g. 2
                    // pictures give 3 cells and a limit of 6 − 3 + 1 = 4.
                    ImagePickerHelper.pickImageWithLimit((Activity) view.getContext(), 6 - getCount() + 1, 1001);
                } else {
                    List<View> views = new ArrayList<>();
                    // Collects cached views for positions 0 up to the map size, in position order,
                    // for the browser.
                    for (int i = 0, size = itemViews.size(); i < size; i++) {
                        views.add(itemViews.get(i));
                    }
                    TXMediaBrowserActivity.start((Activity) view.getContext(), views, mediaList, position);
                }
            } else if (view.getId() == R.id.txe_enroll_bill_iv_del) {
                // A position outside picList throws inside the try, is printed, and nothing is
                // removed.
                final int position = (int) view.getTag();
                try {
                    TXEEnrollBakupPicModel pic = picList.get(position);
                    // Only pictures with an id that came from the server (uploadStatus 0, not
                    // picked here, whose id is the picker's) are reported to the server as deleted.
                    if (!TextUtils.isEmpty(pic.id) && pic.uploadStatus == 0) {
                        deletedIds.add(pic.id);
                    }
                    picList.remove(position);
                    // Refreshing rebuilds mediaList, and the bill is marked changed so leaving
                    // prompts.
                    notifyDataSetChanged();
                    changed = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Views of one grid cell, kept in the cell's tag so recycled cells skip findViewById.
     */
    public static class ItemHolder {
        public CommonImageView image;
        public ImageView deleteButton;
        public View statusView;
    }

}
