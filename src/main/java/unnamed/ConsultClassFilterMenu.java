/*
 * Lists the consultation classes in a drop-down panel. loadClasses serves two purposes. With a
 * callback it is a one-shot fetch whose successful data goes only to that callback. With a null
 * callback it fills the panel itself, as happens on refresh. The cached list is tried first; when
 * the cache call returns true and the panel is the target, a follow-up network request copies
 * fresh counts into the cached items and redraws. selectTab sets the first tab's title once, from
 * the class whose type matches the clue type.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCConsultClassItemModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultClassListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;

import java.util.ArrayList;

public class ConsultClassFilterMenu extends FilterListPanel implements Completable {

    private Context context;
    private TXDropDownMenu dropDownMenu;

    /**
     * Makes selectTab act only on its first call; later loads leave the tab title alone.
     */
    private boolean firstLoad = true;

    private CrmConsultService dataRepo = DataServiceManager.getInstance().getTodoService();

    /**
     * Defaults to Mime and is what loadClasses passes to selectTab, so the first panel load titles
     * the tab from the Mime class unless selectTab was called earlier with another type.
     */
    private TXCrmModelConst.ClueType clueType = TXCrmModelConst.ClueType.Mime;

    public ConsultClassFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.context = context;
        this.dropDownMenu = dropDownMenu;

        // The class list is loaded in one piece, so paging is turned off and refresh reruns
        // loadClasses(null) through onComplete.
        setLoadMoreEnabled(false);
        setOnRefreshListener(this);
    }

    public void loadClasses(final ClassListCallback callback) {
        // Shared between the cached reply and the count-merge request: the panel reply stores its
        // list here, and the merge loop then reads it, so that reply must arrive first.
        final TXConsultClassListModel classList = new TXConsultClassListModel();

        TXDataService.ModelCallback<TXConsultClassListModel> callbackModel = new TXDataService.ModelCallback<TXConsultClassListModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXConsultClassListModel data, Object loadMark) {
                if (apiError.code == 0) {
                    // With a callback, successful data goes only to the callback and the panel is
                    // not touched; a callback with null data gets nothing.
                    if (callback != null && data != null) {
                        callback.onClassListLoaded(data);
                    } else {

                        if (callback == null) {
                            if (data == null || data.list == null || data.list.size() == 0) {
                                setAllData(null);
                                return;
                            }

                            // The panel gets a new list holding the same item objects as
                            // classList.list, so counts written into those items later show after
                            // notifyDatasetChanged.
                            setAllData(new ArrayList<>(data.list));
                            selectTab(data, clueType);
                            classList.list = data.list;
                        }
                    }
                } else {
                    // Errors are shown on the panel only in panel mode; a caller-supplied callback
                    // is not told about a failure.
                    if (callback == null) {
                        showRefreshError(apiError.code, apiError.message);
                    }
                }
            }
        };

        // If the cache call returns false, the full list comes from the network through the same
        // callback.
        if (!dataRepo.loadCachedConsultClassList(callbackModel, null)) {
            appendRequest(dataRepo.loadConsultClassList(context, callbackModel, null));
        } else {
            if (callback == null) {
                appendRequest(dataRepo.loadConsultClassList(context, new TXDataService.ModelCallback<TXConsultClassListModel>() {
                    @Override
                    public void onSuccess(ApiError apiError, TXConsultClassListModel data, Object loadMark) {
                        if (apiError.code == 0 && data != null && data.list != null) {
                            // For each cached class, the first fresh item with the same type gives
                            // it its count; classes with no match keep their old count.
                            for (TXCConsultClassItemModel classItem : classList.list) {
                                for (TXCConsultClassItemModel item : data.list) {
                                    if (item.getType() == classItem.getType()) {
                                        classItem.count = item.count;
                                        break;
                                    }
                                }
                            }
                            notifyDatasetChanged();
                        }
                    }
                }, null));
            }
        }
    }

    /**
     * On the first call only, stores type as the clue type and titles tab 0 with the first class
     * whose type equals that type's value. An empty or null list, or a null type, still uses up
     * the first call.
     */
    public void selectTab(TXConsultClassListModel classList, TXCrmModelConst.ClueType type) {
        if (firstLoad) {
            firstLoad = false;
            this.clueType = type;

            if (classList == null || classList.list == null || classList.list.size() == 0 || this.clueType == null) {
                return;
            }

            for (int i = 0; i < classList.list.size(); i++) {
                if (classList.list.get(i).getType() == this.clueType.getValue()) {
                    dropDownMenu.setTabTitle(classList.list.get(i).getTabTitle(), 0);
                    break;
                }
            }
        }
    }

    @Override
    public void onComplete() {
        loadClasses(null);
    }

    public interface ClassListCallback {
        void onClassListLoaded(TXConsultClassListModel dataModel);
    }
}
