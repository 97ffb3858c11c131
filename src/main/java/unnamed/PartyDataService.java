/*
 * Wraps MarketingActivityApi for party and template lists, organisation activity counts and one
 * consult request, and builds the dialogs the party screens show. The list calls use a fixed page
 * size of 20 and pass the requested page through as the callback tag, so responses can be matched
 * to pages. The first-create hint depends on a flag in ModelCacheManager that is set only when the
 * user taps the hint's button.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyBaseInfo;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyListModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMTemplateListModel;

public class PartyDataService extends TXDataService {

    private MarketingActivityApi api;

    public PartyDataService() {
        api = new MarketingActivityApi(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle loadPartyList(Object tag, int createType, boolean showWeixinOnly, boolean showMobileOnly, int page, final int currentPage, final ServiceCallback<TXMPartyListModel> callback) {
        // currentPage doubles as the tag, so the callback can tell which page a response belongs
        // to when several are in flight.
        return api.getActivityList(tag, createType, showWeixinOnly, showMobileOnly, page, currentPage, 20, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXMPartyListModel.class, callback, currentPage);
            }
        });
    }

    public RequestHandle loadTemplateList(Object tag, int createType, boolean showWeixinOnly, boolean showMobileOnly, final int currentPage, final ServiceCallback<TXMTemplateListModel> callback) {
        // Uses the same page size of 20 and the same tag scheme as loadPartyList, but takes no
        // separate page argument.
        return api.getTemplateList(tag, createType, showWeixinOnly, showMobileOnly, currentPage, 20, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXMTemplateListModel.class, callback, currentPage);
            }
        });
    }

    /**
     * Posts a CloseEvent for EventUtils listeners rather than a party-specific event.
     */
    public void postPartyChangedEvent() {
        EventUtils.postEvent(new CloseEvent());
    }

    public RequestHandle loadPartyBaseInfo(Object tag, final ModelCallback<TXMPartyBaseInfo> callback) {
        return api.getOrgActivityAmountInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXMPartyBaseInfo.class, callback, null);
            }
        });
    }

    public RequestHandle loadPartyInfo(Object tag, final ResultCallback callback) {
        // No model is parsed; only the outcome reaches the callback through loadResult.
        return api.saveConsultBaiJin(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadResult(response, callback, null);
            }
        });
    }

    /**
     * When putCachedBoolean returns false for the key, the hint dialog is shown and true is
     * returned; otherwise nothing is shown and false is returned. For a partyCount of 3, the hint
     * text is formatted with 3.
     */
    public boolean showFirstCreateHint(Context context, int partyCount) {
        boolean hasShown = ModelCacheManager.getInstance().putCachedBoolean("txm.first.create.party", false);
        if (!hasShown) {
            TXDialog dialog = CommonDialogs.createCommonDialog(context, context.getString(R.string.txm_hint), String.format(context.getString(R.string.txm_party_first_create_hint), partyCount),
                    false,
                    null, null, context.getString(R.string.txm_got_it), new TXDialog.TXDialogOnclickListener() {
                        @Override
                        public void onclick(TXDialog dialog) {
                            dialog.dismiss();
                            // The flag is stored only here, after the button is tapped, so until
                            // then every call shows the hint again.
                            ModelCacheManager.getInstance().putBoolean("txm.first.create.party", true);
                        }
                    });
            dialog.show();
            return true;
        }
        return false;
    }

    public void showCannotCreatePartyDialog(Context context, int limit, TXDialog.TXDialogOnclickListener listener) {
        // Has two buttons: the close button dismisses the dialog here, and the upgrade-advice
        // button is handled entirely by the caller's listener. limit is formatted into the
        // message, so a limit of 5 puts 5 into the text.
        TXDialog dialog = CommonDialogs.createCommonDialog(context, context.getString(R.string.txm_party_can_not_create_party), String.format(context.getString(R.string.txm_party_can_not_create_party_hint), limit), false,
                context.getString(R.string.tx_close), new TXDialog.TXDialogOnclickListener() {
                    @Override
                    public void onclick(TXDialog dialog) {
                        dialog.dismiss();
                    }
                },
                context.getString(R.string.txm_party_advisory_update),
                listener);
        dialog.show();
    }

    public void showCannotUseTemplateDialog(Context context, TXDialog.TXDialogOnclickListener listener) {
        // Same two-button layout as showCannotCreatePartyDialog, but with a fixed message and true
        // as the fourth argument where that dialog passes false.
        TXDialog dialog = CommonDialogs.createCommonDialog(context, context.getString(R.string.txm_party_can_not_use_template), context.getString(R.string.txm_party_no_permission_hint), true,
                context.getString(R.string.tx_close), new TXDialog.TXDialogOnclickListener() {
                    @Override
                    public void onclick(TXDialog dialog) {
                        dialog.dismiss();
                    }
                },
                context.getString(R.string.txm_party_advisory_update),
                listener);
        dialog.show();
    }
}
