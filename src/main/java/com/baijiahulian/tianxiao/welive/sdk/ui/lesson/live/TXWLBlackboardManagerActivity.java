/*
 * Manages a lesson's blackboard images. It loads the list into a two-column grid and hands a
 * tapped image back to the caller as the activity result. In edit mode, long-press drag reorders
 * the grid, and tapping complete sends the new order to the server. Deleting and uploading also
 * send the whole list of images that have a url through sendLessonNotice. Picked images are added
 * locally with uploadStatus 1, then each passes through a compress, upload and save chain. The
 * mode, imageCount and the adapter's list are shared by the click handlers, the drag callback and
 * that chain, and LOCK guards each snapshot of the adapter list.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLBlackboardImageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMediaModel;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import unnamed.ApiCallbacks;
import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.BlackboardImageAdapter;
import unnamed.DialogBuilder;
import unnamed.DragSwipeCallback;
import unnamed.ImageCompressor;
import unnamed.ImagePickerHelper;
import unnamed.ChunkedLogger;
import unnamed.ItemClickListener;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.RepositoryProvider;
import unnamed.ServiceDataHelper;
import unnamed.TXWLService;
import unnamed.ToastHelper;
import unnamed.TouchHelper;
import unnamed.HttpCall;

import unnamed.RequestHandle;
/**
 * Acts as the adapter's item-click and delete listener and as the click listener for the upload
 * button, so all three kinds of event arrive at this one object.
 */
public class TXWLBlackboardManagerActivity extends BaseActivity implements ItemClickListener, BlackboardImageAdapter.OnImageDeleteListener, View.OnClickListener {
    private static final String TAG = "TXWLBlackboardManagerActivity";

    /**
     * Extra key for the lesson id, a long; onCreate reads it back with a default of 0.
     */
    private static final String INTENT_ID = "intent.id";
    /**
     * Request code for the image picker, checked in onActivityResult; it is separate from the code
     * a caller passes to start.
     */
    private static final int REQUEST_CODE = 1001;

    private TXWLService repository;

    private long lessonId;
    /**
     * Tag passed to every repository call in this screen; onDestroy sets it to null.
     */
    private Object requestTag;
    /**
     * Handles kept so onDestroy can cancel them; uploadRequest is reassigned by each save in the
     * upload chain, so only the most recent one is held.
     */
    private RequestHandle listRequest;
    private RequestHandle saveRequest;
    private RequestHandle uploadRequest;
    /**
     * imageCount tracks the adapter's item count after each local change and feeds both the upload
     * limit and the empty state.
     */
    private int mode, imageCount; // mode 0: normal 1: edit
    /**
     * Kept so the right button can be reset to the same toggle handler when the mode flips either
     * way.
     */
    private View.OnClickListener editClickListener;

    private BlackboardImageAdapter adapter;
    private TextView tipView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private View loadingView, emptyView, errorView, uploadButton;
    private ViewStub emptyStub, errorStub;

    /**
     * Static, so it is shared by every instance of this activity and not just the current one.
     */
    private static final Object LOCK = new Object();

    /**
     * Does nothing when lessonId is not positive; otherwise the caller gets the chosen image back
     * in its own onActivityResult under the given code.
     */
    public static void start(Activity activity, long lessonId, int code) {
        if (lessonId > 0) {
            Intent intent = new Intent(activity, TXWLBlackboardManagerActivity.class);
            intent.putExtra(INTENT_ID, lessonId);
            activity.startActivityForResult(intent, code);
        }
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txwl_acitivity_blackboard_manager);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        repository = TXWLService.getInstance();
        requestTag = new Object();
        // Starts in normal mode, so tapping shows an image and drag stays off until edit is
        // pressed.
        mode = 0;
        setTitleText(getString(R.string.txwl_lesson_manager));
        showBackButton();
        editClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        };
        setRightButton(getString(R.string.tx_edit), editClickListener);

        uploadButton = findViewById(R.id.tv_upload);
        tipView = (TextView) findViewById(R.id.tv_tip);
        loadingView = findViewById(R.id.include_loading);
        emptyStub = (ViewStub) findViewById(R.id.stub_empty);
        errorStub = (ViewStub) findViewById(R.id.stub_error);

        uploadButton.setOnClickListener(this);

        // Falls back to 0 when the extra is missing.
        lessonId = getIntent().getLongExtra(INTENT_ID, 0);

        adapter = new BlackboardImageAdapter(this, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        TouchHelper touchHelper = new TouchHelper(new DragSwipeCallback(51, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press drag is checked on every gesture, so switching the mode turns
                // reordering on and off without re-attaching the helper.
                return mode == 1;
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, int draggedPosition,
                                       RecyclerView.ViewHolder target, int targetPosition, int x, int y) {
                super.onMoved(recyclerView, dragged, draggedPosition, target, targetPosition, x, y);
                // Positions come from the holders' current adapter positions; moveItem reorders
                // the adapter list, and the new order reaches the server only when edit mode is
                // left.
                int fromPos = dragged.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                adapter.moveItem(fromPos, toPos);
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);

        // The loading view stays visible until the first list callback hides it.
        loadImages();
    }

    @Override
    protected void onDestroy() {
        // Stops the upload chain and cancels pending requests before the views are torn down.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        if (listRequest != null) {
            listRequest.cancel();
        }
        if (saveRequest != null) {
            saveRequest.cancel();
        }
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
        requestTag = null;
        super.onDestroy();
    }

    /**
     * Leaving edit mode saves the current order first; if the save fails, mode stays 1 and a toast
     * shows, so the user can press complete again.
     */
    private void toggleEditMode() {
        if (mode == 1) {
            synchronized (LOCK) {
                final LoadingDialog loading = LoadingDialog.show(this);
                List<TXWLBlackboardImageModel> oldList = adapter.getImages();
                List<TXWLBlackboardImageModel> list = new ArrayList<>();
                for (int i = 0, len = oldList.size(); i < len; i++) {
                    TXWLBlackboardImageModel image = oldList.get(i);
                    // Images with no url (added locally and not yet uploaded) are left out of the
                    // saved list.
                    if (!TextUtils.isEmpty(image.url)) {
                        list.add(image);
                    }
                }
                repository.sendLessonNotice(requestTag, lessonId, toJson(list), new ApiCallbacks.DataCallback() {
                    @Override
                    public void onDataBack(ApiError error, Object data) {
                        LoadingDialog.dismiss();
                        // Only a zero error code switches back to normal mode and shows the upload
                        // button again.
                        if (error.code == 0) {
                            mode = 0;
                            setRightButton(getString(R.string.tx_edit), editClickListener);
                            uploadButton.setVisibility(View.VISIBLE);
                            tipView.setText(R.string.txwl_blackboard_tip);
                            adapter.setSelectMode(false);
                        } else {
                            ToastHelper.showText(TXWLBlackboardManagerActivity.this, error.msg);
                        }
                    }
                });
            }
        } else if (mode == 0) {
            mode = 1;
            setRightButton(getString(R.string.tx_complete), editClickListener);
            uploadButton.setVisibility(View.GONE);
            tipView.setText(R.string.txwl_blackboard_tip_drag);
            adapter.setSelectMode(true);
        }
    }

    /**
     * Also called by the reload button after a failed load.
     */
    public void loadImages() {
        listRequest = repository.fetchBlackboardImages(requestTag, lessonId, new ApiCallbacks.ListCallback<TXWLBlackboardImageModel>() {
            @Override
            public void onListResult(ApiError error, List<TXWLBlackboardImageModel> list, Object data) {
                loadingView.setVisibility(View.GONE);
                if (error.code == 0) {
                    // A null list leaves imageCount at its previous value, 0 on the first load.
                    if (list != null) {
                        imageCount = list.size();
                    }
                    adapter.setImages(list);

                    updateEmptyState();
                } else {
                    // The error stub is inflated only once; errorView holds the reload view inside
                    // it, and later failures just make that view visible again.
                    if (errorView == null) {
                        View inflate = errorStub.inflate();
                        errorView = inflate.findViewById(R.id.tx_ids_list_reload);
                        errorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.setVisibility(View.VISIBLE);
                                errorView.setVisibility(View.GONE);
                                loadImages();
                            }
                        });
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * With images, both placeholders are hidden. With none, the empty view is inflated lazily and
     * shown unless the error view is on screen.
     */
    private void updateEmptyState() {
        if (imageCount > 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView == null) {
                emptyView = emptyStub.inflate();
            }
            // isShown is true only when the view and all its ancestors are visible.
            if (errorView != null && errorView.isShown()) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDelete(final TXWLBlackboardImageModel image) {
        // Only the confirm button goes on to delete; cancel just closes the dialog.
        DialogBuilder.createDialog(this,
                "", getString(R.string.txwl_sure_to_delete),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        deleteImage(image);
                    }
                });
    }

    private void deleteImage(final TXWLBlackboardImageModel image) {
        synchronized (LOCK) {
            // uploadStatus 1 marks an image that was added locally and is not yet saved, so
            // removing it from the grid is enough. Any other image is removed on the server first.
            if (image.uploadStatus == 1) {
                adapter.removeImage(image);
                imageCount = adapter.getItemCount();
                updateEmptyState();
            } else {
                final LoadingDialog loading = LoadingDialog.show(this);
                List<TXWLBlackboardImageModel> oldList = adapter.getImages();
                List<TXWLBlackboardImageModel> list = new ArrayList<>();
                for (TXWLBlackboardImageModel item : oldList) {
                    if (!TextUtils.isEmpty(item.url)) {
                        list.add(item);
                    }
                }
                // Removes the first element equal to the deleted image from the list that will be
                // sent.
                list.remove(image);
                saveRequest = repository.sendLessonNotice(requestTag, lessonId, toJson(list), new ApiCallbacks.DataCallback() {
                    @Override
                    public void onDataBack(ApiError error, Object data) {
                        LoadingDialog.dismiss();
                        if (error.code == 0) {
                            // The grid changes only after the server accepts, so a failed request
                            // leaves the image in place.
                            adapter.removeImage(image);
                            imageCount = adapter.getItemCount();
                            updateEmptyState();
                        } else {
                            ToastHelper.showText(TXWLBlackboardManagerActivity.this, error.msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * The images as the blackboard is saved and read back (storageId, url, width, height), as the
     * upload saves them.
     */
    private static String toJson(List<TXWLBlackboardImageModel> images) {
        // Each image contributes its getJsonObject form, in adapter order, so the array order is
        // the display order.
        JsonArray array = new JsonArray();
        for (TXWLBlackboardImageModel image : images) {
            array.add(image.getJsonObject());
        }
        return array.toString();
    }

    /**
     * Replaced on each upload and unsubscribed in onDestroy.
     */
    private Subscription uploadSubscription;

    /**
     * Each picked image is compressed, then uploaded, then saved, one flatMap per stage. Because
     * flatMap merges the inner streams, images can finish in any order. Each save sends every
     * image that has a url at that moment, so a later save also carries images uploaded earlier.
     */
    private void uploadImages(List<TXWLBlackboardImageModel> list) {
        uploadSubscription = Observable.from(list).flatMap(new Func1<TXWLBlackboardImageModel, Observable<TXWLBlackboardImageModel>>() {
            @Override
            public Observable<TXWLBlackboardImageModel> call(TXWLBlackboardImageModel image) {
                ChunkedLogger.debug(TAG, "compress " + image.toString());
                return compressImage(image);
            }
        }).flatMap(new Func1<TXWLBlackboardImageModel, Observable<TXWLBlackboardImageModel>>() {
            @Override
            public Observable<TXWLBlackboardImageModel> call(TXWLBlackboardImageModel image) {
                ChunkedLogger.debug(TAG, "upload " + image.toString());
                return uploadImage(image);
            }
        }).flatMap(new Func1<TXWLBlackboardImageModel, Observable<TXWLBlackboardImageModel>>() {
            @Override
            public Observable<TXWLBlackboardImageModel> call(TXWLBlackboardImageModel image) {
                ChunkedLogger.debug(TAG, "upload finish to save" + image.toString());
                // An empty url here means the upload failed (status 3), so the image leaves the
                // grid before the save step. The save step then takes its error path and emits the
                // same image.
                if (TextUtils.isEmpty(image.url)) {
                    adapter.removeImage(image);
                    imageCount = adapter.getItemCount();
                    updateEmptyState();
                }
                return saveImageList(image);
            }
        }).subscribe(new Action1<TXWLBlackboardImageModel>() {
            @Override
            public void call(TXWLBlackboardImageModel image) {
                ChunkedLogger.debug(TAG, "save finish");
                // Status 2 is set only by a successful save, so any other image is dropped from
                // the grid. For example, an image that uploaded but failed to save still has
                // status 1 and is removed.
                if (image.uploadStatus == 2) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.removeImage(image);
                }
                imageCount = adapter.getItemCount();
                updateEmptyState();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only logs; no view changes here.
                ChunkedLogger.debug(TAG, "save finish error : upload fail");
            }
        });
    }

    /**
     * 压缩图片，出错时返回原始图片
     */
    private Observable<TXWLBlackboardImageModel> compressImage(final TXWLBlackboardImageModel image) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXWLBlackboardImageModel>() {
            @Override
            public void call(final Subscriber<? super TXWLBlackboardImageModel> subscriber) {
                TXImageModel model = new TXImageModel();
                model.setFilePath(image.filePath);
                model.setWidth(image.width);
                model.setHeight(image.height);
                // The compressor model takes the id as a string.
                model.setId(String.valueOf(image.id));
                ImageCompressor.compressImageHighQuality(TXWLBlackboardManagerActivity.this, model)
                        .subscribe(new Action1<TXImageModel>() {
                            @Override
                            public void call(TXImageModel compressed) {
                                // Writes into the same model object the adapter holds, so the grid
                                // item now points at the compressed file and its new size.
                                image.filePath = compressed.getCompressedFilePath();
                                image.width = compressed.getWidth();
                                image.height = compressed.getHeight();
                                subscriber.onNext(image);
                                subscriber.onCompleted();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ChunkedLogger.debug(TAG, "compressImage onError");
                            }
                        });

            }
        }).onErrorReturn(new Func1<Throwable, TXWLBlackboardImageModel>() {
            @Override
            public TXWLBlackboardImageModel call(Throwable throwable) {
                if (throwable != null) {
                    ChunkedLogger.debug(TAG, "onErrorReturn " + throwable.getMessage());
                }
                return image;
            }
        });
    }

    private Observable<TXWLBlackboardImageModel> uploadImage(final TXWLBlackboardImageModel image) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXWLBlackboardImageModel>() {
            @Override
            public void call(final Subscriber<? super TXWLBlackboardImageModel> subscriber) {
                // Uploads the file for this image; the resulting id and url are written onto the
                // same model that the grid shows.
                RepositoryProvider.getInstance().getRepository()
                        .uploadImage(requestTag, image.filePath, new ServiceDataHelper.ModelCallback<TXWLMediaModel>() {
                            @Override
                            public void onModelResult(ApiError error, TXWLMediaModel data, Object ex) {
                                if (error.code == 0) {
                                    if (data != null) {
                                        // The id taken from the picker is replaced by the server's
                                        // media id.
                                        image.id = data.id;
                                        image.url = data.url;
                                        subscriber.onNext(image);
                                        subscriber.onCompleted();
                                    }
                                } else {
                                    // Status 3 marks a failed upload; the url stays empty, so the
                                    // next stage removes the image.
                                    image.uploadStatus = 3;
                                    subscriber.onNext(image);
                                    subscriber.onCompleted();
                                }
                            }
                        });
            }
        }).onErrorReturn(new Func1<Throwable, TXWLBlackboardImageModel>() {
            @Override
            public TXWLBlackboardImageModel call(Throwable throwable) {
                if (throwable != null) {
                    ChunkedLogger.debug(TAG, "onErrorReturn " + throwable.getMessage());
                }
                return image;
            }
        });
    }

    private Observable<TXWLBlackboardImageModel> saveImageList(final TXWLBlackboardImageModel image) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXWLBlackboardImageModel>() {
            @Override
            public void call(final Subscriber<? super TXWLBlackboardImageModel> subscriber) {
                // With no url, the error path runs; onErrorReturn turns it into emitting the image
                // unchanged, which is why its throwable check allows null.
                if (TextUtils.isEmpty(image.url)) {
                    subscriber.onError(null);
                    subscriber.onCompleted();
                    return;
                }
                // The list is copied under LOCK so a delete or edit-mode save cannot snapshot the
                // adapter at the same moment.
                synchronized (LOCK) {
                    List<TXWLBlackboardImageModel> oldList = adapter.getImages();
                    List<TXWLBlackboardImageModel> list = new ArrayList<>();
                    for (int i = 0, len = oldList.size(); i < len; i++) {
                        TXWLBlackboardImageModel image = oldList.get(i);
                        if (!TextUtils.isEmpty(image.url)) {
                            list.add(image);
                        }
                    }
                    JsonArray jsonArray = new JsonArray();
                    for (TXWLBlackboardImageModel i : list) {
                        jsonArray.add(i.getJsonObject());
                    }
                    uploadRequest = repository.sendLessonNotice(requestTag, lessonId, jsonArray.toString(),
                            new ApiCallbacks.DataCallback() {
                                @Override
                                public void onDataBack(ApiError error, Object data) {
                                    // The server's result code is recorded on the image whether or
                                    // not the save succeeded.
                                    image.code = error.code;
                                    if (error.code == 0) {
                                        // On failure the status stays at its previous value, so
                                        // the subscriber removes the image.
                                        image.uploadStatus = 2;
                                    }
                                    subscriber.onNext(image);
                                    subscriber.onCompleted();
                                }
                            });
                }
            }
        }).onErrorReturn(new Func1<Throwable, TXWLBlackboardImageModel>() {
            @Override
            public TXWLBlackboardImageModel call(Throwable throwable) {
                if (throwable != null) {
                    ChunkedLogger.debug(TAG, "onErrorReturn " + throwable.getMessage());
                }
                return image;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upload) {
            // Caps the total at 100 and each pick at 9. For example, 95 images give 5, 91 or fewer
            // give 9, and exactly 100 gives 0, which shows the limit dialog instead of the picker.
            int maxLeftCount = 100 - imageCount;
            final int targetCount = maxLeftCount <= 9 ? maxLeftCount : 9;
            if (targetCount == 0) {
                DialogBuilder.showSimpleDialog(this, null, getString(R.string.txwl_blackboard_max_tip),
                        getString(R.string.txwl_i_kown), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        });
            } else {
                ImagePickerHelper.pickImageWithLimit(this, targetCount, REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from this screen's own picker request is handled; a cancel or
        // an empty pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                ArrayList<TXImageModel> imageList = ImagePickerHelper.getPickedImages(data);
                if (imageList != null && !imageList.isEmpty()) {
                    final int count = imageList.size();
                    List<TXWLBlackboardImageModel> list = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        TXImageModel image = imageList.get(i);
                        TXWLBlackboardImageModel item = new TXWLBlackboardImageModel();
                        // Keeps the picker's id until the upload replaces it with the server's id.
                        item.id = Long.parseLong(image.getId());
                        item.filePath = image.getFilePath();
                        item.width = image.getWidth();
                        item.height = image.getHeight();
                        // Status 1 lets a delete before the save finishes skip the server call.
                        item.uploadStatus = 1;
                        list.add(item);
                    }
                    // The new images appear at once, before the upload starts, and the grid
                    // scrolls to the last one.
                    adapter.addImages(list);
                    imageCount = adapter.getItemCount();
                    updateEmptyState();
                    // Posted so the scroll runs after the grid has laid out the new items;
                    // imageCount - 1 is the last position.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutManager.scrollToPositionWithOffset(imageCount - 1, 0);
                        }
                    });
                    uploadImages(list);
                }
            }
        }
    }

    @Override
    public void onItemClick(Object item, View convertView) {
        returnSelectedImage((TXWLBlackboardImageModel) item, convertView);
    }

    public void returnSelectedImage(TXWLBlackboardImageModel item, View convertView) {
        // Taps do nothing in edit mode or on images that are not uploaded yet, so only saved
        // images are returned.
        if (mode == 1 || TextUtils.isEmpty(item.url)) {
            return;
        }

        Intent intent = new Intent();
        // The caller reads the chosen image under the key "intent.item".
        intent.putExtra("intent.item", item);
        setResult(RESULT_OK, intent);
        finish();
    }
}
