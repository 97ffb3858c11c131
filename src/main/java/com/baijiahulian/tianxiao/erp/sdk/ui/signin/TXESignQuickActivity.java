/*
 * Quick sign-in screen: a search-bar host activity whose single fragment runs a course search when
 * a query is submitted. The fragment gets SignService in onActivityCreated. On submit it trims the
 * query, shows a loading dialog, hides the empty view and hands the dialog and keys to
 * SearchCourseCallback. The container and title views are public fields on the fragment, which is
 * passed to that callback.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseFragment;
import unnamed.BaseFragmentActivity;
import unnamed.SearchCourseCallback;
import unnamed.ServiceLocator;
import unnamed.SignService;

/**
 * desc: 快速签到
 */
public class TXESignQuickActivity extends BaseFragmentActivity {

    /**
     * Returned as the screen name in getScreenName.
     */
    private static final String TAG = TXESignQuickActivity.class.getSimpleName();


    public static void start(Context context) {
        context.startActivity(new Intent(context, TXESignQuickActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchHint(getString(R.string.txe_quick_sign_tips));
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected Fragment createFragment() {
        // The fragment gets an empty argument bundle, because the search text comes in later
        // through the SearchListener calls.
        Fragment fragment = new QuickSignFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class QuickSignFragment extends BaseFragment implements BaseFragmentActivity.SearchListener{

        public View emptyView;
        public ViewGroup preciseContainer;
        public ViewGroup otherContainer;
        public TextView titleView;
        public TextView otherTitleView;

        /**
         * Set in onActivityCreated, and searchCourse needs it to be set before it runs.
         */
        SignService signService;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.txe_fragment_sign_quick_container, container, false);
            emptyView = view.findViewById(R.id.txe_fragment_sign_quick_container_empty);
            preciseContainer = (ViewGroup) view.findViewById(R.id.txe_fragment_sign_quick_container_course_precise);
            otherContainer = (ViewGroup) view.findViewById(R.id.txe_fragment_sign_quick_container_course_other);
            titleView = (TextView) view.findViewById(R.id.txe_fragment_sign_quick_container_title);
            otherTitleView = (TextView) view.findViewById(R.id.txe_fragment_sign_quick_container_other_title);
            return view;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            signService = (SignService) ServiceLocator.getService(SignService.SERVICE_NAME);

        }

        /**
         * Typing does nothing. A search runs only when the query is submitted.
         */
        @Override
        public void onQueryChanged(String queryText) {

        }

        @Override
        public void onQuerySubmit(String query) {
            // Leading and trailing spaces are removed before the search, so "  math " is sent as
            // "math".
            searchCourse(query.trim());
        }

        private void searchCourse(String keys) {
            // search course by query
            TXDialog loadingDialog = TXDialogTemplate.showLoading(getContext(), getString(R.string.tx_loading));
            // The empty view is hidden before the request is sent. The loading dialog and keys go
            // to SearchCourseCallback, which handles the response.
            emptyView.setVisibility(View.GONE);
            signService.searchCourse(this, keys, new SearchCourseCallback(this, loadingDialog, keys), null);
        }



    }

}
