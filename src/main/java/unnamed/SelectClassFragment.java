package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralania.org.sdk.api.model.ConfirmTimeOrderListModel;

import java.util.Hashtable;

/**
 * Step 1 of the class-time confirmation: the orders of the teacher chosen in step 0 (arguments
 * "teacher_id", "teacher_name"); a tap hands the order to the screen.
 */
public class SelectClassFragment extends BaseFragment implements StepHandler, AdapterView.OnItemClickListener {

    private ArrayAdapter<String> adapter;
    private ConfirmTimeOrderListModel.Data[] orders = new ConfirmTimeOrderListModel.Data[0];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "teacher_id", getArguments() != null ? getArguments().getString("teacher_id") : null);
        ApiClient.post(getActivity(), "/order/confirmTimeOrderList.json", params, ConfirmTimeOrderListModel.class,
                new ApiClient.Callback<ConfirmTimeOrderListModel>() {
                    @Override
                    public void onSuccess(ConfirmTimeOrderListModel model) {
                        if (!isActive()) {
                            return;
                        }
                        orders = model.data != null && model.data.list != null ? model.data.list : new ConfirmTimeOrderListModel.Data[0];
                        adapter.clear();
                        for (ConfirmTimeOrderListModel.Data order : orders) {
                            adapter.add(order.studentName + "  " + order.courseName);
                        }
                        if (orders.length == 0) {
                            ToastHelper.showText(getActivity(), "暂无可确认的订单");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isActive()) {
                            ToastHelper.showText(getActivity(), msg != null ? msg : "加载失败");
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((StepHost) getActivity()).onStepCompleted(orders[position]);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }
}
