/*
 * Wraps the finance endpoints of FinanceApi (account, bank card, withdrawal records, pay password,
 * SMS code, bank list, adding and deleting cards) and turns each raw ApiResponse into a model or a
 * plain result for the caller's callback. Account info, bank card info, the bank list and record
 * detail are read from ModelCacheManager before the request is sent. A caller may therefore get
 * one callback from the cache at once and a second when the network reply arrives. Every reply
 * goes through the inherited loadModel, parseAndDispatch or loadResult helpers, and each public
 * method returns the RequestHandle from its api call.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.model.TXECheckMoneyModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceBankListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceMainModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEFinanceModel;

public class FinanceRepository extends TXDataService {
    /**
     * Built once in the constructor and shared by every request method; it is the only
     * per-instance state.
     */
    private FinanceApi api;

    public FinanceRepository() {
        // AppContextHolder must already hold an application context when a repository is
        // constructed.
        api = new FinanceApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * With useCache true and a cached AccountInfo present, the callback first fires at once with
     * code 0 and the cached value, and then the network reply is handled. If the fresh value
     * equals the cached one and useCache is true, the second callback is skipped, so the caller
     * sees only one. With useCache false, the caller gets only the network value, even when it is
     * unchanged.
     */
    public RequestHandle getAccountInfo(Object tag, final boolean useCache, final ModelCallback callback) {
        // Read even when useCache is false, because the snapshot also decides whether the fresh
        // value has to be written back.
        final TXEFinanceMainModel.AccountInfo cachedInfo = ModelCacheManager.getInstance().getModel("key.cache.finance.account.info", TXEFinanceMainModel.AccountInfo.class);
        if (useCache && cachedInfo != null && callback != null) {
            callback.onModelResult(new ApiError(0L, ""), cachedInfo, null);
        }
        return api.getAccountInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXEFinanceMainModel.AccountInfo.class, new ModelCallback<TXEFinanceMainModel.AccountInfo>() {
                    @Override
                    public void onModelResult(ApiError error, TXEFinanceMainModel.AccountInfo result, Object extra) {
                        if (error.code == 0) {
                            // The fresh model is compared with the snapshot taken before the
                            // request, not with whatever the cache holds when the reply arrives.
                            if (cachedInfo != null && result.equals(cachedInfo)) {
                                if (useCache) {
                                    return;
                                }
                            } else {
                                // Written only on success and only when the value differs from the
                                // snapshot; error replies leave the cache as it was and are passed
                                // on unchanged.
                                ModelCacheManager.getInstance().putModel("key.cache.finance.account.info", result);
                            }
                        }
                        if (callback != null) {
                            // The extra produced by loadModel is dropped, so the caller always
                            // receives null as the third argument.
                            callback.onModelResult(error, result, null);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Follows the same two-phase cache-then-network flow as getAccountInfo, under the bank-card
     * cache key, with the same suppression of an unchanged second callback when useCache is true.
     */
    public RequestHandle getBankCardInfo(Object tag, final boolean useCache, final ModelCallback callback) {
        final TXEFinanceMainModel.BankCardInfo cachedInfo = ModelCacheManager.getInstance().getModel("key.cache.finance.bankcard.info", TXEFinanceMainModel.BankCardInfo.class);
        if (useCache && cachedInfo != null && callback != null) {
            callback.onModelResult(new ApiError(0L, ""), cachedInfo, null);
        }
        return api.getBankCardInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXEFinanceMainModel.BankCardInfo.class, new ModelCallback<TXEFinanceMainModel.BankCardInfo>() {
                    @Override
                    public void onModelResult(ApiError error, TXEFinanceMainModel.BankCardInfo result, Object extra) {
                        if (error.code == 0) {
                            if (cachedInfo != null && cachedInfo.equals(result)) {
                                if (useCache) {
                                    return;
                                }
                            } else {
                                ModelCacheManager.getInstance().putModel("key.cache.finance.bankcard.info", result);
                            }
                        }
                        if (callback != null) {
                            callback.onModelResult(error, result, null);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * The cache key is per withdrawal, e.g. withdrawId 42 gives
     * "key.cache.finance.record.detail42"; auditId is sent but is not part of the key. A cached
     * model is dispatched whenever one exists, with no useCache flag, and the network reply
     * follows through parseAndDispatch.
     */
    public RequestHandle getFinanceRecordDetail(Object tag, final long withdrawId, long auditId, final ServiceCallback<TXEFinanceModel> callback, final Object extra) {
        final String cacheKey = "key.cache.finance.record.detail" + withdrawId;
        TXEFinanceModel model = ModelCacheManager.getInstance().getModel(cacheKey, TXEFinanceModel.class);
        if (model != null && callback != null) {
            dispatchWithDefault(model, null, callback, extra);
        }
        return api.getFinanceRecords(tag, withdrawId, auditId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                TXEFinanceModel data = parseAndDispatch(response, TXEFinanceModel.class, callback, extra);
                // extra is cast to Integer and unboxed here whenever parsing yields data, so
                // callers must pass an Integer; only the value 1 stores the fresh detail in the
                // cache.
                if (data != null && (Integer) extra == 1) {
                    ModelCacheManager.getInstance().putModel(cacheKey, data);
                }
            }
        });
    }

    public RequestHandle getFinanceRecordList(Object tag, final long studentId, long accountType, final ServiceCallback<TXEFinanceModel> callback) {
        // studentId goes out as the status and accountType as the page, with a fixed page size of 20.
        return api.getWithdrawList(tag, studentId, accountType, 20L, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXEFinanceModel.class, callback, null);
            }
        });
    }

    /**
     * The student id goes out with a fixed page size of 20, and the reply is parsed as
     * TXEFinanceModel with no extra.
     */
    public RequestHandle getStudentFinanceList(Object tag, final long studentId, final ServiceCallback<TXEFinanceModel> callback) {
        return api.getSignupFinanceList(tag, studentId, 20L, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXEFinanceModel.class, callback, null);
            }
        });
    }

    /**
     * Pages through the settle list with the caller's pageIndex and a fixed page size of 20.
     */
    public RequestHandle getFinanceListByPage(Object tag, final long pageIndex, final ServiceCallback<TXEFinanceModel> callback) {
        return api.getSettleList(tag, pageIndex, 20L, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXEFinanceModel.class, callback, null);
            }
        });
    }

    /**
     * The pay password is passed straight to validatePayPassword, and the reply is parsed as
     * TXECheckMoneyModel with the caller's extra handed back.
     */
    public RequestHandle getCheckMoney(Object tag, String payPassword, final ServiceCallback<TXECheckMoneyModel> callback, final Object extra) {
        return api.validatePayPassword(tag, payPassword, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXECheckMoneyModel.class, callback, extra);
            }
        });
    }

    /**
     * Sends a cash withdrawal; the amount, card number, reason and verify code all go out as
     * strings, and the caller only learns success or error through loadResult.
     */
    public RequestHandle submitFinanceForm(Object tag, String withdrawAmount, String bankCardNumber, String withdrawReason, String verifyCode, final ResultCallback callback) {
        return api.drawCash(tag, withdrawAmount, bankCardNumber, withdrawReason, verifyCode, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadResult(response, callback, null);
            }
        });
    }

    /**
     * Asks the server to send an SMS code of the given captchaType; the reply carries no model.
     */
    public RequestHandle requestFinanceByType(Object tag, final int captchaType, final ResultCallback callback) {
        return api.sendSmsCode(tag, captchaType, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadResult(response, callback, null);
            }
        });
    }

    /**
     * Calls deleteBankCard with cardNo and reports only success or error.
     */
    public RequestHandle requestFinanceByKeyword(Object tag, String cardNo, final ResultCallback callback) {
        return api.deleteBankCard(tag, cardNo, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadResult(response, callback, null);
            }
        });
    }


    /**
     * There is no useCache flag here: whenever a cached bank list exists, the caller gets it
     * immediately and then gets the network reply as a second callback.
     */
    public RequestHandle getBankList(Object tag,final ModelCallback<TXEFinanceBankListModel> callback) {
        TXEFinanceBankListModel cachedModel = ModelCacheManager.getInstance().getModel("key.cache.finance.bank.list", TXEFinanceBankListModel.class);
        if (cachedModel != null && callback != null) {
            callback.onModelResult(new ApiError(0L, ""), cachedModel, null);
        }
        return api.getBanks(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXEFinanceBankListModel.class, new ModelCallback<TXEFinanceBankListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXEFinanceBankListModel data, Object extra) {
                        // Written only when the reply succeeded and carries a non-null list, so a
                        // failed or list-less reply never replaces a good cached list.
                        if (error.code == 0 && data != null && data.list != null) {
                            ModelCacheManager.getInstance().putModel("key.cache.finance.bank.list", data);
                        }
                        if (callback != null) {
                            callback.onModelResult(error, data, null);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Adds a bank card through addBankCard, using the bank names, card number, branch id, cash
     * type id and SMS verify code, and reports only success or error.
     */
    public RequestHandle submitFinanceRequest(Object tag, String bankName, String bank, String cardNo, long bankBranchId, long cashTypeId, String verifyCode, final ResultCallback callback) {
        return api.addBankCard(tag, bankName, bank, cardNo, bankBranchId, cashTypeId, verifyCode, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadResult(response, callback, null);
            }
        });
    }
}
