package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel;
import com.baijiahulian.tianxiao.person.sdk.model.TXPQRcodeInfoModel;

import java.util.Hashtable;

/**
 * Data of the person part: the org card, the help center with the org's contact info, and the
 * org's QR code.
 */
public class PersonRepository {

    private static final PersonRepository INSTANCE = new PersonRepository();

    private OrgCardRepository orgCardRepository;
    private OrgHelpRepository orgHelpRepository;
    private QrcodeRepository qrcodeRepository;

    public static PersonRepository getInstance() {
        return INSTANCE;
    }

    private PersonRepository() {
    }

    public synchronized OrgCardRepository getOrgCardRepository() {
        if (orgCardRepository == null) {
            orgCardRepository = new OrgCardRepository();
        }
        return orgCardRepository;
    }

    public synchronized OrgHelpRepository getOrgHelpRepository() {
        if (orgHelpRepository == null) {
            orgHelpRepository = new OrgHelpRepository();
        }
        return orgHelpRepository;
    }

    public synchronized QrcodeRepository getQrcodeRepository() {
        if (qrcodeRepository == null) {
            qrcodeRepository = new QrcodeRepository();
        }
        return qrcodeRepository;
    }

    /**
     * Requests of the person part, on the account-info host.
     */
    static class PersonApi extends AccountInfoApi {
        PersonApi() {
            super(AppContextHolder.getInstance().getAppContext());
        }

        RequestHandle get(Object tag, String path, Hashtable<String, String> params, ResponseCallback callback) {
            return requestGet(tag, path, params, callback);
        }
    }

    /**
     * The org card: logo, name and slogan shown when the org shares its pages.
     */
    public static class OrgCardRepository extends ServiceDataHelper {

        private final PersonApi api = new PersonApi();

        /**
         * Whether the signed-in org has filled in its card.
         */
        public boolean hasCard() {
            TXUserAccountDataModel user = AccountManager.getInstance().getUserAccount();
            return user != null && user.hasSetOrgCard;
        }

        public RequestHandle getCard(Object tag, final ServiceCallback<TXPOrgCardModel> callback) {
            return api.get(tag, "/orgCard/get.json", null, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper dumper) {
                    parseAndDispatch(response, TXPOrgCardModel.class, callback, null);
                }
            });
        }

        public RequestHandle saveCard(Object tag, TXPOrgCardModel card, final ServiceCallback<TXBooleanDataModel> callback) {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("name", card.name == null ? "" : card.name);
            params.put("slogan", card.slogan == null ? "" : card.slogan);
            if (!TextUtils.isEmpty(card.logoUrl)) {
                params.put("logoUrl", card.logoUrl);
            }
            params.put("storageId", String.valueOf(card.storageId));
            return api.get(tag, "/orgCard/save.json", params, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper dumper) {
                    parseAndDispatch(response, TXBooleanDataModel.class, callback, null);
                }
            });
        }

        public RequestHandle updateHeadPortrait(Object tag, long fileId, String fileUrl,
                                                final ServiceCallback<TXBooleanDataModel> callback) {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("storageId", String.valueOf(fileId));
            params.put("url", fileUrl == null ? "" : fileUrl);
            return api.get(tag, "/orgCard/updateHeadPortrait.json", params, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper dumper) {
                    parseAndDispatch(response, TXBooleanDataModel.class, callback, null);
                }
            });
        }

        public void uploadLogo(Object tag, String path, ServiceCallback<TXFileUploadModel> callback) {
            ApiRegistry.getInstance().getSecondaryApi().uploadImageWithParams(tag, null, path, callback, null);
        }
    }

    /**
     * The org's QR code and the site it leads to.
     */
    public static class QrcodeRepository extends ServiceDataHelper {

        private final PersonApi api = new PersonApi();

        public RequestHandle requestQrcodeInfo(Object tag, final ServiceCallback<TXPQRcodeInfoModel> callback, final Object extra) {
            return api.get(tag, "/orgInfo/qrcode.json", null, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper dumper) {
                    parseAndDispatch(response, TXPQRcodeInfoModel.class, callback, extra);
                }
            });
        }
    }
}
