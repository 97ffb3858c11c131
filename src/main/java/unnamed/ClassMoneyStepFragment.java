package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.api.model.TeacherListModel;

import java.util.Hashtable;

/**
 * Step 0 of the class-fee confirmation: teacher, subject, way of teaching and price of the order;
 * "下一步" creates the order and hands it (id, teacher's avatar and name, subject, way, price as a
 * Float, url of its picture) to the screen. A touch outside the keyboard closes it.
 */
public class ClassMoneyStepFragment extends BaseFragment implements StepHandler, View.OnClickListener {

    private static final String[] LESSON_WAYS = {"老师上门", "学生上门", "协商地点", "在线授课"};

    /** Answer of the order creation: its id and the url of its picture. */
    public static class CreateOrderModel extends BaseResultModel {
        public Result data;

        public static class Result {
            public String orderId;
            public String url;
        }
    }

    private Spinner teacherSpinner;
    private Spinner waySpinner;
    private EditText subjectEdit;
    private EditText priceEdit;
    private ArrayAdapter<String> teacherAdapter;
    private TeacherListModel.Data[] teachers = new TeacherListModel.Data[0];
    private boolean sending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        teacherSpinner = new Spinner(getActivity());
        teacherAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item);
        teacherSpinner.setAdapter(teacherAdapter);
        root.addView(teacherSpinner);
        subjectEdit = new EditText(getActivity());
        subjectEdit.setHint("科目");
        root.addView(subjectEdit);
        waySpinner = new Spinner(getActivity());
        waySpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, LESSON_WAYS));
        root.addView(waySpinner);
        priceEdit = new EditText(getActivity());
        priceEdit.setHint("价格（元）");
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(priceEdit);
        Button next = new Button(getActivity());
        next.setText("下一步");
        next.setOnClickListener(this);
        root.addView(next);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TeacherListApi.getTeachers(getActivity(), AccountManager2.getInstance().getAuthToken(), -1, new ApiClient.Callback<TeacherListModel>() {
            @Override
            public void onSuccess(TeacherListModel model) {
                if (!isActive()) {
                    return;
                }
                teachers = model.data != null && model.data.list != null ? model.data.list : new TeacherListModel.Data[0];
                teacherAdapter.clear();
                for (TeacherListModel.Data teacher : teachers) {
                    teacherAdapter.add(teacher.teacherName);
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
    public void onClick(View v) {
        int index = teacherSpinner.getSelectedItemPosition();
        final String subject = subjectEdit.getText().toString().trim();
        final String priceText = priceEdit.getText().toString().trim();
        if (index < 0 || index >= teachers.length) {
            ToastHelper.showText(getActivity(), "请选择老师");
            return;
        }
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(priceText)) {
            ToastHelper.showText(getActivity(), "请填写科目和价格");
            return;
        }
        final float price;
        try {
            price = Float.parseFloat(priceText);
        } catch (NumberFormatException e) {
            ToastHelper.showText(getActivity(), "价格不正确");
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        final TeacherListModel.Data teacher = teachers[index];
        final String lessonWay = LESSON_WAYS[waySpinner.getSelectedItemPosition()];
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "teacher_id", teacher.teacherId);
        ApiClient.put(params, "subject_name", subject);
        ApiClient.put(params, "lesson_way", lessonWay);
        ApiClient.put(params, "price", priceText);
        ApiClient.post(getActivity(), "/order/createClassMoneyOrder.json", params, CreateOrderModel.class, new ApiClient.Callback<CreateOrderModel>() {
            @Override
            public void onSuccess(CreateOrderModel model) {
                sending = false;
                if (!isActive()) {
                    return;
                }
                String orderId = model.data == null ? null : model.data.orderId;
                String url = model.data == null ? null : model.data.url;
                ((StepHost) getActivity()).onStepCompleted(orderId, teacher.avatar, teacher.teacherName, subject, lessonWay, price, url);
            }

            @Override
            public void onFailure(int code, String msg) {
                sending = false;
                if (isActive()) {
                    ToastHelper.showText(getActivity(), msg != null ? msg : "提交失败");
                }
            }
        });
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
            int[] loc = new int[2];
            focus.getLocationOnScreen(loc);
            boolean inside = ev.getRawX() >= loc[0] && ev.getRawX() <= loc[0] + focus.getWidth()
                    && ev.getRawY() >= loc[1] && ev.getRawY() <= loc[1] + focus.getHeight();
            if (!inside) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return false;
    }
}
