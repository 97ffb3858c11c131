/*
 * Shows a four-column grid of share platforms inside a container of the host activity. In full
 * mode the grid shows the fixed PLATFORMS list; otherwise it shows platforms supplied through
 * addPlatforms. Tapping a cell starts sharing the content from setShareCallback through
 * ShareLinkHelper. Results come back through an internal callback that forwards them to the
 * optional ShareListener. The order of the shown platforms has to match the list a tap position is
 * looked up in.
 */
package com.baijiahulian.tianxiao.ui.share;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.TXGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiError2;
import unnamed.BaseFragment;
import unnamed.ShareCallback;
import unnamed.ShareContent;
import unnamed.ShareLinkHelper;
import unnamed.SharePlatformAdapter;

/**
 * Function:分享
 */

public class TXShareFragment extends BaseFragment {

    private static final String TAG = TXShareFragment.class.getSimpleName();
    /**
     * Order matters: in full-share mode the tapped grid position is used directly as an index into this array.
     */
    private static final TXSharePlatform[] PLATFORMS = {TXSharePlatform.WECHAT, TXSharePlatform.FRIEND_CIRCLE, TXSharePlatform
            .QZONE, TXSharePlatform.QQ, TXSharePlatform.WEIBO, TXSharePlatform.SMS, TXSharePlatform.COPY};
    private TXGridView gridView;
    private Context context;
    private ShareListener shareListener;
    private boolean clickEnabled = true;
    private ShareContent shareCallback;
    private ShareCallback shareResultListener;
    //个性化分享
    private SharePlatformAdapter adapter;
    /**
     * In custom mode a tap position indexes this list, so it must hold the same platforms in the
     * same order as the adapter.
     */
    private List<TXSharePlatform> selectedPlatforms = new ArrayList<>();
    private boolean fullShare = true;

    public static TXShareFragment show(FragmentActivity activity, @IdRes int frameLayout) {
        return showWithFullShare(activity, frameLayout, true);
    }

    /**
     * Returns the fragment so the caller can attach listeners and content; taps read those fields
     * only when they happen.
     */
    public static TXShareFragment showWithFullShare(FragmentActivity activity, @IdRes int frameLayout, boolean full) {
        TXShareFragment fragment = new TXShareFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FULL_SHARE", full);
        fragment.setArguments(bundle);
        // Replaces whatever fragment already sits in that container.
        activity.getSupportFragmentManager().beginTransaction().replace(frameLayout, fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The wrapper reads shareListener when a result arrives, so a listener set after onCreate
        // still receives results.
        shareResultListener = new ShareCallback() {
            @Override
            public void onShareResult(TXSharePlatform platform, ApiError2 error) {
                if (shareListener != null) {
                    shareListener.onShareResult2(platform, error);
                }
            }
        };

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key, or missing arguments, keeps full mode.
            fullShare = bundle.getBoolean("IS_FULL_SHARE", true);
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShareCallback(ShareContent shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Until the grid adapter exists, platforms are queued and appended, so duplicates are kept. If
     * an adapter is already present, the list goes straight to the adapter. Lists are ignored in
     * full-share mode once the adapter exists.
     */
    public void addPlatforms(@NonNull ArrayList<TXSharePlatform> list) {
        if (isInLayout() || adapter != null) {
            if (!fullShare) {
                if (adapter == null) {
                    selectedPlatforms.addAll(list);
                } else {
                    // The queue is replaced with a copy, not appended to, so tap positions keep
                    // matching what the adapter now shows.
                    selectedPlatforms = new ArrayList<>(list);
                    adapter.setPlatforms(list);
                }
            }
        } else {
            selectedPlatforms.addAll(list);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tx_fragment_share, null);
        gridView = (TXGridView) rootView.findViewById(R.id.gv_share);
        // Uses the context cached in onCreate; once the adapter exists, addPlatforms sends lists
        // to it directly.
        adapter = new SharePlatformAdapter(context);
        gridView.setAdapter(adapter);
        // Four columns lay out the seven full-mode platforms as one row of four and one of three.
        gridView.setNumColumns(4);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing until the share content has been set.
                if (shareCallback != null && clickEnabled) {
                    ShareLinkHelper.share(getActivity(), fullShare ? PLATFORMS[position] : selectedPlatforms.get(position),
                            shareCallback, shareResultListener);
                    if (shareListener != null) {
                        // Called as soon as sharing starts, before any result reaches
                        // onShareResult2.
                        shareListener.onPlatformShared();
                    }
                }
            }
        });

        if (fullShare) {
            // Grid order equals PLATFORMS order, so position 2, for example, shares to QZONE.
            adapter.setPlatforms(Arrays.asList(PLATFORMS));
        } else if (selectedPlatforms.size() > 0) {
            // With an empty queue in custom mode the grid stays empty until addPlatforms supplies
            // a list.
            adapter.setPlatforms(selectedPlatforms);
        }
        return rootView;
    }

    public interface ShareListener {

        void onPlatformShared();

        void onShareResult2(TXSharePlatform shareType, ApiError2 apiError2);
    }
}
