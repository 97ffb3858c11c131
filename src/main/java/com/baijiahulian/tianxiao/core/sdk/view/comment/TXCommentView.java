/*
 * Builds a comment input from a text field, a voice clip row and an image grid, and keeps the
 * audio and image models behind them. Local audio and images are uploaded through the shared
 * FileUploadManager, and each upload's RequestHandle is queued in uploadTasks. Images added with
 * addImages are compressed and then uploaded in an Rx chain; each result updates the model's id,
 * URL and upload status and refreshes the grid adapter. hasPendingUploads reports models that
 * still have a local file but no server id. Text and media are saved in a SaveState parcel and
 * restored through setCommentData, the same entry point callers use to fill the view.
 */
package com.baijiahulian.tianxiao.core.sdk.view.comment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.core.sdk.R;
import com.baijiahulian.tianxiao.core.sdk.model.TXFileUploadResultModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.views.TXGridView;
import com.baijiahulian.tianxiao.views.TXSoundView;
import com.baijiahulian.tianxiao.views.text.TXEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import unnamed.ApiCallbacks;
import unnamed.ApiRegistry;
import unnamed.ApiResult;
import unnamed.DialogBuilder;
import unnamed.ContentChangeListener;
import unnamed.FileUploadManager;
import unnamed.HttpCall;
import unnamed.ImageCompressor;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.ChunkedLogger;

import unnamed.RequestHandle;
/**
 * 评论输入封装类
 */
public class TXCommentView extends LinearLayout {

    private LinearLayout rootLayout;
    private TXEditText contentText;
    private TXSoundView soundView;
    private TXGridView imageGrid;
    private BaseAdapter imageAdapter;
    private View soundLayout;
    private Button soundDeleteButton;

    /**
     * Fetched once per view instance from the registry and used for both audio and image uploads.
     */
    private FileUploadManager uploader = ApiRegistry.getInstance().getSecondaryApi();
    /**
     * Every upload request's handle is appended here, from the audio path and from each image
     * upload.
     */
    private ConcurrentLinkedQueue<RequestHandle> uploadTasks = new ConcurrentLinkedQueue<>();
    private Subscription uploadSubscription;
    private ContentChangeListener changeListener;

    /**
     * Holds type 1 media; it can stay non-null even while its row is hidden, for example when
     * setCommentData receives a model whose id is not positive.
     */
    private TXMediaModel audio;
    /**
     * Either the caller's own list from setCommentData or one created lazily by addImages; it
     * stays null until one of them supplies it.
     */
    private List<TXMediaModel> imageList;

    private Context context;
    private String contentHints;
    /**
     * Defaults that match the fallback values read from XML attributes in the constructors.
     */
    private int maxContentLength = 999;
    private int maxImagesCount = 6;

    public TXCommentView(Context context) {
        this(context, null);
    }

    public TXCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute defaults repeat the field defaults, so a layout without these attributes
        // still gets 999 characters and 6 images.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TXCommentView, defStyleAttr, 0);
        if (ta != null) {
            contentHints = ta.getString(R.styleable.TXCommentView_contentHints);
            maxContentLength = ta.getInt(R.styleable.TXCommentView_maxContentLength, 999);
            maxImagesCount = ta.getInt(R.styleable.TXCommentView_maxImagesCount, 6);
        }
        ta.recycle();
        this.context = context;
        // Must run after the attributes are read, because initViews applies the hint and length
        // limit at its end.
        initViews();
    }

    /**
     * Same as the three-argument constructor, but also passes defStyleRes to the attribute lookup.
     */
    @TargetApi(21)
    public TXCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TXCommentView, defStyleAttr, defStyleRes);
        if (ta != null) {
            contentHints = ta.getString(R.styleable.TXCommentView_contentHints);
            maxContentLength = ta.getInt(R.styleable.TXCommentView_maxContentLength, 999);
            maxImagesCount = ta.getInt(R.styleable.TXCommentView_maxImagesCount, 6);
        }
        ta.recycle();
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout to it, so rootLayout refers to this
        // view itself, which is why the LinearLayout cast holds.
        this.rootLayout = (LinearLayout) inflate(context, R.layout.tx_layout_comment_view, this);
        this.contentText = (TXEditText) rootLayout.findViewById(R.id.et_text);
        this.soundView = (TXSoundView) rootLayout.findViewById(R.id.sv_sound);
        this.imageGrid = (TXGridView) rootLayout.findViewById(R.id.gv_images);
        this.soundLayout = rootLayout.findViewById(R.id.rl_sound);
        this.soundDeleteButton = (Button) rootLayout.findViewById(R.id.btn_sound_delete);

        this.contentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be set after construction, so it is checked on every edit; text
                // set by setCommentData also fires it.
                if (changeListener != null) {
                    changeListener.onContentChanged(s.toString());
                }
            }
        });
        this.soundDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the audio model so getAudio returns null and hasPendingUploads no longer
                // considers audio.
                clearAudio();
            }
        });

        initImageAdapter();

        this.contentText.setHint(contentHints);
        this.contentText.setLimitLength(maxContentLength);
    }

    /**
     * 设置数据
     *
     * @param text       文本
     * @param audioModel 语音
     * @param images     图片列表
     */
    public void setCommentData(String text, TXMediaModel audioModel, List<TXMediaModel> images) {
        // Empty or null text leaves the current field text untouched; otherwise the cursor is
        // moved to the end of the new text.
        if (!TextUtils.isEmpty(text)) {
            contentText.setText(text);
            contentText.setSelection(contentText.getText().length());
        }

        audio = audioModel;
        // Only audio with a positive id, that is already uploaded, is shown; the model is still
        // kept in audio when hidden.
        if (audio != null && audio.getId() > 0) {
            audio.setType(1);
            soundLayout.setVisibility(View.VISIBLE);
            soundView.setAudio(audio.getUrl(), audio.getLength());
        } else {
            soundLayout.setVisibility(View.GONE);
        }

        // The caller's list is kept by reference, so later addImages and removals change that same
        // list.
        imageList = images;
        if (images != null && images.size() > 0) {
            imageGrid.setVisibility(View.VISIBLE);
            for (TXMediaModel model : imageList) {
                // Type 0 marks images, as type 1 marks audio.
                model.setType(0);
            }
        } else {
            imageGrid.setVisibility(View.GONE);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 设置本地生成的语音，直接展示
     *
     * @param path   语音文件地址
     * @param length 长度
     */
    public void setAudio(String path, int length) {
        // An existing audio model is reused, without the id and URL of its earlier audio, so it
        // counts as pending until the new file is uploaded. The new file is shown right away and
        // its upload starts immediately.
        if (audio == null) {
            audio = new TXMediaModel();
        }
        audio.setId(0);
        audio.setUrl(null);
        audio.setFilePath(path);
        audio.setLength(length);
        audio.setType(1);
        soundLayout.setVisibility(View.VISIBLE);
        soundView.setAudio(audio.getFilePath(), audio.getLength());

        // Shows a loading dialog and fills in id and URL on success; until then hasPendingUploads
        // reports this audio.
        uploadAudio(path);
    }

    public void addImages(List<TXMediaModel> images) {
        // Null or empty input changes nothing and starts no upload.
        if (images == null || images.size() == 0) return;
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // No check against maxImagesCount happens here; isImageFull is the only place the limit is
        // compared.
        imageList.addAll(images);
        // isShown also reflects ancestor visibility, so the grid may be set visible even when it
        // already is.
        if (!imageGrid.isShown()) {
            imageGrid.setVisibility(View.VISIBLE);
        }
        imageAdapter.notifyDataSetChanged();
        // Only the newly added images are sent through compression and upload, not the whole list.
        uploadImages(images);
    }

    public String getCommentContentText() {
        return contentText.getText().toString();
    }

    public boolean isImageFull() {
        // True only when the size equals the maximum exactly; with the default of 6, a list of 6
        // gives true.
        return imageList != null && maxImagesCount == imageList.size();
    }

    public int getMaxImageNumber() {
        return maxImagesCount;
    }

    public List<TXMediaModel> getCommentImages() {
        // Returns the live list, which may be null if no images were ever set or added.
        return imageList;
    }

    public TXMediaModel getAudio() {
        return audio;
    }

    /**
     * A model is pending when it has a local file path but no positive id; an image added with
     * path and id 0 stays pending until a successful upload sets its file id.
     */
    public boolean hasPendingUploads() {
        if (audio != null) {
            if (!TextUtils.isEmpty(audio.getFilePath()) && audio.getId() <= 0) {
                return true;
            }
        }
        if (imageList != null && imageList.size() > 0) {
            for (TXMediaModel mediaModel : imageList) {
                // Failed image uploads are removed from the list by uploadImages, so they stop
                // counting, while failed audio keeps id 0 and stays pending.
                if (!TextUtils.isEmpty(mediaModel.getFilePath()) && mediaModel.getId() <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setContentChangedListener(ContentChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void stopAudio() {
        soundView.stop();
    }

    private void initImageAdapter() {
        imageAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list shows an empty grid.
                return imageList == null ? 0 : imageList.size();
            }

            @Override
            public Object getItem(int position) {
                return imageList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the row id, so ids shift when an image is removed.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.tx_item_comment_image, null);
                }
                CommonImageView imageView = (CommonImageView) convertView.findViewById(R.id.iv_image);
                ImageView deleteButton = (ImageView) convertView.findViewById(R.id.btn_delete);
                View uploadingView = convertView.findViewById(R.id.tv_status);

                final TXMediaModel media = (TXMediaModel) getItem(position);
                // Thumbnails are decoded at a third of the screen width, e.g. 360 by 360 pixels on
                // a 1080-pixel-wide screen.
                int imageWidth = DisplayUtils.getScreenWidthPixels(imageView.getContext()) / 3;
                ImageOptions options = ImageOptionsFactory.solidColorOptions();
                options.setImageSize(new ImageOptions.ImageSize(imageWidth, imageWidth));
                // No URL means the image has not been uploaded, so it is loaded from the local
                // file; after upload the remote URL is used.
                if (TextUtils.isEmpty(media.getUrl())) {
                    ImageLoader.displayImage(new File(media.getFilePath()), imageView, options);
                } else {
                    ImageLoader.displayImage(media.getUrl(), imageView, options);
                }

                // 1: uploading
                if (media.getUploadStatus() == 1) {
                    uploadingView.setVisibility(View.VISIBLE);
                } else {
                    uploadingView.setVisibility(View.GONE);
                }

                // Rebound on every call because rows are recycled; the captured media is this
                // position's model.
                deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogBuilder.createDialog(context, null,
                                context.getString(R.string.tx_view_comment_confirm_delete),
                                context.getString(R.string.tx_cancel),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                    }
                                },
                                context.getString(R.string.tx_confirm),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        // removeImage ignores models without a positive id, so
                                        // confirming deletion of an image that is not yet uploaded
                                        // leaves it in place.
                                        removeImage(media);
                                    }
                                }
                        );
                    }
                });
                return convertView;
            }
        };
        imageGrid.setAdapter(imageAdapter);
    }

    private void uploadImages(List<TXMediaModel> needSaveImages) {
        // Each image is compressed, then uploaded; flatMap lets results arrive in any order, and
        // each one is handled as it arrives. Each call replaces the stored subscription.
        uploadSubscription = Observable.from(needSaveImages)
                .flatMap(new Func1<TXMediaModel, Observable<TXMediaModel>>() {
                    @Override
                    public Observable<TXMediaModel> call(TXMediaModel model) {
                        ChunkedLogger.debug("TXCommentView", "compress " + model.toString());
                        return compressImage(model);
                    }
                })
                .flatMap(new Func1<TXMediaModel, Observable<TXMediaModel>>() {
                    @Override
                    public Observable<TXMediaModel> call(TXMediaModel model) {
                        ChunkedLogger.debug("TXCommentView", "upload " + model.toString());
                        return uploadMedia(model);
                    }
                })
                .subscribe(new Action1<TXMediaModel>() {
                    @Override
                    public void call(TXMediaModel model) {
                        ChunkedLogger.debug("TXCommentView", "upload finished");
                        // 2: upload succeeded; failed images are dropped from the list
                        if (model.getUploadStatus() == 2) {
                            imageAdapter.notifyDataSetChanged();
                        } else {
                            // Covers status 3 and any model returned without a status change, such
                            // as one passed through an error fallback.
                            imageList.remove(model);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged here; the inner steps each convert their own
                        // errors into an emitted model.
                        ChunkedLogger.debug("TXCommentView", "save finish error : upload fail");
                    }
                });
    }

    /**
     * 压缩图片
     */
    private Observable<TXMediaModel> compressImage(final TXMediaModel image) {
        // Wraps the compressor's callback in an Observable that emits the same model with its file
        // path replaced by the compressed file's, so the upload step reads the compressed file.
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXMediaModel>() {
            @Override
            public void call(final Subscriber<? super TXMediaModel> subscriber) {
                TXImageModel txImageModel = new TXImageModel();
                txImageModel.setFilePath(image.getFilePath());
                // TXImageModel takes its id as a string, so the numeric id is converted.
                txImageModel.setId(String.valueOf(image.getId()));
                ImageCompressor.compressImageHighQuality(context, txImageModel).subscribe(new Action1<TXImageModel>() {
                    @Override
                    public void call(TXImageModel model) {
                        image.setFilePath(model.getFilePath());
                        subscriber.onNext(image);
                        subscriber.onCompleted();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ChunkedLogger.debug("TXCommentView", "compressImage onError");
                    }
                });
            }
        }).onErrorReturn(new Func1<Throwable, TXMediaModel>() {
            @Override
            public TXMediaModel call(Throwable throwable) {
                if (throwable != null) {
                    ChunkedLogger.debug("TXCommentView", "onErrorReturn " + throwable.getMessage());
                }
                return image;
            }
        });
    }

    private Observable<TXMediaModel> uploadMedia(final TXMediaModel model) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXMediaModel>() {
            @Override
            public void call(final Subscriber<? super TXMediaModel> subscriber) {
                // Success needs result code 0 and a non-null result; then id, URL and status 2 are
                // set, otherwise status 3. Both branches complete so the flatMap can finish this
                // item.
                RequestHandle handle = uploader.uploadImage(context, model.getFilePath(), new ApiCallbacks.ApiCallback<TXFileUploadResultModel>() {
                    @Override
                    public void onModelResult(ApiResult result, TXFileUploadResultModel uploadResult, Object obj) {
                        if (0 == result.code && uploadResult != null) {
                            model.setId(uploadResult.fileId);
                            model.setUrl(uploadResult.fileUrl);
                            model.setUploadStatus(2);
                            subscriber.onNext(model);
                            subscriber.onCompleted();
                        } else {
                            model.setUploadStatus(3);
                            subscriber.onNext(model);
                            subscriber.onCompleted();
                        }
                    }
                });
                // Queued alongside the audio upload handles.
                uploadTasks.add(handle);
            }
        }).onErrorReturn(new Func1<Throwable, TXMediaModel>() {
            @Override
            public TXMediaModel call(Throwable throwable) {
                if (throwable != null) {
                    ChunkedLogger.debug("TXCommentView", "onErrorReturn " + throwable.getMessage());
                }
                return model;
            }
        });
    }

    private void removeImage(TXMediaModel model) {
        // Null models and models without a positive id are not removed.
        if (model == null || model.getId() <= 0) return;
        imageList.remove(model);
        imageAdapter.notifyDataSetChanged();
        // Hides the grid once the last image is gone.
        if (imageList == null || imageList.size() <= 0) {
            imageGrid.setVisibility(View.GONE);
        }
    }

    private void clearAudio() {
        audio = null;
        soundLayout.setVisibility(View.GONE);
    }

    private void uploadAudio(String filePath) {
        // The dialog stays up until the upload callback runs, whatever its result.
        LoadingDialog.show(context);
        RequestHandle handle = uploader.uploadAudio(context, filePath, new ApiCallbacks.ApiCallback<TXFileUploadResultModel>() {
            @Override
            public void onModelResult(ApiResult result, TXFileUploadResultModel model, Object obj) {
                LoadingDialog.dismiss();
                // Only code 0 stores the URL and id; any other code leaves the audio without an
                // id, so it remains pending.
                if (result.code == 0) {
                    audio.setUrl(model.fileUrl);
                    audio.setId(model.fileId);
                }
            }
        });
        uploadTasks.add(handle);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();
        // Stores the text, the live image list and the audio model in the saved state.
        SaveState ss = new SaveState(state);
        ss.text = contentText.getText().toString();
        ss.images = imageList;
        ss.audio = audio;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having been produced by onSaveInstanceState above.
        SaveState ss = (SaveState) state;
        super.onRestoreInstanceState(state);
        // Restoration goes through setCommentData, so audio is shown only if it has a positive id,
        // image types are reset to 0, and no upload is started again.
        setCommentData(ss.text, ss.audio, ss.images);
    }

    /**
     * Carries the comment text, image list and audio model across a parcel alongside the
     * superclass state.
     */
    static class SaveState extends BaseSavedState {

        private String text;
        private List<TXMediaModel> images;
        private TXMediaModel audio;

        private SaveState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the same order writeToParcel writes them: text, image list, then
         * audio.
         */
        private SaveState(Parcel in) {
            super(in);
            text = in.readString();
            // The TXMediaModel class loader lets the list and the audio model be unparcelled as
            // that type.
            images = in.readArrayList(TXMediaModel.class.getClassLoader());
            audio = (TXMediaModel) in.readParcelable(TXMediaModel.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(text);
            out.writeList(images);
            out.writeParcelable(audio, flags);
        }

        /**
         * Required by Parcelable so the framework can rebuild SaveState from a parcel.
         */
        public static final Parcelable.Creator<SaveState> CREATOR
                = new Parcelable.Creator<SaveState>() {
            @Override
            public SaveState createFromParcel(Parcel in) {
                return new SaveState(in);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };
    }
}
