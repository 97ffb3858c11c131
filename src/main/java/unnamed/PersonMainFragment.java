/*
 * Shows the personal page: an organization header, a contact telephone, and menu rows for QR code,
 * scanning, help, customer service, settings, home page and feedback. onActivityCreated wires the
 * click listeners, subscribes to the event bus, fills the header and requests org info, whose
 * callback shows and configures the telephone row. onClick routes taps by view id. Bus events for
 * user info, org info and auth changes refresh the logo, the name and the permission-gated rows,
 * and onResume polls the unread feedback count to drive a red-dot badge.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.person.sdk.R;
import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgInfoModel;
import com.baijiahulian.tianxiao.person.sdk.model.TXPQRcodeInfoModel;
import com.baijiahulian.tianxiao.person.sdk.ui.TXPQrCodeActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.TXPSettingActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.help.TXPHelpCenterActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

public class PersonMainFragment extends CallbackBaseFragment implements View.OnClickListener {
    private FragmentMainBinding binding;
    /**
     * Created on the first phone tap and reused afterwards, so its copy action keeps the org info
     * from that first tap.
     */
    private MessageMenu phoneTip;
    /**
     * Starts true so the first onResume always checks unread feedback; it is set again when
     * feedback is opened, forcing another check on return.
     */
    private boolean feedbackRequested = true;

    public static PersonMainFragment newInstance() {
        PersonMainFragment fragment = new PersonMainFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the binding is kept for every later view
        // access.
        binding = (FragmentMainBinding) DataBindingUtil.inflate(inflater, R.layout.txp_fragment_main, container, false
        );
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.avatar.setOnClickListener(this);
        binding.qrcode.setOnClickListener(this);
        binding.help.setOnClickListener(this);
        binding.customerLayout.setOnClickListener(this);
        binding.settingLayout.setOnClickListener(this);
        binding.homeImage.setOnClickListener(this);
        binding.feedbackLayout.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so the onEventMainThread methods receive
        // events during that whole span.
        EventUtils.registerEvent(this);

        refreshHeader();
        // Runs before the org info arrives, so the telephone row stays hidden unless it already
        // has text.
        updateContactVisibility();
        PersonRepository.getInstance().getOrgHelpRepository().requestOrgInfo(this, new DataCallbacks.ResultCallback<TXPOrgInfoModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, final TXPOrgInfoModel orgInfo, Object tag) {
                // Returns when the fragment has no context, for example when it was detached
                // before the response arrived.
                if (getContext() == null) {
                    return;
                }
                String phone = orgInfo.getFullTelephone(getContext());
                // An empty phone hides the row regardless of permission; otherwise permission 149
                // decides visibility.
                if (TextUtils.isEmpty(phone)) {
                    binding.telephone.setVisibility(View.GONE);
                } else {
                    binding.telephone.setVisibility(AccountManager.getInstance().hasPermission(149L) ? View.VISIBLE : View.GONE);
                    binding.telephone.setText(phone);
                    // The tag holds the copy text that the long-click handler reads back.
                    binding.telephone.setTag(orgInfo.getCopyContent(getContext()));
                    binding.telephone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPhoneTipPopup(orgInfo);
                        }
                    });
                    binding.telephone.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Any failure, such as a null tag making trim throw, is caught and
                            // reported with the failure toast; returning true consumes the long
                            // press.
                            try {
                                String content = (String) v.getTag();
                                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setPrimaryClip(ClipData.newPlainText("TXPersonMainFragment", content.trim()));
                                ToastHelper.showText(getContext(), getString(R.string.txp_copy_success));
                            } catch (Exception e) {
                                ToastHelper.showText(getContext(), getString(R.string.txp_copy_fail));
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                }
            }
        });
    }

    private void showPhoneTipPopup(final TXPOrgInfoModel orgInfo) {
        // A null orgInfo does nothing; otherwise the popup, anchored on the telephone view, is
        // built once and then only updated on later taps.
        if (orgInfo != null) {
            if (phoneTip == null) {
                phoneTip = new MessageMenu(binding.telephone, getString(R.string.txp_person_phone_tip))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String content = orgInfo.getCopyContent(getContext());
                                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setPrimaryClip(ClipData.newPlainText("TXPersonMainFragment", content.trim()));
                                    ToastHelper.showText(getContext(), getString(R.string.txp_copy_success));
                                } catch (Exception e) {
                                    ToastHelper.showText(getContext(), getString(R.string.txp_copy_fail));
                                    e.printStackTrace();
                                }
                            }
                        });
            }
            phoneTip.update();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but only queries when the interval has passed or feedback was
        // requested.
        checkFeedbackPrompt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegisterEvent(this);
    }

    /**
     * Reloads only the logo; the name and nickname are left as they are.
     */
    public void onEventMainThread(UserInfoChangedEvent event) {
        loadOrgLogo();
    }

    public void onEventMainThread(OrgInfoChangedEvent event) {
        loadOrgName();
    }

    /**
     * Re-applies the permission checks for the scan row and the telephone after an auth change.
     */
    public void onEventMainThread(AuthChangedEvent event) {
        updateContactVisibility();
    }

    private void updateContactVisibility() {
        // Permission 148 gates the scan row, and its click listener is attached only when the row
        // is shown.
        if (!(AccountManager.getInstance().hasPermission(148L))) {
            binding.scanItLayout.setVisibility(View.GONE);
        } else {
            binding.scanItLayout.setVisibility(View.VISIBLE);
            binding.scanItLayout.setOnClickListener(this);
        }

        if (!(AccountManager.getInstance().hasPermission(149L))) {
            binding.telephone.setVisibility(View.GONE);
        } else {
            // Even with permission 149, the telephone stays hidden while it has no text, for
            // example before org info loads.
            if (binding.telephone.length() > 0) {
                binding.telephone.setVisibility(View.VISIBLE);
            } else {
                binding.telephone.setVisibility(View.GONE);
            }
        }
    }

    private void refreshHeader() {
        // Logo and name load from account state; the nickname row is hidden when there is no
        // account or the nickname is empty.
        loadOrgLogo();
        loadOrgName();
        String nickName = null;
        TXUserAccountDataModel account = AccountManager.getInstance().getUserAccount();
        if (account != null) {
            nickName = account.nickName;
        }
        if (TextUtils.isEmpty(nickName)) {
            binding.orgNickname.setVisibility(View.GONE);
        } else {
            binding.orgNickname.setVisibility(View.VISIBLE);
            binding.orgNickname.setText(nickName);
        }
    }

    private void loadOrgLogo() {
        String logoUrl = null;
        // Master roles use the account's org logo and other roles the sub-account avatar; an empty
        // URL leaves the current image untouched.
        if (AccountManager.getInstance().isMasterRole()) {
            TXUserAccountDataModel account = AccountManager.getInstance().getUserAccount();
            if (account != null) {
                logoUrl = account.generalOrgLogoUrl;
            }
        } else {
            logoUrl = AccountManager.getInstance().getSubAvatarUrl();
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.displayImage(logoUrl, binding.avatar, ImageOptionsFactory.studentHeadOptions());
        }
    }

    private void loadOrgName() {
        String name = AccountManager.getInstance().getShortName();
        // An empty short name hides the name row instead of showing blank text.
        if (TextUtils.isEmpty(name)) {
            binding.orgName.setVisibility(View.GONE);
        } else {
            binding.orgName.setVisibility(View.VISIBLE);
            binding.orgName.setText(name);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Shows a loading dialog, requests QR code info, and dismisses the dialog on both success
        // and error.
        if (id == R.id.rl_qrcode) {
            LoadingDialog.show(getActivity(), getString(R.string.txp_progress_title));
            PersonRepository.getInstance().getQrcodeRepository().requestQrcodeInfo(this, new ServiceCallback<TXPQRcodeInfoModel>() {
                @Override
                public void onSuccess(ApiResult apiResult, final TXPQRcodeInfoModel model, Object tag) {
                    LoadingDialog.dismiss();
                    if (model != null) {
                        // needToBind equal to 1 opens the main page instead of the QR page; any
                        // other value launches the QR activity with the model's fields.
                        if (model.needToBind == 1) {
                            ServiceStarter.openMainPage(getContext());
                        } else {
                            TXPQrCodeActivity.launch(getActivity(), model.qrCodeUrl, model.shortName, model.txNumber,
                                    model.siteUrl, model.needToBind);
                        }
                    }
                    // Logged on every success, including when the model is null.
                    StatisticsManager.getInstance().onEvent(getContext(), "click_me_menu_qrcodeScan");
                }

                @Override
                public void onError(ApiError error, Object tag) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(getActivity(), error.message);
                }
            }, null);
        } else if (id == R.id.rl_scan_it) {
            ServiceStarter.openAccountPage(getContext());
            StatisticsManager.getInstance().onEvent(getContext(), "click_me_menu_qrcodeScan");
        } else if (id == R.id.rl_help) {
            TXPHelpCenterActivity.start(getContext());
        } else if (id == R.id.rl_customer) {
            // Confirmation dialog with the customer phone: cancel only dismisses, and the call
            // button dismisses and then dials the same phone string resource.
            DialogBuilder.createDialog(getActivity(), null,
                    getString(R.string.tx_person_custom_phone), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.txp_person_call_phone), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            PhoneDialer.call(getActivity(), getString(R.string.tx_person_custom_phone));
                        }
                    });
            StatisticsManager.getInstance().onEvent(getContext(), "click_me_menu_bangzhu");
        } else if (id == R.id.rl_setting) {
            TXPSettingActivity.launch(getActivity());
            StatisticsManager.getInstance().onEvent(getContext(), "click_me_menu_shezhi");
        } else if (id == R.id.tx_me_main_home) {
            TXWebViewFragment.launch(getActivity(), AccountManager.getInstance().getHomePage());
        } else if (id == R.id.rl_feedback) {
            // Marks a forced unread check, so the next onResume refreshes the badge after the user
            // leaves feedback.
            feedbackRequested = true;
            FeedbackUtil.openFeedback(getContext());
        }
    }

    private void checkFeedbackPrompt() {
        // Takes the absolute difference, so a last-check time in the future still gives a positive
        // gap. For example, a 60000 ms interval and a check 90 s ago give 90000, which triggers a
        // query.
        long offset = Math.abs(System.currentTimeMillis()
                - UnreadPollState.getInstance().getLastCheckTime());
        if (offset >= UnreadPollState.getInstance().getIntervalMillis() || feedbackRequested) {
            // Cleared before the query, so later resumes do not re-request until the interval has
            // elapsed.
            feedbackRequested = false;
            FeedbackUtil.getUnreadCount(new FeedbackUtil.UnreadCountListener() {
                @Override
                public void onCount(int count) {
                    updateBadge(count);
                    // The count is also posted on the event bus, wrapped in an IntValueHolder, for
                    // other subscribers.
                    IntValueHolder holder = new IntValueHolder();
                    holder.value = count;
                    EventUtils.postEvent(holder);
                }
            });
        }
    }

    private void updateBadge(final int count) {
        // Drops the update if the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The last check time is stored only here, after a count arrives; if no count
                // comes, the old time stays and the interval check remains due.
                UnreadPollState.getInstance().setLastCheckTime(System.currentTimeMillis());
                // Any positive count shows the dot; zero or a negative count hides it with
                // INVISIBLE, which keeps its layout space.
                if (count > 0) {
                    binding.feedbackReddot.setVisibility(View.VISIBLE);
                } else {
                    binding.feedbackReddot.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
