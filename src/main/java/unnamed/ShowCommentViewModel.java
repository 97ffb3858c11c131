/*
 * Backs the screen for writing a comment on a student: it binds the activity's views, keeps a
 * TXCCommentModel in step with the text box, switches, recorder and photo grid, and checks and
 * hands the result back to the activity on submit. bindActivity must run first, because
 * setComment, refreshView and every listener use the views it finds, and setComment must run
 * before the user toggles a switch, since those listeners write into the comment. New photos
 * travel addPhotos → uploadPhotos → compressImage → uploadImage, and the subscriber updates the
 * grid as each one finishes. The photos list is shared by the grid adapter, that subscriber and
 * submit. release cancels pending uploads and should be the last call.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.core.sdk.model.TXFileUploadResultModel;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCImageModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWorkmateListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCIMMListenerRelativeLayout;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCommuniActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWorkmateActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCToDoSelectStudentActivity;
import com.baijiahulian.tianxiao.crm.sdk.uikit.recorder.TXERecorderView;
import com.baijiahulian.tianxiao.crm.sdk.uikit.sound.TXSoundView;
import com.baijiahulian.tianxiao.views.TXFakeSwitchButton;
import com.baijiahulian.tianxiao.views.TXGridView;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ShowCommentViewModel implements View.OnClickListener {
    private TXShowCommentActivityV2 activity;
    /**
     * Fetched from the DataServiceManager singleton when this object is constructed, before
     * bindActivity runs.
     */
    private FileUploadManager commentService = DataServiceManager.getInstance().getSettingsService();
    private Subscription uploadSubscription;
    /**
     * Passed to every upload request; release sets it to null, so any upload started after release
     * receives null.
     */
    private Object lock = new Object();
    /**
     * Holds the handle of each upload started, so release can dismiss them; a concurrent queue
     * lets handles be added and iterated without extra locking.
     */
    private ConcurrentLinkedQueue<RequestHandle> uploadTasks = new ConcurrentLinkedQueue();

    private TXCCommentModel comment;
    /**
     * Shared by the grid adapter, the upload subscriber and submit; after setComment the comment's
     * photoModels points at this same list, so removals show up in both.
     */
    private ArrayList<TXCImageModel> photos = new ArrayList<>();
    /**
     * The last selection from the workmate screen, passed back to it as the preselected list on
     * the next open.
     */
    private ArrayList<TXWorkmateListDataModel.Data> workmates = new ArrayList<>();

    private View arrowView;
    private LinearLayout chooseStudentLayout, workmateLayout;
    private RelativeLayout sendToStudentLayout;
    private ImageButton sendToStudentTip, markGrownTip;
    private CommonImageView logoView;
    private TextView studentNameText, workmateText;
    private TXGridView imageGrid;
    private TXFakeSwitchButton notifyParentsSwitch, markGrownSwitch;
    private EditText contentEdit;
    private CheckBox voiceCheck;
    private TXERecorderView recordView;
    private TXSoundView soundView;
    private TextView commentTypeText;
    private ScrollView contentScroll;
    private Button closeRecordButton;
    private ImageView addImageButton;
    private boolean isKeyboardShown;
    private TXCIMMListenerRelativeLayout rootLayout;
    private TextView contentCountText;

    public void bindActivity(TXShowCommentActivityV2 activity) {
        this.activity = activity;

        rootLayout = (TXCIMMListenerRelativeLayout) activity.findViewById(R.id.txc_add_comment_root);
        contentScroll = (ScrollView) activity.findViewById(R.id.txc_add_comment_content_root);
        contentEdit = (EditText) activity.findViewById(R.id.add_commnet_text_tv);
        contentEdit.setOnClickListener(this);
        soundView = (TXSoundView) activity.findViewById(R.id.add_commnet_voice_btn);
        closeRecordButton = (Button) activity.findViewById(R.id.add_commnet_closerecord_btn);
        imageGrid = (TXGridView) activity.findViewById(R.id.add_commnet_image_gv);
        voiceCheck = (CheckBox) activity.findViewById(R.id.txc_iv_speek);
        addImageButton = (ImageView) activity.findViewById(R.id.txc_iv_add_image);
        chooseStudentLayout = (LinearLayout) activity.findViewById(R.id.rl_choose_student);
        logoView = (TXRoundImageView) activity.findViewById(R.id.txc_add_commnet_logo);
        studentNameText = (TextView) activity.findViewById(R.id.tv_student);
        arrowView = activity.findViewById(R.id.iv_arrow);
        sendToStudentLayout = (RelativeLayout) activity.findViewById(R.id.txc_add_comment_send_to_student_layout);
        notifyParentsSwitch = (TXFakeSwitchButton) activity.findViewById(R.id.txc_add_comment_send_to_student);
        markGrownSwitch = (TXFakeSwitchButton) activity.findViewById(R.id.txc_add_comment_mark_grown);
        workmateLayout = (LinearLayout) activity.findViewById(R.id.txc_add_comment_notice_workmate_layout);
        workmateText = (TextView) activity.findViewById(R.id.txc_tv_workmate_content);
        commentTypeText = (TextView) activity.findViewById(R.id.txc_add_comment_commni);
        commentTypeText.setOnClickListener(this);
        contentCountText = (TextView) activity.findViewById(R.id.txc_add_commnet_content_count);
        recordView = (TXERecorderView) activity.findViewById(R.id.txc_record_view);

        // The adapter reads photos directly, so it shows whatever is in the list at each
        // notifyDataSetChanged.
        imageGrid.setAdapter(this.photoAdapter);

        sendToStudentTip = (ImageButton) activity.findViewById(R.id.txc_add_comment_send_to_student_tip);
        sendToStudentTip.setOnClickListener(this);
        markGrownTip = (ImageButton) activity.findViewById(R.id.txc_add_comment_mark_grown_tip);
        markGrownTip.setOnClickListener(this);

        activity.findViewById(R.id.txc_add_comment_commni_layout).setOnClickListener(this);
        closeRecordButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        chooseStudentLayout.setOnClickListener(this);
        workmateLayout.setOnClickListener(this);
        commentTypeText.setOnClickListener(this);
        // Dragging the scroll area hides the keyboard; see hideKeyboardListener.
        contentScroll.setOnTouchListener(hideKeyboardListener);
        recordView.setRecordListener(recordListener);

        rootLayout.setListener(new TXCIMMListenerRelativeLayout.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                isKeyboardShown = true;
                // Scrolls so the text box's top, taken as its Y inside its parent, is at the top
                // of the visible area while the keyboard covers the lower part.
                contentScroll.scrollTo(0, (int) contentEdit.getY());
            }

            @Override
            public void onKeyboardHide() {
                isKeyboardShown = false;
            }
        });

        voiceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the voice box swaps typing for recording: it drops focus from the text
                // box, stops any playing sound, shows the recorder and hides the keyboard.
                if (isChecked) {
                    contentEdit.clearFocus();
                    soundView.release();
                    recordView.setVisibility(View.VISIBLE);
                    InputMethodUtils.hideSoftInput(ShowCommentViewModel.this.activity);
                } else {
                    recordView.setVisibility(View.GONE);
                }
            }
        });

        // The notify-workmate row is hidden when the account lacks permission 137.
        if (!AccountManager.getInstance().hasPermission(137L)) {
            workmateLayout.setVisibility(View.GONE);
        }

        // Consult students get no send-to-student row; setStudent applies the same rule when the
        // student changes later.
        if (ShowCommentViewModel.this.activity.studentType == TXCrmModelConst.StudentType.CONSULT) {
            ShowCommentViewModel.this.sendToStudentLayout.setVisibility(View.GONE);
        } else {
            ShowCommentViewModel.this.sendToStudentLayout.setVisibility(View.VISIBLE);
        }

        contentEdit.addTextChangedListener(contentWatcher);
        // Both switch listeners store the state as 1 for on and 0 for off, the values refreshView
        // compares against.
        notifyParentsSwitch.setOnChangeListener(new TXFakeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(TXFakeSwitchButton buttonView, boolean isOn) {
                if (isOn) {
                    comment.notifyParents = 1;
                } else {
                    comment.notifyParents = 0;
                }
            }
        });

        markGrownSwitch.setOnChangeListener(new TXFakeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(TXFakeSwitchButton buttonView, boolean isOn) {
                if (isOn) {
                    comment.growthComments = 1;
                } else {
                    comment.growthComments = 0;
                }

            }
        });

        // Starts the counter at 0; contentWatcher updates it on every edit.
        contentCountText.setText(String.format(activity.getString(R.string.txc_add_commnet_content_count), 0));
    }

    /**
     * Enabling only restores the clickable picker and its arrow; the name and logo are set only
     * when disabled, that is, when the student is fixed. An empty logoUrl leaves the current image
     * in place.
     */
    public void setStudentEnabled(boolean enabled, String logoUrl, String stuName) {
        if (enabled) {
            this.chooseStudentLayout.setEnabled(true);
            this.arrowView.setVisibility(View.VISIBLE);
        } else {
            this.chooseStudentLayout.setEnabled(false);
            this.arrowView.setVisibility(View.GONE);
            this.studentNameText.setText(stuName);
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoader.displayImage(logoUrl, this.logoView, ImageOptionsFactory.studentHeadOptions());
            }

        }
    }

    public void refreshView() {
        // setText fires contentWatcher, which writes the same text back into comment.content and
        // refreshes the character count.
        this.contentEdit.setText(this.comment.content);
        // Each refresh also closes the recorder and unchecks the voice box; that is how a finished
        // recording or a deleted sound returns the panel to its normal state.
        this.recordView.setVisibility(View.GONE);
        this.voiceCheck.setChecked(false);
        // The player and its delete button appear only when the comment holds a sound URL.
        if (TextUtils.isEmpty(comment.soundUrl)) {
            this.soundView.setVisibility(View.GONE);
            this.closeRecordButton.setVisibility(View.GONE);
        } else {
            this.soundView.setVisibility(View.VISIBLE);
            this.closeRecordButton.setVisibility(View.VISIBLE);
            this.soundView.setSound(comment.soundUrl, comment.seconds);
        }

        this.photoAdapter.notifyDataSetChanged();

        // Both the type and its label must be set before the label is shown; otherwise the text
        // keeps its previous value.
        if (null != this.comment.commentType && null != this.comment.commentTypeStr) {
            this.commentTypeText.setText(this.comment.commentTypeStr);
        }

        // Only switches on: a value other than 1 leaves the switch as it is, so a switch that is
        // already on stays on.
        if (1 == this.comment.notifyParents) {
            this.notifyParentsSwitch.setOpen(true);
        }

        if (1 == this.comment.growthComments) {
            this.markGrownSwitch.setOpen(true);
        }
    }

    /**
     * Rebuilds the photo list from the comment's comma-separated urls and storageIds, pairing them
     * by position. For example, urls "a,b" and storageIds "11,12" give two photos, id 11 with url
     * a and id 12 with url b. storageIds needs at least as many numeric entries as urls, or get or
     * Long.parseLong throws.
     */
    public void setComment(TXCCommentModel comment) {
        this.comment = comment;
        ArrayList<String> urlList = this.splitIds(comment.urls);
        ArrayList<String> storageIds = this.splitIds(comment.storageIds);
        ArrayList<TXCImageModel> photoList = new ArrayList<>();

        for (int i = 0; i < urlList.size(); i++) {
            TXCImageModel photoModel = new TXCImageModel();
            photoModel.id = Long.parseLong(storageIds.get(i));
            photoModel.url = urlList.get(i);
            photoList.add(photoModel);
        }

        this.photos = photoList;
        // Points the comment at the same list the grid uses, then redraws everything from the
        // comment.
        this.comment.photoModels = this.photos;
        this.refreshView();
    }

    /**
     * Photos join the grid before upload starts, so they are shown from their local files while
     * the upload runs.
     */
    public void addPhotos(List<TXCImageModel> imageList) {
        this.photos.addAll(imageList);
        this.refreshView();
        this.uploadPhotos(imageList);
    }

    // Compresses each photo, then uploads it; photos whose upload failed are removed from the grid.
    private void uploadPhotos(List<TXCImageModel> imageList) {
        // Each call stores its subscription here, replacing the one held before.
        this.uploadSubscription = Observable.from(imageList)
                .flatMap(new Func1<TXCImageModel, Observable<TXCImageModel>>() {
                    @Override
                    public Observable<TXCImageModel> call(final TXCImageModel photoModel) {
                        ChunkedLogger.debug("ShowCommentViewModel", "compress " + photoModel.toString());
                        return compressImage(photoModel);
                    }
                })
                .flatMap(new Func1<TXCImageModel, Observable<TXCImageModel>>() {
                    @Override
                    public Observable<TXCImageModel> call(final TXCImageModel photoModel) {
                        ChunkedLogger.debug("ShowCommentViewModel", "upload " + photoModel.toString());
                        return uploadImage(photoModel);
                    }
                })
                .subscribe(new Action1<TXCImageModel>() {
                    @Override
                    public void call(TXCImageModel photoModel) {
                        ChunkedLogger.debug("ShowCommentViewModel", "upload finished");
                        // Status 2 is set only on a successful upload, which also fills url, so a
                        // refresh makes the cell load the remote image. Any other status,
                        // including 3 for a failed upload, removes the photo.
                        if (photoModel.uploadStatus == 2) {
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            photos.remove(photoModel);
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ChunkedLogger.debug("ShowCommentViewModel", "save finish error : upload fail");
                    }
                });
    }

    /**
     * Wraps the high-quality compressor in an Observable that emits the same model with filePath
     * replaced by the compressed file, then completes.
     */
    private Observable<TXCImageModel> compressImage(final TXCImageModel photoModel) {
        return Observable
                .unsafeCreate(new Observable.OnSubscribe<TXCImageModel>() {
                    @Override
                    public void call(final Subscriber<? super TXCImageModel> subscriber) {
                        // The compressor works on TXImageModel, so the path and id are copied into
                        // one and only the new path is copied back.
                        TXImageModel model = new TXImageModel();
                        model.setFilePath(photoModel.filePath);
                        model.setId(String.valueOf(photoModel.id));

                        ImageCompressor.compressImageHighQuality(activity, model)
                                .subscribe(new Action1<TXImageModel>() {
                                    @Override
                                    public void call(TXImageModel model) {
                                        photoModel.filePath = model.getFilePath();
                                        subscriber.onNext(photoModel);
                                        subscriber.onCompleted();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ChunkedLogger.debug("ShowCommentViewModel", "compressImage onError");
                                    }
                                });
                    }
                })
                .onErrorReturn(new Func1<Throwable, TXCImageModel>() {
                    @Override
                    public TXCImageModel call(Throwable throwable) {
                        if (throwable != null)
                            ChunkedLogger.debug("ShowCommentViewModel", "onErrorReturn " + throwable.getMessage());
                        return photoModel;
                    }
                });
    }

    /**
     * Emits the model exactly once per server reply: on success it carries the server's fileId as
     * id, fileUrl as url and status 2; on an error code or missing result it carries status 3.
     * Either way the subscriber in uploadPhotos gets a value to act on.
     */
    private Observable<TXCImageModel> uploadImage(final TXCImageModel photoModel) {
        return Observable
                .unsafeCreate(new Observable.OnSubscribe<TXCImageModel>() {
                    @Override
                    public void call(final Subscriber<? super TXCImageModel> subscriber) {
                        RequestHandle handle = ShowCommentViewModel.this.commentService.uploadImage(lock, photoModel.filePath, new ServiceDataHelper.ModelCallback<TXFileUploadResultModel>() {
                            @Override
                            public void onModelResult(ApiError apiError, TXFileUploadResultModel fileModel, Object retry) {
                                // A nonzero error code and a null result are both treated as
                                // failure.
                                if (0L != apiError.code || null == fileModel) {
                                    photoModel.uploadStatus = 3;
                                    subscriber.onNext(photoModel);
                                    subscriber.onCompleted();
                                    return;
                                }

                                // Replacing the local id with the server's file id and setting url
                                // is what canSubmit checks: a photo with an empty url still counts
                                // as not uploaded.
                                photoModel.id = fileModel.fileId;
                                photoModel.url = fileModel.fileUrl;
                                photoModel.uploadStatus = 2;
                                subscriber.onNext(photoModel);
                                subscriber.onCompleted();
                            }
                        });
                        // The handle is queued after the request starts, so release can dismiss it
                        // later.
                        ShowCommentViewModel.this.uploadTasks.add(handle);
                    }
                })
                .onErrorReturn(new Func1<Throwable, TXCImageModel>() {
                    @Override
                    public TXCImageModel call(Throwable throwable) {
                        if (throwable != null)
                            ChunkedLogger.debug("ShowCommentViewModel", "onErrorReturn " + throwable.getMessage());
                        return photoModel;
                    }
                });
    }

    /**
     * Runs the same checks as isInputInvalid, which shows a toast on failure, then stops any
     * playing sound and copies the current photos and cleaned text into the comment before the
     * activity submits it.
     */
    public void submit() {
        if (!this.isInputInvalid()) {
            this.soundView.release();
            this.comment.photoModels = this.photos;
            // The watcher stores the raw text; only here is it trimmed and passed through
            // TextHighlighter.sanitizeText.
            String content = this.contentEdit.getText().toString().trim();
            content = TextHighlighter.sanitizeText(content);
            this.comment.content = content;
            this.activity.submit();
        }
    }

    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Keeps comment.content equal to the untrimmed text after every edit, so isInputInvalid
        // sees typed text without reading the view. The counter shows contentEdit.length(), for
        // example 2 after typing "ab".
        @Override
        public void afterTextChanged(Editable s) {
            comment.content = s.toString();
            contentCountText.setText(String.format(activity.getString(R.string.txc_add_commnet_content_count), contentEdit.length()));
        }
    };

    @Override
    public void onClick(View v) {
        // The recording is cleared only after the confirm dialog: the sound fields are reset to
        // empty and zero, and refreshView then hides the player.
        if (v == closeRecordButton) {
            DialogBuilder.createDialog(activity, null, activity.getString(R.string.txc_add_comment_record_del_msg), activity.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                }
            }, activity.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    soundView.release();
                    dialog.dismiss();
                    comment.seconds = 0;
                    comment.soundUrl = "";
                    comment.soundId = 0;
                    ShowCommentViewModel.this.refreshView();
                }
            });
        } else if (v == addImageButton) {
            // At most 6 photos: with 4 already in the grid the picker is limited to 6 - 4 = 2, and
            // at 6 or more a toast is shown instead.
            int count = this.photos.size();
            if (count >= 6) {
                ToastHelper.showResId(activity, R.string.txc_add_comment_photo_max);
                return;
            }

            this.soundView.release();
            ImagePickerHelper.pickImageWithLimit(activity, 6 - count, 1003);
        } else {
            if (v.getId() == R.id.rl_choose_student) {
                TXCToDoSelectStudentActivity.start(this.activity);
            } else if (v.getId() == R.id.txc_add_comment_notice_workmate_layout) {
                // Each screen launch passes its own code: 1001 for workmates, 1002 for the comment
                // type, 1003 for the image picker.
                TXWorkmateActivity.startWithList(activity, TXCrmModelConst.AccountSource.COMMENT, -1L, workmates, 1001);
            } else if (v.getId() == R.id.txc_add_comment_commni_layout || v.getId() == R.id.txc_add_comment_commni) {
                TXCommuniActivity.start(activity, this.comment.commentType, 1002);
            } else if (v.getId() == R.id.txc_add_comment_send_to_student_tip) {
                this.showTip((ImageButton) v, this.activity.getString(R.string.txc_add_comment_send_to_student_tip));
            } else if (v.getId() == R.id.txc_add_comment_mark_grown_tip) {
                this.showTip((ImageButton) v, this.activity.getString(R.string.txc_add_comment_mark_grown_tip));
            } else if (v.getId() == R.id.add_commnet_text_tv) {
                voiceCheck.setChecked(false);
                recordView.setVisibility(View.GONE);
            }
        }
    }

    BaseAdapter photoAdapter = new BaseAdapter() {
        @Override
        public Object getItem(int position) {
            return this.getItemAt(position);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        public TXCImageModel getItemAt(int position) {
            return photos.get(position);
        }

        // Every row reports id 0; cells are found by position only.
        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given and inflates a new one only otherwise.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_item_window_add_consult_remark, null);
            }

            CommonImageView imageView = (CommonImageView) convertView.findViewById(R.id.item_addremark_img_iv);
            ImageView closeImageView = (ImageView) convertView.findViewById(R.id.item_addremark_close_btn);
            View stateView = convertView.findViewById(R.id.tv_status);
            final TXCImageModel photoModel = this.getItemAt(position);

            // Images are decoded at a third of the screen width, square; a 1080-pixel-wide screen
            // gives 360 by 360.
            int wh = DisplayUtils.getScreenWidthPixels(imageView.getContext()) / 3;
            ImageOptions imageOptions = ImageOptionsFactory.solidColorOptions();
            imageOptions.setImageSize(new ImageOptions.ImageSize(wh, wh));
            // A photo with no url has not been uploaded yet, so the local file is shown; after
            // upload, or for photos from setComment, the remote url is used.
            if (TextUtils.isEmpty(photoModel.url)) {
                ImageLoader.displayImage(new File(photoModel.filePath), imageView, imageOptions);
            } else {
                ImageLoader.displayImage(photoModel.url, imageView, imageOptions);
            }

            // The tv_status view appears only for uploadStatus 1.
            if (photoModel.uploadStatus == 1) {
                stateView.setVisibility(View.VISIBLE);
            } else {
                stateView.setVisibility(View.GONE);
            }

            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogBuilder.createDialog(activity, null, activity.getString(R.string.conform_dialog_title), activity.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, activity.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            // Removes the photo only after confirmation, and refreshes only if it
                            // was still in the list.
                            if (photos.remove(photoModel)) {
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            return convertView;
        }
    };

    /**
     * Converts the numeric type to the enum with CommunicationType.valueOf and stores the label
     * that refreshView shows.
     */
    public void setCommentType(int commentType, String commentTypeStr) {
        this.comment.commentType = TXCrmModelConst.CommunicationType.valueOf(commentType);
        this.comment.commentTypeStr = commentTypeStr;
        this.commentTypeText.setText(commentTypeStr);
    }

    /**
     * Splits a comma-separated string; null or empty input gives an empty list. Java's split drops
     * trailing empty pieces but keeps leading ones: "1,2," gives ["1","2"], while ",1" gives ["",
     * "1"].
     */
    public ArrayList<String> splitIds(String raw) {
        ArrayList<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(raw)) {
            String[] vector = raw.split(",");
            for (String id : vector) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Returns true and shows a toast when the input cannot be sent. The checks run in order: a
     * visible student picker with a blank name fails first; otherwise any one of text, a sound URL
     * or at least one photo is enough. isShown is true only when the picker and all its parents
     * are visible.
     */
    public boolean isInputInvalid() {
        boolean invalid = true;
        if (this.chooseStudentLayout != null && this.chooseStudentLayout.isShown()
                && TextUtils.isEmpty(this.studentNameText.getText().toString().trim())) {
            ToastHelper.showResId(this.activity, R.string.txc_add_comment_student_empty);
        } else if (!TextUtils.isEmpty(this.comment.content)) {
            invalid = false;
        } else if (!TextUtils.isEmpty(this.comment.soundUrl)) {
            invalid = false;
        } else if (this.comment.photoModels != null && this.comment.photoModels.size() > 0) {
            invalid = false;
        } else {
            ToastHelper.showResId(this.activity, R.string.txc_add_comment_content_empty);
        }
        return invalid;
    }

    /**
     * Stricter than isInputInvalid: the sound URL, if set, must start with "http", and every photo
     * must have a url, which uploadImage sets only on success. A photo still uploading or not
     * compressed yet blocks submission.
     */
    public boolean canSubmit() {
        if (this.isInputInvalid()) {
            return false;
        } else if (!TextUtils.isEmpty(this.comment.soundUrl) && !this.comment.soundUrl.startsWith("http")) {
            return false;
        } else {
            for (int i = 0; this.comment.photoModels != null && i < this.comment.photoModels.size(); ++i) {
                if (TextUtils.isEmpty(this.comment.photoModels.get(i).url)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Changing the student always turns notifying parents off, whatever the student type, and
     * shows or hides that row with the same consult rule as bindActivity.
     */
    public void setStudent(String studentName, TXCrmModelConst.StudentType studentType) {
        this.studentNameText.setText(studentName);
        if (studentType == TXCrmModelConst.StudentType.CONSULT) {
            this.sendToStudentLayout.setVisibility(View.GONE);
            this.notifyParentsSwitch.setOpen(false);
        } else {
            this.sendToStudentLayout.setVisibility(View.VISIBLE);
            this.notifyParentsSwitch.setOpen(false);
        }
    }

    /**
     * An empty string is ignored and keeps the previous selection. Otherwise the JSON list from
     * the workmate screen replaces both the stored list and the ids in notifyColleague. Two
     * workmates with cascadeId 5 and 9, named A and B, give ids "5,9" and the label "A,B".
     */
    public void setWorkmates(String workmatesJson) {
        if (!TextUtils.isEmpty(workmatesJson)) {
            ToastHelper.showResId(this.activity, R.string.txc_notify_classmate_tip);
            this.comment.notifyColleague = "";
            this.workmateText.setText("");
            Type type = new TypeToken<ArrayList<TXWorkmateListDataModel.Data>>() {
            }.getType();
            Gson gson = new Gson();
            this.workmates = gson.fromJson(workmatesJson, type);
            // Gson returns null for a JSON null, so an empty list stands in to keep the loop and
            // later launches working.
            if (null == this.workmates) {
                this.workmates = new ArrayList<>();
            }

            String names = "";
            String ids = "";

            for (int i = 0; i < this.workmates.size(); ++i) {
                // The comma goes after every entry but the last, so the strings have no trailing
                // separator.
                if (i == this.workmates.size() - 1) {
                    ids = ids + this.workmates.get(i).cascadeId;
                    names = names + this.workmates.get(i).name;
                } else {
                    ids = ids + this.workmates.get(i).cascadeId + ",";
                    names = names + this.workmates.get(i).name + ",";
                }
            }

            // notifyColleague was reset to "" above, so this stores just the new ids.
            this.comment.notifyColleague = (this.comment.notifyColleague) + ids;
            this.workmateText.setText(names);
        }
    }

    /**
     * Marks the button selected while the tip is shown and unselects it when the tip is dismissed.
     * The 5 dp and -6 dp offsets are turned into pixels for the current screen.
     */
    private void showTip(final ImageButton button, String tips) {
        button.setSelected(true);
        TipsBuilder.updateTips(button.getContext(), button, tips, 0, DisplayUtils.dip2px(button.getContext(), 5.0F), DisplayUtils.dip2px(button.getContext(), -6.0F), new TipsBuilder.OnTipsDismissListener() {
            @Override
            public void onDismiss() {
                button.setSelected(false);
            }
        });
    }

    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only drag moves hide the keyboard, so a plain tap into the text box still opens it.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                InputMethodUtils.hideSoftInput(activity);
            }
            // Returns false so the scroll view still receives and handles the touch.
            return false;
        }
    };

    SelectionListener2 recordListener = new SelectionListener2() {
        @Override
        public void onSelected(ApiResult error, String soundURL, int second) {
            // A recording counts only with code 0 and a length above zero. It replaces any earlier
            // sound, and refreshView then shows the player and closes the recorder.
            if (error.code == 0L && second > 0) {
                ChunkedLogger.debug("录音成功 " + soundURL);
                comment.seconds = second;
                comment.soundUrl = soundURL;
                comment.soundId = 0L;
                refreshView();
            } else if (error.code != 1012020009L) {
                if (error.code == 100L) {
                    ToastHelper.showText(activity, error.msg);
                } else {
                    ChunkedLogger.debug("录音失败 " + error.msg);
                }
            }

        }
    };


    /**
     * Stops the stored upload subscription, dismisses every queued request handle, empties the
     * queue and drops the lock object.
     */
    public void release() {
        if (this.uploadSubscription != null && !this.uploadSubscription.isUnsubscribed()) {
            this.uploadSubscription.unsubscribe();
        }

        // Cancel every upload that is still pending.
        if (this.uploadTasks != null) {
            Iterator iterator = this.uploadTasks.iterator();

            while (iterator.hasNext()) {
                RequestHandle handle = (RequestHandle) iterator.next();
                handle.dismiss();
            }

            this.uploadTasks.clear();
        }

        this.lock = null;
    }
}
