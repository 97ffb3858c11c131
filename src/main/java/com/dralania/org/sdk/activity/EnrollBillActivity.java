/*
 * Lets the user view and edit the receipt images and remark for one purchase, whose id arrives
 * through start. On creation it requests the stored bill through CourseSearchApi, and bindModel
 * fills the remark field and the grid adapter from the response. PhotoAdapter keeps the image list
 * behind a grid of at most six cells, ending with an add cell while fewer than six images exist;
 * images returned through onActivityResult are appended, and per-cell taps open an image picker, a
 * picture browser or a delete confirmation. The save button sends the items' storage ids and the
 * remark back under the same purchase id.
 */
package com.dralania.org.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.imagebrowser.BJPicturesBrowserActivity;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgEnrollBillModel;
import com.dralania.org.sdk.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.BillPicturesProvider;
import unnamed.CourseSearchApi;
import unnamed.DeleteBillImageListener;
import unnamed.EnrollBillLoadHandler;
import unnamed.EnrollBillSaveHandler;
import unnamed.ImageOptionsFactory;
import unnamed.PermissionRequester;
import unnamed.PickBillImageListener;
import unnamed.UploadBillImageHandler;

public class EnrollBillActivity extends BaseActivity {

    public static final String TAG = EnrollBillActivity.class.getSimpleName();
    /**
     * Public and non-final; onActivityResult compares incoming results against its current value.
     */
    public static int requestCode = 1002;

    private GridView gridView;
    private EditText remarkEdit;
    private PhotoAdapter adapter;
    private String purchaseId;
    /**
     * Keeps the list last bound by bindModel; what is submitted comes from the adapter's own list.
     */
    private List<OrgEnrollBillModel.EnrollBillModel> models;

    // 供外部回调类调用
    public static void onBillLoaded(EnrollBillActivity activity, OrgEnrollBillModel model) {
        activity.bindModel(model);
    }

    public static void start(Context context, String purchaseId) {
        Intent intent = new Intent(context, EnrollBillActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_IN_STRING_PURCHASE_ID_KEY", purchaseId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_enroll_bill);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EnrollBillActivity.requestCode) {
                // A missing id extra becomes 0; the new item is appended after the existing ones,
                // so it appears just before the add cell.
                long id = data.getLongExtra("id", 0);
                String path = data.getStringExtra("url");

                OrgEnrollBillModel.EnrollBillModel billModel = new OrgEnrollBillModel.EnrollBillModel();
                billModel.storageId = id;
                billModel.url = path;
                adapter.addModel(billModel);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews() {
        initActionBar();
        remarkEdit = (EditText) findViewById(R.id.enroll_bill_remark);
        gridView = (GridView) findViewById(R.id.enroll_bill_gridview);
        adapter = new PhotoAdapter(this);
        gridView.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            purchaseId = bundle.getString("INTENT_IN_STRING_PURCHASE_ID_KEY", null);
            // A bundle lacking the purchase id key finishes the activity.
            if (purchaseId == null) {
                finish();
            }
        }
        loadBill();
    }

    private void initActionBar() {
        setActionBarTitle(getString(R.string.enroll_bill));
        setRightButton(getString(R.string.save), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitBill();
            }
        });
    }

    private void loadBill() {
        EnrollBillLoadHandler handler = new EnrollBillLoadHandler(this);
        CourseSearchApi.getEnrollBill(this, AccountManager2.getInstance().getOrgId(), purchaseId, handler);
    }

    private void submitBill() {
        String remark = remarkEdit.getText().toString();
        StringBuilder ids = new StringBuilder();
        List<OrgEnrollBillModel.EnrollBillModel> items = adapter.getItems();
        // Storage ids are joined by commas in list order, e.g. ids 11 and 12 give "11,12" with no
        // trailing comma.
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof OrgEnrollBillModel.EnrollBillModel) {
                ids.append(((OrgEnrollBillModel.EnrollBillModel) object).storageId);
            }
            if (i != items.size() - 1) {
                ids.append(",");
            }
        }
        // With no images the ids string becomes "0", so the save request always carries an id
        // value.
        if (TextUtils.isEmpty(ids)) {
            ids.append(0);
        }

        EnrollBillSaveHandler handler = new EnrollBillSaveHandler(this);
        CourseSearchApi.saveEnrollBill(this, AccountManager2.getInstance().getOrgId(), purchaseId, ids.toString(), remark, handler);
    }

    private void bindModel(OrgEnrollBillModel model) {
        if (model == null || model.data == null) {
            return;
        }
        remarkEdit.setText(model.data.remark);
        // The remark is applied even when the list is empty; a missing or empty list leaves the
        // adapter's current items untouched.
        if (model.data.list == null || model.data.list.size() == 0) {
            return;
        }
        // Clearing first makes a repeated load replace the items instead of appending duplicates.
        adapter.clear();
        models = model.data.list;

        adapter.addModels(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * 报名收款图片列表Adapter,最多6格，不足6张时末尾是一个点击上传的按钮
     */
    public static class PhotoAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        private EnrollBillActivity activity;
        /**
         * Holds images only; the add cell has no entry here, which is why getItem returns null for
         * it.
         */
        private List<OrgEnrollBillModel.EnrollBillModel> items;

        // 以下静态方法供外部回调类调用
        public static Context contextOf(PhotoAdapter adapter) {
            return adapter.context;
        }

        public static void requestUpload(PhotoAdapter adapter, String path) {
            adapter.uploadImage(path);
        }

        public static EnrollBillActivity activityOf(PhotoAdapter adapter) {
            return adapter.activity;
        }

        /**
         * Returns the field itself, not a copy, so changes made by callers show in the grid after
         * notifyDataSetChanged.
         */
        public static List itemsOf(PhotoAdapter adapter) {
            return adapter.items;
        }

        public PhotoAdapter(Context context) {
            this.context = context;
            // activity stays null for any other context type; the delete dialog relies on it.
            if (this.context instanceof EnrollBillActivity) {
                this.activity = (EnrollBillActivity) this.context;
            }
            items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            int count = items.size();
            // Worked values: 0 images give 1 cell holding only the add button, 3 give 4, 5 give 6,
            // and 6 or more give 6 with no add cell, so images past the sixth are not displayed.
            return count < 6 ? count + 1 : 6;
        }

        @Override
        public Object getItem(int position) {
            // The position just past the last image maps to null, which getView and onClick both
            // treat as the add cell.
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void addModel(OrgEnrollBillModel.EnrollBillModel model) {
            items.add(model);
        }

        public void addModels(List<OrgEnrollBillModel.EnrollBillModel> models) {
            items.addAll(models);
        }

        public void clear() {
            items.clear();
        }

        public List<OrgEnrollBillModel.EnrollBillModel> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View resultView = convertView;
            final ItemHolder holder;
            // Recycled rows reuse their cached ItemHolder; only new rows are inflated.
            if (resultView == null) {
                resultView = LayoutInflater.from(context).inflate(R.layout.item_enroll_bill, parent, false);
                holder = new ItemHolder();
                holder.image = (CommonImageView) resultView.findViewById(R.id.enroll_bill_iv);
                holder.deleteButton = (ImageView) resultView.findViewById(R.id.enroll_bill_iv_del);
                resultView.setTag(holder);
            } else {
                holder = (ItemHolder) resultView.getTag();
            }

            if (getItem(position) == null) {
                // The add cell hides the delete button and drops its listener, since a recycled
                // image row may still carry one.
                holder.deleteButton.setVisibility(View.GONE);
                holder.deleteButton.setOnClickListener(null);
                holder.image.setOnClickListener(this);
                // Positions are stored as view tags so the shared onClick can tell which cell was
                // tapped.
                holder.image.setTag(position);
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_image_add));
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(this);
                holder.deleteButton.setTag(position);
                // A loading drawable shows until ImageLoader replaces it with the item's url.
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_img_loading));
                holder.image.setOnClickListener(this);
                holder.image.setTag(position);
                Object object = getItem(position);
                if (object instanceof OrgEnrollBillModel.EnrollBillModel) {
                    ImageLoader.displayImage(((OrgEnrollBillModel.EnrollBillModel) object).url, holder.image, ImageOptionsFactory.defaultOptions());
                }

            }

            return resultView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.enroll_bill_iv) {
                // Tags hold the Integer positions set in getView; the add cell goes through a
                // permission request before picking, while an image opens the browser at its own
                // position.
                int position = (int) v.getTag();
                if (getItem(position) == null) {
                    PermissionRequester.with(v.getContext()).request(new PickBillImageListener(this));
                } else {
                    BJPicturesBrowserActivity.startBrowser(context, new BillPicturesProvider(this), position);
                }
            } else if (v.getId() == R.id.enroll_bill_iv_del) {
                // Deletion waits for confirmation; DeleteBillImageListener receives this adapter
                // and the tapped delete button, whose tag holds the position.
                CommonDialog dialog = new CommonDialog.Builder(activity)
                        .setCancelable(true).setTitle(context.getString(R.string.hint))
                        .setMessage(context.getString(R.string.enroll_bill_delete_hint))
                        .setButtons(context.getResources().getStringArray(R.array.cancel_or_confirm))
                        .setOnButtonClickListener(new DeleteBillImageListener(this, v))
                        .build();
                dialog.show(activity.getSupportFragmentManager(), TAG);
            }
        }

        private void uploadImage(String path) {
            UploadBillImageHandler handler = new UploadBillImageHandler(this);
            // Uploads go under the current org id, with UploadBillImageHandler built around this
            // adapter.
            CourseSearchApi.uploadEnrollBillImage(context, AccountManager2.getInstance().getOrgId(), path, handler);
        }
    }

    /**
     * Caches a row's views in the row's tag so getView avoids repeated findViewById lookups.
     */
    public static class ItemHolder {
        public CommonImageView image;
        public ImageView deleteButton;
    }

}
