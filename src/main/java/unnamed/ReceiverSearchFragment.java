/*
 * Searches message receivers by keyword and shows the matching students and classes in two
 * sections of a data-bound layout. onSearch stores the keyword, requests results and hides the
 * keyboard. The reply goes to showResults, which fills each non-empty section with a title, up to
 * four rows and, when more exist, a row that opens the full student or class search. Tapping a row
 * adds it to GroupSmsManager as type 1 (student) or type 2 (class) and finishes the activity with
 * RESULT_OK. Errors and empty results share one error stub, inflated on first use, that shows a
 * message.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverResultModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMSearchClassActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMSearchStudentActivity;

import java.util.List;

/**
 * 搜索结果页面（学生+班级）
 */

public class ReceiverSearchFragment extends BaseFragment implements BaseSearchActivity.OnSearchListener{

    /**
     * Set in onCreateView and used for every section and stub update below.
     */
    private FragmentGroupSmsSearchAllReceiversBinding binding;

    private GroupSmsDataService receiverService;
    private TextView emptyNoteView;
    /**
     * Stays null until vbError is inflated; after that it is shown or hidden and never inflated
     * again.
     */
    private View emptyStub;

    /**
     * Kept so the search-more rows can pass the same keyword to the full search screens.
     */
    private String keyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.txm_fragment_group_sms_search_all_receivers, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onSearch(String key) {
        keyword = key;
        loadReceivers();
        InputMethodUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onTextChanged3(String keyword) {

    }

    private void loadReceivers(){
        if (receiverService == null)
            receiverService = ManagerHolder.getInstance().getReceiverManager();

        receiverService.loadSmsReceiversByKeyword(this, keyword, new ServiceCallback<TXMGroupSmsReceiverResultModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXMGroupSmsReceiverResultModel model, Object tag) {
                // A reply that arrives after the fragment is detached is ignored, so no views or
                // resources are touched.
                if(!isAdded())
                    return;
                // Hides the message from an earlier error or empty result before drawing new
                // results; showResults shows it again if both lists are empty.
                if(binding.vbError.isInflated()){
                    emptyStub.setVisibility(View.GONE);
                }
                showResults(model);
            }

            @Override
            public void onError(ApiError apiError, Object tag) {
                if (!isAdded())
                    return;

                ViewStubProxy stubProxy = binding.vbError;
                // A ViewStub inflates only once, so later errors reuse emptyStub and
                // emptyNoteView.
                if (!stubProxy.isInflated()){
                    emptyStub = stubProxy.getViewStub().inflate();
                    emptyNoteView = (TextView) emptyStub.findViewById(R.id.layout_listview_empty_note_tv);
                }else{
                    emptyStub.setVisibility(View.VISIBLE);
                }
                emptyNoteView.setText(apiError.message);
            }
        });
    }

    private void showResults(TXMGroupSmsReceiverResultModel model){
        // A null list counts as empty.
        int studentSize = model.studentList == null ? 0 : model.studentList.size();
        int classSize = model.classList == null ? 0 : model.classList.size();
        // With no students and no classes, both sections are cleared and the stub shows the
        // no-result message.
        if(studentSize + classSize == 0){
            binding.llStudents.removeAllViews();
            binding.llClass.removeAllViews();
            ViewStubProxy stubProxy = binding.vbError;
            if (!stubProxy.isInflated()){
                emptyStub = stubProxy.getViewStub().inflate();
                emptyNoteView = (TextView) emptyStub.findViewById(R.id.layout_listview_empty_note_tv);
            }else{
                emptyStub.setVisibility(View.VISIBLE);
            }
            emptyNoteView.setText(R.string.txm_search_no_student_no_class);
        }else if(studentSize == 0){
            binding.llStudents.removeAllViews();
            showClasses(model.classList);
        }else if(classSize == 0){
            binding.llClass.removeAllViews();
            showStudents(model.studentList);
        }else{
            showStudents(model.studentList);
            showClasses(model.classList);
        }
    }

    /**
     * Adds a title, at most four rows, and a search-more row only when a fifth item exists.
     * Example: 7 students give the title, 4 rows and the more row; exactly 4 give the title and 4
     * rows.
     */
    private void showStudents(List<TXMGroupSmsReceiverModel> dataList){
        binding.llStudents.removeAllViews();
        binding.llStudents.addView(createTitleItem(1));
        for (int i = 0; i < dataList.size(); i++) {
            if(i >= 4){
                binding.llStudents.addView(createSearchMoreItem(1));
                break;
            }else{
                binding.llStudents.addView(createStudentItem(dataList.get(i), i));
            }
        }
    }

    /**
     * Same layout as showStudents, with type 2 for the title and the search-more row.
     */
    private void showClasses(List<TXMGroupSmsReceiverModel> dataList){
        binding.llClass.removeAllViews();
        binding.llClass.addView(createTitleItem(2));
        for (int i = 0; i < dataList.size(); i++) {
            if(i >= 4){
                binding.llClass.addView(createSearchMoreItem(2));
                break;
            }else{
                binding.llClass.addView( createClassItem(dataList.get(i), i));
            }
        }
    }

    private View createStudentItem(final TXMGroupSmsReceiverModel model, int index){
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.txm_item_group_sms_student, null);
        View topLine = itemView.findViewById(R.id.line);
        CommonImageView imageView = (CommonImageView) itemView.findViewById(R.id.iv_avatar);
        TextView name = (TextView) itemView.findViewById(R.id.tv_name);
        // The first row under the title has no top line; each later row shows one.
        if (index == 0)
            topLine.setVisibility(View.GONE);
        else
            topLine.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(model.avatarUrl, imageView, ImageOptionsFactory.studentHeadOptions());
        name.setText(model.name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 marks the receiver as a student; createClassItem passes 2.
                GroupSmsManager.getInstance().addReceiver(model, 1);
                finishWithResult();
            }
        });
        return itemView;
    }

    private View createClassItem(final TXMGroupSmsReceiverModel model, int index){
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.txm_item_group_sms_class, null);
        View topLine = itemView.findViewById(R.id.line);
        TextView name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView count = (TextView) itemView.findViewById(R.id.tv_count);
        if (index == 0)
            topLine.setVisibility(View.GONE);
        else
            topLine.setVisibility(View.VISIBLE);
        name.setText(model.name);
        // Fills the person-count template with the class's totalCount.
        count.setText(String.format(count.getContext().getString(R.string.txm_group_count_x_person), model.totalCount));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupSmsManager.getInstance().addReceiver(model, 2);
                finishWithResult();
            }
        });
        return itemView;
    }

    /**
     * type 1 gives the student title; any other value gives the class title.
     */
    private View createTitleItem(int type){
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.txm_item_group_sms_title, null);
        TextView title = (TextView) itemView.findViewById(R.id.tv_title);
        if(type == 1)
            title.setText(getString(R.string.txm_student));
        else
            title.setText(getString(R.string.txm_class));
        return itemView;
    }

    private View createSearchMoreItem(int type){
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.txm_item_group_sms_search_more, null);
        TextView title = (TextView) itemView.findViewById(R.id.tv_title);
        if (type == 1){
            title.setText(getString(R.string.txm_search_more_student));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1001 opens the full student search with the current keyword;
                    // the class branch uses 1002.
                    TXMSearchStudentActivity.launch(getActivity(), 1001, keyword);
                }
            });
        }else{
            title.setText(getString(R.string.txm_search_more_class));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXMSearchClassActivity.launch(getActivity(), 1002, keyword);
                }
            });
        }
        return itemView;
    }

    /**
     * Needs an attached activity. The caller receives RESULT_OK after addReceiver has stored the
     * chosen receiver.
     */
    private void finishWithResult() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
