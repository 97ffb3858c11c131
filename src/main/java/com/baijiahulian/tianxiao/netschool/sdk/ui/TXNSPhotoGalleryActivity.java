/*
 * Shows the school album as a photo grid and lets the user browse, add and delete photos. The list
 * comes from photoApi and is shown by PhotoAdapter, which adds an "add" tile while the album holds
 * fewer than MAX_COUNT photos. Picked images are appended at once with status 1 (uploading). Each
 * one then goes through an Rx chain of compress, upload, then fetch of its album id, and ends with
 * status 2 (success) or 3 (failure). Edit mode collects taps into selectedPhotos. Delete drops
 * id-0 entries locally and sends the remaining ids to deletePhoto as one comma-separated string,
 * then removes the photos whose ids come back. The activity and adapter share editMode,
 * selectedPhotos and the adapter's photos list, and they mutate these in place.
 */
package com.baijiahulian.tianxiao.netschool.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.netschool.sdk.R;
import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSPhotoModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import unnamed.ActivityPhotoGalleryBinding;
import unnamed.NetSchoolDataManager;
import unnamed.BaseDataService;
import unnamed.SchoolInfoService;
import unnamed.ServiceCallback;
import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.ImagePickerHelper;
import unnamed.ImageOptionsFactory;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.RequestError;
import unnamed.ImageCompressor;
import unnamed.ChunkedLogger;
import unnamed.ApiRegistry;
import unnamed.FileUploadManager;
import unnamed.DataBindingUtil;
import unnamed.AppContextHolder;

public class TXNSPhotoGalleryActivity extends BaseActivity implements View.OnClickListener {

    private final static int MAX_COUNT = 50;//相册最多可保存图片张数
    /**
     * One fifth of the screen width, computed once when the class loads. A 1080 px wide screen
     * gives 216.
     */
    private final static int itemSize = DisplayUtils.getScreenWidthPixels(AppContextHolder.getInstance().getAppContext()) / 5;

    private ActivityPhotoGalleryBinding binding;
    /**
     * Both services are looked up when the activity instance is constructed, before onCreate runs.
     */
    private SchoolInfoService photoApi = NetSchoolDataManager.getInstance().getSchoolInfoService();
    private FileUploadManager uploadService = ApiRegistry.getInstance().getSecondaryApi();
    private ImageOptions imageOptions;
    private PhotoAdapter adapter;
    /**
     * MODE_NORMAL and MODE_EDIT are compile-time constants, so using them here before their
     * declaration is legal.
     */
    private int editMode = MODE_NORMAL;
    /**
     * Stays null until edit mode is first entered, because toggleEditMode creates it. After that
     * the list is reused and cleared each time edit mode is left.
     */
    private List<TXNSPhotoModel> selectedPhotos;
    /**
     * Holds only the subscription of the most recent upload batch. Each new pick replaces it, and
     * onDestroy unsubscribes it.
     */
    private Subscription uploadSubscription;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_EDIT = 1;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TXNSPhotoGalleryActivity.class));
    }

    @Override
    protected boolean initContentView() {
        // Binds the layout and routes all four header controls to onClick, which dispatches on the
        // view id.
        binding = (ActivityPhotoGalleryBinding) DataBindingUtil.setContentView(this, R.layout.txns_activity_photo_gallery);
        binding.ivBack.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.tvEdit.setOnClickListener(this);
        binding.tvDelete.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageOptions = ImageOptionsFactory.solidColorOptions();
        // Decode size is itemSize by itemSize/1.33, truncated. For itemSize 216 that is 216 x 162.
        imageOptions.setImageSize(new ImageOptions.ImageSize(itemSize, (int) (itemSize / 1.33f)));

        adapter = new PhotoAdapter();
        binding.gridView.setAdapter(adapter);
        binding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In normal mode the grid can hold one more cell than there are photos, the add
                // tile at position == photos.size(). That tile has its own click listener on
                // iv_add, so it is ignored here. With 3 photos, position 3 returns early.
                if (position < 0 || position >= adapter.getPhotos().size()) {
                    return;
                }
                TXNSPhotoModel photo = adapter.getPhoto(position);
                // Tapping toggles the photo in or out of the selection. The delete label then
                // shows the new count, and the grid is redrawn so checkboxes follow the selection.
                if (editMode == MODE_EDIT) {
                    if (selectedPhotos.contains(photo)) {
                        selectedPhotos.remove(photo);
                    } else {
                        selectedPhotos.add(photo);
                    }
                    updateDeleteLabel(selectedPhotos.size());
                    adapter.notifyDataSetChanged();
                } else {
                    //浏览图片
                    TXMediaBrowserActivity.start(TXNSPhotoGalleryActivity.this, adapter.getCachedViews(), adapter.getMediaModels(), position);
                }
            }
        });

        // The dialog is dismissed in the callback, except in the 1012020018 branch, which shows
        // the list but leaves the dialog up.
        LoadingDialog.show(this, getString(R.string.tx_loading));
        photoApi.fetchPhotoList(this, new BaseDataService.ListCallback<TXNSPhotoModel>() {
            @Override
            public void onList(ApiError apiError, List<TXNSPhotoModel> list, Object o) {
                // The callback can arrive after the activity is gone, so the UI is not touched
                // then.
                if (!isActivityAlive())
                    return;
                // This specific code is handled like a successful list for the title and the grid,
                // but LoadingDialog.dismiss is not called.
                if (apiError.code == 1012020018L) {
                    updateTitle(list.size());
                    adapter.setPhotos(list);
                } else if (apiError.code == 0) {
                    LoadingDialog.dismiss();
                    updateTitle(list.size());
                    adapter.setPhotos(list);
                } else {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXNSPhotoGalleryActivity.this, apiError.message);
                }
            }
        });

    }

    /**
     * 在浏览模式和编辑模式之间切换
     */
    private void toggleEditMode() {
        // Entering edit mode swaps back and edit for cancel and delete. It also resets the delete
        // label to its plain text, because the selection starts empty.
        if (editMode == MODE_NORMAL) {
            editMode = MODE_EDIT;
            binding.ivBack.setVisibility(View.GONE);
            binding.tvCancel.setVisibility(View.VISIBLE);
            binding.tvEdit.setVisibility(View.GONE);
            binding.tvDelete.setVisibility(View.VISIBLE);
            updateDeleteLabel(0);
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<>();
            }
        } else {
            // Leaving edit mode restores the header and empties the selection, so re-entering
            // starts with nothing checked.
            editMode = MODE_NORMAL;
            binding.ivBack.setVisibility(View.VISIBLE);
            binding.tvCancel.setVisibility(View.GONE);
            binding.tvEdit.setVisibility(View.VISIBLE);
            binding.tvDelete.setVisibility(View.GONE);
            if (selectedPhotos != null) {
                selectedPhotos.clear();
            }
        }
        // getCount and checkbox visibility both read editMode. Without this refresh, the add tile
        // and the checkboxes would keep the previous mode's state.
        adapter.notifyDataSetChanged();
    }

    /**
     * A count of zero shows the plain title. Otherwise the count and MAX_COUNT fill the formatted
     * title resource, for example 12 and 50.
     */
    private void updateTitle(int count) {
        if (count == 0) {
            binding.tvTitle.setText(R.string.txns_photo_gallery);
        } else {
            binding.tvTitle.setText(String.format(getString(R.string.txns_photo_gallery_x_x), count, MAX_COUNT));
        }
    }

    /**
     * Zero shows the plain delete text. Any other count is formatted into the label.
     */
    private void updateDeleteLabel(int count) {
        if (count == 0) {
            binding.tvDelete.setText(R.string.tx_delete);
        } else {
            binding.tvDelete.setText(String.format(getString(R.string.txns_delete_x), count));
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back only leaves edit mode and keeps the activity open.
        if (editMode == MODE_EDIT) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.iv_back) {
            // The back icon finishes directly and skips the edit-mode check in onBackPressed. It
            // is hidden while editing.
            finish();
        } else if (id == R.id.tv_cancel) {
            cancelEdit();
        } else if (id == R.id.tv_edit) {
            enterEditMode();
        } else if (id == R.id.tv_delete) {
            confirmDelete();
        }
    }

    /**
     * Both this and enterEditMode just flip the mode. Which one is reachable depends on whether
     * cancel or edit is the visible header control.
     */
    private void cancelEdit() {
        toggleEditMode();
    }

    private void enterEditMode() {
        toggleEditMode();
    }


    private void confirmDelete() {
        // Does nothing when the selection is empty. Otherwise it asks for confirmation before
        // deleting.
        if (selectedPhotos.size() > 0) {
            DialogBuilder.createDialog(this, null, getString(R.string.txns_are_you_sure_delete_photo)
                    , getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                }
            }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                    StringBuilder builder = new StringBuilder();
                    Iterator<TXNSPhotoModel> iterator = selectedPhotos.iterator();
                    while (iterator.hasNext()) {
                        TXNSPhotoModel photo = iterator.next();
                        // Entries with id 0 exist only in this list, so they are removed from the
                        // adapter and from the selection without a server call. iterator.remove
                        // keeps the loop over selectedPhotos valid.
                        if (photo.id == 0) {
                            adapter.getPhotos().remove(photo);
                            iterator.remove();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Server-side ids are joined with a trailing comma. For ids 5 and 9
                            // this gives "5,9,", and substring below trims it to "5,9".
                            builder.append(photo.id).append(",");
                        }
                    }
                    // Only local-only photos were selected, so the work is finished here: refresh
                    // the title and leave edit mode.
                    if (builder.length() == 0) {
                        updateTitle(adapter.getPhotoCount());
                        toggleEditMode();
                        adapter.notifyDataSetChanged();
                    } else {
                        String ids = builder.substring(0, builder.length() - 1);
                        LoadingDialog.show(TXNSPhotoGalleryActivity.this, getString(R.string.tx_loading));
                        photoApi.deletePhoto(this, ids, new BaseDataService.SimpleCallback() {
                            @Override
                            public void onResult(ApiError error, Object o) {
                                if (!isActivityAlive())
                                    return;
                                LoadingDialog.dismiss();
                                // On success, edit mode is left first, which clears the selection.
                                // Then the returned ids decide what to remove.
                                if (error.code == 0) {
                                    toggleEditMode();
                                    // The result object is read as the comma-separated id string.
                                    // For "5,9", a photo with id 9 becomes "9", matches, and is
                                    // removed from the adapter's list.
                                    String ids = (String) o;
                                    List<String> idsStr = Arrays.asList(ids.split(","));
                                    Iterator<TXNSPhotoModel> iterator = adapter.getPhotos().iterator();
                                    while (iterator.hasNext()) {
                                        TXNSPhotoModel photo = iterator.next();
                                        if (idsStr.contains(String.valueOf(photo.id))) {
                                            iterator.remove();
                                        }
                                    }
                                    updateTitle(adapter.getPhotoCount());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastHelper.showText(TXNSPhotoGalleryActivity.this, error.message);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Backs the grid. photos is the list handed to setPhotos, used by reference, so callers'
     * in-place edits show up after a refresh. mediaModels mirrors photos index for index for the
     * media browser. cachedViews maps grid positions to image views for shared-element
     * transitions.
     */
    class PhotoAdapter extends BaseAdapter {

        private List<TXNSPhotoModel> photos = new ArrayList<>();
        private SparseArray<View> cachedViews = new SparseArray<>();
        private ArrayList<TXMediaModel> mediaModels = new ArrayList<>();

        private PhotoAdapter() {
        }

        @Override
        public int getCount() {
            // Normal mode shows one extra add cell while under the cap: 10 photos give 11 cells,
            // and 50 give 50. Edit mode shows photos only, capped at MAX_COUNT.
            int count = 0;
            int photoCount = getPhotoCount();
            if (editMode == MODE_EDIT) {
                count = photoCount < MAX_COUNT ? photoCount : MAX_COUNT;
            } else {
                // 未满时多出一格用于添加图片
                count = photoCount < MAX_COUNT ? photoCount + 1 : MAX_COUNT;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return getPhoto(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Stores the given list itself rather than a copy. The refresh then rebuilds mediaModels.
         */
        public void setPhotos(List<TXNSPhotoModel> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }

        public List<TXNSPhotoModel> getPhotos() {
            return photos;
        }

        @Override
        public void notifyDataSetChanged() {
            // mediaModels is rebuilt from photos on every refresh, so the browser always receives
            // ids, urls and sizes that match current positions.
            mediaModels.clear();
            for (TXNSPhotoModel photo : photos) {
                TXMediaModel m = new TXMediaModel(photo.id, photo.url);
                m.setHeight(photo.height);
                m.setWidth(photo.width);
                mediaModels.add(m);
            }
            super.notifyDataSetChanged();
        }

        public ArrayList<TXMediaModel> getMediaModels() {
            return mediaModels;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // The add tile is inflated anew on every call and convertView is ignored. Its iv_add
            // click opens the picker.
            if (type == 0) {
                convertView = LayoutInflater.from(TXNSPhotoGalleryActivity.this).inflate(R.layout.txns_item_photo_gallery_add_photo, null);
                ((CommonImageView) convertView.findViewById(R.id.iv_add)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImagePicker();
                    }
                });
            } else if (type == 1) {
                ViewHolder holder;
                // Photo cells reuse convertView through the ViewHolder stored in its tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(TXNSPhotoGalleryActivity.this).inflate(R.layout.txns_item_photo_gallery, null);
                    holder = new ViewHolder();
                    holder.image = (CommonImageView) convertView.findViewById(R.id.imageView);
                    holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
                    holder.checkbox = convertView.findViewById(R.id.rl_checkbox);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The image view is registered under its position, with a transition name from the
                // matching media model, only while the cache holds no more entries than
                // mediaModels.
                if (cachedViews.size() <= mediaModels.size()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.image.setTransitionName(mediaModels.get(position).getTransitionName(holder.image.getContext()));
                    }
                    cachedViews.put(position, holder.image);
                }
                TXNSPhotoModel photo = getPhoto(position);
                // Status 1 shows the local file with an uploading label, 2 hides the label, and 3
                // shows the failure label. Unknown values hide the label.
                switch (photo.uploadStatus) {
                    case 1: // 上传中
                        ImageLoader.displayImage(new File(photo.filePath), holder.image, null);
                        holder.statusText.setText(R.string.txns_uploading);
                        holder.statusText.setVisibility(View.VISIBLE);
                        break;
                    case 2: // 上传成功
                        holder.statusText.setVisibility(View.GONE);
                        break;
                    case 3: // 上传失败
                        holder.statusText.setText(R.string.txns_upload_fail);
                        holder.statusText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.statusText.setVisibility(View.GONE);
                }
                // A freshly picked photo has no url, so the local file stays. Once upload sets
                // url, the remote image is loaded over it.
                String imgUrl = photo.url;
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.displayImage(imgUrl, holder.image, imageOptions);
                }
                // The checkbox overlay is visible only in edit mode and only for selected photos.
                if (editMode == MODE_EDIT) {
                    if (selectedPhotos.contains(photo)) {
                        holder.checkbox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkbox.setVisibility(View.GONE);
                    }
                } else {
                    holder.checkbox.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public TXNSPhotoModel getPhoto(int position) {
            // Throws for positions outside photos. getView and item clicks only call it for
            // positions below the photo count.
            return photos.get(position);
        }

        public int getPhotoCount() {
            return photos.size();
        }

        @Override
        public int getItemViewType(int position) {
            int photoCount = getPhotoCount();
            // Type 0 is the add tile: the only cell when there are no photos, or the cell right
            // after the last photo. With 3 photos, positions 0 to 2 are type 1 and position 3 is
            // type 0.
            return photoCount == 0 || position == photoCount ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Reads keys 0 to size-1 from the position-keyed cache. SparseArray.get returns null for a
         * key with no entry, so the list can contain nulls.
         */
        public List<View> getCachedViews() {
            List<View> l = new ArrayList<>();
            int size = cachedViews.size();
            for (int i = 0; i < size; i++) {
                l.add(cachedViews.get(i));
            }
            return l;
        }
    }

    public static final class ViewHolder {
        CommonImageView image;
        TextView statusText;
        View checkbox;
    }

    /**
     * 打开图片选择界面
     */
    private void openImagePicker() {
        // The free slots are capped at 6 per pick. 47 photos give 3, 40 give 6 (10 capped), and 50
        // give 0, which shows the limit toast. Request code 1001 is matched in onActivityResult.
        int count = MAX_COUNT - adapter.getPhotoCount();
        int range = count > 6 ? 6 : count;
        if (range == 0) {
            ToastHelper.showText(this, getString(R.string.txns_max_upload_tip, MAX_COUNT));
        } else {
            ImagePickerHelper.pickImageWithLimit(this, range, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1001 is handled. An empty or null pick does
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    ArrayList<TXImageModel> imgs = ImagePickerHelper.getPickedImages(data);
                    if (imgs == null || imgs.isEmpty())
                        return;
                    int imgCount = imgs.size();
                    List<TXNSPhotoModel> photos = new ArrayList<TXNSPhotoModel>(imgCount);
                    for (int i = 0; i < imgCount; i++) {
                        TXImageModel img = imgs.get(i);
                        TXNSPhotoModel photo = new TXNSPhotoModel();
                        // The picker id must parse as a long, otherwise parseLong throws. This
                        // temporary id is replaced by registerPhoto on success or set to 0 on
                        // failure.
                        photo.id = Long.parseLong(img.getId());
                        photo.filePath = img.getFilePath();
                        photo.uploadStatus = 1;
                        photo.width = img.getWidth();
                        photo.height = img.getHeight();
                        photos.add(photo);
                    }
                    // New photos are appended to the adapter's own list so they appear at once
                    // with the uploading label, before any network work starts.
                    List<TXNSPhotoModel> allPhotos = adapter.getPhotos();
                    allPhotos.addAll(photos);
                    adapter.setPhotos(allPhotos);
                    updateTitle(adapter.getPhotoCount());
                    uploadPhotos(photos);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传图片，先压缩，再上传，最后将资源链接添加进相册中并在界面中显示
     */
    private void uploadPhotos(List<TXNSPhotoModel> photos) {
        // Each photo flows through compress, upload and register as the same mutated object.
        // flatMap merges the per-photo streams, so photos may finish in any order, and each
        // emission refreshes the grid.
        uploadSubscription = Observable.from(photos).flatMap(new Func1<TXNSPhotoModel, Observable<TXNSPhotoModel>>() {
            @Override
            public Observable<TXNSPhotoModel> call(TXNSPhotoModel photo) {
                ChunkedLogger.debug("TXNSPhotoGalleryActivity", "compress " + photo.toString());
                return compressPhoto(photo);
            }
        }).flatMap(new Func1<TXNSPhotoModel, Observable<TXNSPhotoModel>>() {
            @Override
            public Observable<TXNSPhotoModel> call(TXNSPhotoModel photo) {
                ChunkedLogger.debug("TXNSPhotoGalleryActivity", "upload ");
                return uploadPhoto(photo);
            }
        }).flatMap(new Func1<TXNSPhotoModel, Observable<TXNSPhotoModel>>() {
            @Override
            public Observable<TXNSPhotoModel> call(TXNSPhotoModel photo) {
                ChunkedLogger.debug("TXNSPhotoGalleryActivity", "add ");
                return registerPhoto(photo);
            }
        }).subscribe(new Action1<TXNSPhotoModel>() {
            @Override
            public void call(TXNSPhotoModel photo) {
                ChunkedLogger.debug("TXNSPhotoGalleryActivity", "subscribe ");
                // Code 0 here means both the upload and the album lookup succeeded. Upload and
                // register copy any failure code into photo.code.
                if (photo.code == 0) {
                    photo.uploadStatus = 2;
                } else {
                    photo.uploadStatus = 3;
                    // Not in the album, so deleting it later drops it here and sends no id.
                    photo.id = 0;
                    ToastHelper.showText(TXNSPhotoGalleryActivity.this, photo.message);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private Observable<TXNSPhotoModel> compressPhoto(final TXNSPhotoModel photo) {
        // Adapts the compressor's result to the photo model. On success the compressed path and
        // dimensions are copied back, and the same photo is emitted once.
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXNSPhotoModel>() {
            @Override
            public void call(final Subscriber<? super TXNSPhotoModel> subscriber) {
                TXImageModel img = new TXImageModel();
                img.setFilePath(photo.filePath);
                img.setWidth(photo.width);
                img.setHeight(photo.height);
                img.setId(String.valueOf(photo.id));
                ImageCompressor.compressImageHighQuality(TXNSPhotoGalleryActivity.this, img)
                        .subscribe(new Action1<TXImageModel>() {
                            @Override
                            public void call(TXImageModel img) {
                                photo.filePath = img.getFilePath();
                                photo.width = img.getWidth();
                                photo.height = img.getHeight();
                                subscriber.onNext(photo);
                                subscriber.onCompleted();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // This handler only logs. A photo whose compression fails emits
                                // nothing downstream, so it never reaches upload or the final
                                // status update.
                                ChunkedLogger.debug("TXNSPhotoGalleryActivity", "compressImage onError");
                            }
                        });
            }
        }).onErrorReturn(new Func1<Throwable, TXNSPhotoModel>() {
            @Override
            public TXNSPhotoModel call(Throwable throwable) {
                // Errors thrown by the outer observable are replaced by the unmodified photo, so
                // the chain continues with the original file.
                if (throwable != null)
                    ChunkedLogger.debug("TXNSPhotoGalleryActivity", "onErrorReturn " + throwable.getMessage());
                return photo;
            }
        });
    }

    private Observable<TXNSPhotoModel> uploadPhoto(final TXNSPhotoModel photo) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXNSPhotoModel>() {
            @Override
            public void call(final Subscriber<? super TXNSPhotoModel> subscriber) {
                // The photo is passed as the request's extra object. On success the file id goes
                // to storageId and the file url to url.
                uploadService.uploadImageWithParams(TXNSPhotoGalleryActivity.this, null, photo.filePath,
                        new ServiceCallback<TXFileUploadModel>() {
                            @Override
                            public void onSuccess(ApiError apiError, TXFileUploadModel fileUploadModel, Object o) {
                                // Emits only when a model came back. A null model emits nothing
                                // for this photo.
                                if (fileUploadModel != null) {
                                    photo.storageId = fileUploadModel.fileId;
                                    photo.url = fileUploadModel.fileUrl;
                                    subscriber.onNext(photo);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onError(RequestError apiError, Object o) {
                                // Failures still emit the photo, carrying the error code and
                                // message, so the final subscriber can mark it status 3.
                                photo.code = apiError.code;
                                photo.message = apiError.message;
                                subscriber.onNext(photo);
                                subscriber.onCompleted();
                            }
                        }, photo);
            }
        });
    }

    private Observable<TXNSPhotoModel> registerPhoto(final TXNSPhotoModel photo) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<TXNSPhotoModel>() {
            @Override
            public void call(final Subscriber<? super TXNSPhotoModel> subscriber) {
                // Only photos that uploaded successfully are looked up by storageId to get their
                // album id. Failed ones pass through unchanged.
                if (photo.code == 0) {
                    photoApi.fetchPhoto(TXNSPhotoGalleryActivity.this, photo.storageId, new BaseDataService.ModelCallback<TXNSPhotoModel>() {
                        @Override
                        public void onModel(ApiError error, TXNSPhotoModel photoModel, Object o) {
                            // The album id is taken only on success, while code and message are
                            // always copied. The subscriber then decides the status from
                            // photo.code.
                            if (error.code == 0)
                                photo.id = photoModel.id;
                            photo.code = error.code;
                            photo.message = error.message;
                            subscriber.onNext(photo);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    subscriber.onNext(photo);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops delivery of the latest batch's results after the activity is gone.
        // Requests already started are not cancelled by this call.
        if (uploadSubscription != null) {
            ChunkedLogger.debug("TXNSPhotoGalleryActivity", "mUploadTaskSubscription : " + uploadSubscription.isUnsubscribed());
            if (!uploadSubscription.isUnsubscribed()) {
                uploadSubscription.unsubscribe();
                ChunkedLogger.debug("TXNSPhotoGalleryActivity", "mUploadTaskSubscription : " + uploadSubscription.isUnsubscribed());
            }
        }
        super.onDestroy();
    }
}
