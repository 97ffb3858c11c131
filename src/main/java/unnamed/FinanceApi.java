/*
 * Builds requests for account, withdrawal, settlement and bank-card endpoints. Each method packs
 * its arguments into a fresh string-to-string Hashtable and passes it, with a fixed path and the
 * caller's tag and callback, to the inherited requestGet or requestPost, returning the
 * RequestHandle that call yields. getBaseUrl supplies the host for the environment TXDeployManager
 * reports. The class keeps no fields, so calls share no state and may come in any order. Numbers
 * become text through String.valueOf; Strings go in unchanged, and because Hashtable rejects null
 * values a null String throws NullPointerException before any request is sent.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

/**
 * Extends TXAbsBaseApi directly, while the other API classes here extend ServerUrlApi, and
 * supplies its own getBaseUrl.
 */
public class FinanceApi extends TXAbsBaseApi {
    public FinanceApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType type) {
        String baseUrl;
        // The host is chosen from TXDeployManager.getEnvironment() on each call, and the type
        // argument is not read. Test and dev map to plain http hosts and beta to an https host.
        // Every other environment falls to the default https host.
        switch (TXDeployManager.getEnvironment()) {
            case TYPE_TEST:
                baseUrl = "http://staging-one.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://staging-two.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://preview.example";
                break;
            default:
                baseUrl = "https://api.example";
        }
        return baseUrl;
    }

    /**
     * 获取账户信息
     */
    public RequestHandle getAccountInfo(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/finance/account/info.json", null, callback);
    }


    /**
     * 获取银行卡信息
     */
    public RequestHandle getBankCardInfo(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/bankCard/info.json", null, callback);
    }


    /**
     * 获取财务记录
     *
     * @param pageNum  页数
     * @param pageSize 每页个数
     */
    public RequestHandle getFinanceRecords(Object tag, long pageNum, long pageSize, ResponseCallback callback) {
        // pageNum and pageSize are sent as given with no range check, so page 2 of 20 puts the
        // strings "2" and "20" in the table.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return requestGet(tag, "/finance/record/list.json", params, callback);
    }

    /**
     * 获取提现列表
     *
     * @param status   状态
     * @param pageNum  页数
     * @param pageSize 每页个数
     */
    public RequestHandle getWithdrawList(Object tag, long status, long pageNum, long pageSize, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // status is always included, even when 0 or negative, unlike the optional filters in the
        // other API classes here that leave a key out for such values.
        params.put("status", String.valueOf(status));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return requestGet(tag, "/finance/account/withdraw/list.json", params, callback);
    }

    /**
     * 获取报名收款列表
     *
     * @param pageNum  页数
     * @param pageSize 每页个数
     */
    public RequestHandle getSignupFinanceList(Object tag, long pageNum, long pageSize, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return requestGet(tag, "/finance/account/signup/list.json", params, callback);
    }

    /**
     * 获取结算记录列表
     *
     * @param pageNum  页数
     * @param pageSize 每页个数
     */
    public RequestHandle getSettleList(Object tag, long pageNum, long pageSize, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return requestGet(tag, "/finance/account/settle/list.json", params, callback);
    }
    /**
     * 验证支付密码是否正确
     *
     * @param password 支付密码
     */
    public RequestHandle validatePayPassword(Object tag, String password, ResponseCallback callback) {
        // This is the only method in this class that goes through requestPost; every other one
        // uses requestGet. A null password makes Hashtable.put throw NullPointerException.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("password", password);
        return requestPost(tag, "/app/tx/paypwd/validatePayPwd.do", params, callback);
    }

    /**
     * 提现
     *
     * @param payPassword 支付密码
     * @param money       提现金额
     * @param smsCode     短信验证码
     * @param cardId      银行卡id
     */
    public RequestHandle drawCash(Object tag, String payPassword, String money, String smsCode, String cardId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // All four values are Strings passed through unchanged, so money is not parsed or
        // formatted here, and none of them may be null.
        params.put("payPassword", payPassword);
        params.put("money", money);
        params.put("smsCode", smsCode);
        params.put("cardId", cardId);
        return requestGet(tag, "/bankCard/drawCash.json", params, callback);
    }

    /**
     * 获取验证码
     *
     * @param type 验证码类型
     */
    public RequestHandle sendSmsCode(Object tag, int type, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("type", String.valueOf(type));
        // type is never left out and is sent as its decimal text, so 0 goes as "0".
        return requestGet(tag, "/common/sms.json", params, callback);
    }

    /**
     * 删除银行卡
     *
     * @param smsCode 短信验证码
     */
    public RequestHandle deleteBankCard(Object tag, String smsCode, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Sends only the SMS code; no card id is part of this request.
        params.put("smsCode", smsCode);
        return requestGet(tag, "/bankCard/delete.json", params, callback);
    }

    /**
     * 获取所有银行列表
     */
    public RequestHandle getBanks(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/common/banks.json", null, callback);
    }

    /**
     * 添加银行卡
     *
     * @param bankName      银行名称
     * @param bankNo        银行编号
     * @param cardNum       卡号
     * @param provinceId    省级地区
     * @param cityId        市级地区
     * @param cardOwnerName 开户人姓名
     */
    public RequestHandle addBankCard(Object tag, String bankName, String bankNo, String cardNum,
                                                   long provinceId, long cityId, String cardOwnerName, ResponseCallback callback) {
        Hashtable params = new Hashtable();
        params.put("bankName", bankName);
        params.put("bankNo", bankNo);
        params.put("cardNum", cardNum);
        // provinceId and cityId are joined by an underscore into one region value, so 11 and 1101
        // give "11_1101". Zero ids are not left out and give "0_0".
        params.put("region", String.valueOf(provinceId) + "_" + String.valueOf(cityId));
        params.put("cardOwnerName", cardOwnerName);
        return requestGet(tag, "/bankCard/addCorCard.json", params, callback);
    }
}
