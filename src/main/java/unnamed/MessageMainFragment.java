/*
 * Hosts the message list screen: a title bar with three icon buttons above an embedded
 * MessageListFragment. It keeps the title and the assignment switch in step with server replies
 * and bus events. onCreateView must run initViews before onViewCreated, which reads switchView,
 * loads the current assignment status and adds the child list once. assignStatus drives the
 * switch's activated look, while connectionState and pulling decide the title text. Events arrive
 * through the onEventMainThread methods from registration in onActivityCreated until onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageContactListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageStaffConsultListActivity;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMAssignModel;

/**
 * 消息列表主fragment
 */
public class MessageMainFragment extends CallbackBaseFragment implements View.OnClickListener {

    /**
     * Also serves as the tag under which the child list fragment is added and looked up.
     */
    private static final String TAG = MessageMainFragment.class.getSimpleName();

    private ImageView switchView;
    private ImageView historyView;
    private ImageView contactView;
    private Fragment listFragment;
    private TextView titleView;
    private HintDialogFragment guideManager;

    /**
     * Starts at 1, matching the switch being activated in onViewCreated until the server reply
     * says otherwise.
     */
    private int assignStatus = 1;
    /**
     * Starts at 2, the state that shows the plain title.
     */
    private int connectionState = 2;
    /**
     * Set while the unread counter reports exactly 1, and it takes precedence over connectionState
     * in the title.
     */
    private boolean pulling = false;

    public static MessageMainFragment newInstance() {
        return new MessageMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.txc_fragment_main_message, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        titleView = (TextView) v.findViewById(R.id.txc_fragment_main_message_title);
        switchView = (ImageView) v.findViewById(R.id.txc_fragment_main_message_switch);
        historyView = (ImageView) v.findViewById(R.id.txc_fragment_main_message_history);
        contactView = (ImageView) v.findViewById(R.id.txc_fragment_main_message_contact);
        switchView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        contactView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventUtils.registerEvent(this);
    }

    private void showGuideIfFirstLogin() {
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getContext());
        // The flag is written before the hint is shown, so the hint appears at most once while
        // this preference stays stored.
        boolean isTimes = sharePreferenceUtil.getBooleanValue("login_times", false);
        if (!isTimes) {
            sharePreferenceUtil.putBoolean("login_times", true);
            guideManager = HintDialogFragment.newInstance();
            guideManager.showHint(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activated here to match the default assignStatus of 1 before the request completes.
        switchView.setActivated(true);
        IMManager.getInstance().loadAssignments(new ApiCallbacks.ImModelCallback<TXIMAssignModel>() {
            @Override
            public void onModel(ApiResult apiResult, TXIMAssignModel tximAssignModel, Object extra) {
                // Code 0 and the other listed code both count as success, and the switch is
                // updated only when the server status differs from the local one.
                if (apiResult.code == 1012020018L || apiResult.code == 0L) {
                    if (assignStatus != tximAssignModel.assignStatus) {
                        assignStatus = tximAssignModel.assignStatus;
                        updateAssignStatus(assignStatus, false);
                    }
                } else {
                    ChunkedLogger.error(TAG, "getAssignStatus fail");
                }
            }
        });
        // Looking the child up by TAG first reuses a fragment the child fragment manager restored
        // after recreation, so a second list is not added.
        listFragment = getChildFragmentManager().findFragmentByTag(TAG);
        if (listFragment == null) {
            listFragment = new MessageListFragment();
            // commitAllowingStateLoss does not throw if the fragment's state has already been
            // saved.
            getChildFragmentManager().beginTransaction().add(R.id.txc_fragment_main_message_list_fl, listFragment, TAG).commitAllowingStateLoss();
        }
        showGuideIfFirstLogin();
        updateEntryVisibility();
    }

    public void onEventMainThread(FeatureChangedEvent event) {
        // Permissions can change while the screen is shown, so each feature change recomputes the
        // icons.
        updateEntryVisibility();
    }

    // 按权限显示各入口
    private void updateEntryVisibility() {
        // Each of the three permission checks toggles one icon between VISIBLE and GONE, so a
        // hidden icon takes no space.
        if (AccountManager.getInstance().hasPermission(105L)) {
            switchView.setVisibility(View.VISIBLE);
        } else {
            switchView.setVisibility(View.GONE);
        }
        if (!AccountManager.getInstance().hasPermission(137L)) {
            contactView.setVisibility(View.GONE);
        } else {
            contactView.setVisibility(View.VISIBLE);
        }
        if (!AccountManager.getInstance().hasPermission(104L)) {
            historyView.setVisibility(View.GONE);
        } else {
            historyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txc_fragment_main_message_switch) {
            // The first button asks for status 0 and the second for status 1; choosing the status
            // already in effect only closes the dialog and sends nothing.
            DialogBuilder.showConfirmDialog(getContext(), "",
                    getString(R.string.txc_window_message_status_menu_title),
                    getString(R.string.txc_window_message_status_menu_no_assign),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder confirmDialog) {
                            confirmDialog.dismiss();
                            if (assignStatus != 0) {
                                changeAssignStatus(0);
                            }
                        }
                    },
                    getString(R.string.txc_window_message_status_menu_assign),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder confirmDialog) {
                            confirmDialog.dismiss();
                            if (assignStatus != 1) {
                                changeAssignStatus(1);
                            }
                        }
                    });
        } else if (v.getId() == R.id.txc_fragment_main_message_history) {
            TXCMessageStaffConsultListActivity.start(getActivity());
        } else if (v.getId() == R.id.txc_fragment_main_message_contact) {
            TXCMessageContactListActivity.start(getActivity());
        }
    }

    private void changeAssignStatus(final int status) {
        LoadingDialog.show(getContext(), getString(R.string.txc_message_change_assign_status));
        IMManager.getInstance().setAssignStatus(status, new ApiCallbacks.ImCallback() {
            @Override
            public void onResult(ApiResult apiResult, Object extra) {
                // The reply is ignored unless the fragment is still active, so views are not
                // touched after it leaves. On code 0 the switch takes the requested status;
                // otherwise the server's message is shown as a toast.
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (apiResult.code == 0L) {
                        updateAssignStatus(status, false);
                    } else {
                        ToastHelper.showText(getContext(), apiResult.msg);
                    }
                }
            }
        });
    }

    private void updateAssignStatus(int status, boolean jumpNext) {
        assignStatus = status;
        // With jumpNext true only the field would change and the switch would stay as is; every
        // call in this class passes false.
        if (!jumpNext) {
            switchView.setActivated(status == 1);
        }
    }

    private void updateTitle() {
        // pulling takes precedence over the connection state. Otherwise 0 shows the message title
        // formatted with the offline text, 1 shows the connecting text, and 2 or any other value
        // shows the plain title.
        if (pulling) {
            titleView.setText(getString(R.string.txc_message_pulling));
        } else {
            switch (connectionState) {
                case 0:
                    titleView.setText(getString(R.string.txc_message_connection_state, getString(R.string.txc_message), getString(R.string.txc_message_offline)));
                    break;
                case 1:
                    titleView.setText(getString(R.string.txc_message_connecting));
                    break;
                case 2:
                    titleView.setText(getString(R.string.txc_message));
                    break;
                default:
                    titleView.setText(R.string.txc_message);
                    break;
            }
        }
    }

    public void onEventMainThread(ConnectionStateEvent2 event) {
        // Only the stored state changes here, and updateTitle then combines it with pulling.
        connectionState = event.state;
        updateTitle();
    }

    public void onEventMainThread(UnreadCounter counter) {
        // Only a count of exactly 1 sets pulling, while 0, 2 or more clear it.
        if (1 == counter.count) {
            pulling = true;
        } else {
            pulling = false;
        }
        updateTitle();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching the fragment as it
        // is destroyed.
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    public void refreshList() {
        // Does nothing until onViewCreated has set listFragment; the cast relies on the child
        // being the MessageListFragment this class adds.
        if (listFragment != null) {
            ((MessageListFragment) listFragment).jumpToNextUnread();
        }
    }
}
