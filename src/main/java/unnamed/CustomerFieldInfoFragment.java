/*
 * Shows a customer's custom field layout as one list entry, drawn by CustomerFieldInfoCell. The
 * caller supplies data through setFieldData, which wraps the sections and fields into a single
 * TXCFieldInfoModel and passes a one-item list to the inherited listView. Refresh and load-more do
 * nothing, so setFieldData is the only way data arrives. showError swaps the list for the
 * placeholder view looked up in onViewCreated, so it must not run before the view exists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCFieldInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode;

import java.util.ArrayList;

public class CustomerFieldInfoFragment extends BaseListFragment3<TXCFieldInfoModel> {
    private View contentView;

    public static CustomerFieldInfoFragment newInstance() {
        return new CustomerFieldInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.txc_fragment_cusomer_field_info, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.tx_fragment_customer_field_info_view);
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_fragment_customer_field_info_lv;
    }

    @Override
    public Cell<TXCFieldInfoModel> onCreateCell(int sectionIndex) {
        return new CustomerFieldInfoCell(getActivity());
    }

    /**
     * The code and message are ignored; the list is hidden and the placeholder is shown instead.
     */
    public void showError(Context context, long code, String errorMessage) {
        listView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore(TXCFieldInfoModel dataModel) {
    }

    public void setFieldData(ArrayList<TXCustomFieldMode.Section> sections,
                             ArrayList<TXCustomFieldMode.Field> fields) {
        // A null in either argument leaves the list as it was rather than building a model with
        // one side missing.
        if (sections == null || fields == null) {
            return;
        }
        ArrayList<TXCFieldInfoModel> models = new ArrayList<>();
        TXCFieldInfoModel model = new TXCFieldInfoModel();
        model.sections = sections;
        model.fields = fields;
        models.add(model);
        listView.setAllData(models);
    }
}
