/*
 * Drives a collapsible help list up to three levels deep. onItemClick(null) loads the top level.
 * Each fetched batch gets a depth and is spliced into one flat models list directly after its
 * parent, and the whole list is then pushed to the view. Subclasses only supply createRequest,
 * whose callback must route results back through onDataLoaded. Children loaded once are kept in
 * the parent's subList, so later taps on that parent insert or remove those same objects instead
 * of fetching again. A positive role type auto-expands the first top-level entry whose type
 * matches it.
 */
package unnamed;

import com.baijiahulian.tianxiao.person.sdk.model.TXPHelpCenterModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHelpCenterPresenter implements HelpCenterContract.Presenter {

    /**
     * Repository shared by subclasses; their createRequest implementations call it.
     */
    protected OrgHelpRepository cache = PersonRepository.getInstance().getOrgHelpRepository();
    protected List<TXPHelpCenterModel> models;

    private HelpCenterContract.View2 view;
    private NetworkManager.Cancelable loadCall;

    private int roleType;

    /**
     * Registers itself with the view while being constructed, so callers need not keep the
     * instance. The other constructor passes roleType 0, which turns auto-selection off because
     * selection only runs for positive types.
     */
    public BaseHelpCenterPresenter(HelpCenterContract.View2 view, int type) {
        this.view = view;
        this.roleType = type;
        models = new ArrayList<>();
        this.view.setPresenter(this);
    }

    public BaseHelpCenterPresenter(HelpCenterContract.View2 view) {
        this(view, 0);
    }

    @Override
    public void onItemClick(TXPHelpCenterModel model) {
        // A null model means the top level: parentId stays 0 and no loading dialog is shown.
        // Otherwise the tapped model's id becomes the parent id, and the model itself is passed on
        // so the result can be attached under it.
        long parentId = 0L;
        if (model != null) {
            view.showLoading();
            parentId = model.id;
        }
        loadCall = createRequest(parentId, model);
    }

    protected abstract NetworkManager.Cancelable createRequest(long parentId, TXPHelpCenterModel model);

    /**
     * Result entry point for subclass callbacks. It does nothing once the view reports it is
     * inactive. A non-null extra is cast to TXPHelpCenterModel and treated as the parent; a null
     * extra means the top level.
     */
    protected void onDataLoaded(ApiError error, List<TXPHelpCenterModel> data, Object extra) {
        if (view.isActive()) {
            view.hideLoading();
            // Success needs error code 0 and at least one item. An empty or null list counts as a
            // failure and shows error.message.
            if (0L == error.code && data != null && data.size() > 0) {
                applyModels(extra != null ? (TXPHelpCenterModel) extra : null, data);
            } else {
                view.showError(error.message);
            }
        }
    }

    private void applyModels(TXPHelpCenterModel parentModel, List<TXPHelpCenterModel> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TXPHelpCenterModel child = list.get(i);
            // Only the final child of each batch is flagged isLast.
            if (i == size - 1) {
                child.isLast = true;
            }
            // Depth is the parent's level plus one: top-level items get 1, children of a level-1
            // parent get 2, and children of a level-2 parent get 3. Children of any deeper parent
            // keep whatever level they already had.
            if (parentModel == null) {
                child.setLevel(1);
            } else if (1 == parentModel.getLevel()) {
                child.setLevel(2);
            } else if (2 == parentModel.getLevel()) {
                child.setLevel(3);
            }
        }
        // A top-level result replaces models with the returned list itself. With roleType > 0 the
        // matching entry is then expanded as if it had been tapped.
        if (parentModel == null) {
            models = list;
            view.showItems(models);
            if (roleType > 0) {
                selectByType(list);
            }
        } else {
            // Children go right after the parent's index. Example: a parent at index 2 with 3
            // children puts them at 3, 4 and 5 and shifts every later row down by 3.
            int pos = models.indexOf(parentModel);
            // subList is filled only on the first load. If it already exists, the newly delivered
            // list is ignored and the stored children are reinserted.
            if (parentModel.subList == null) {
                parentModel.subList = new ArrayList<>();
                parentModel.subList.addAll(list);
            }
            parentModel.isSubShown = true;
            models.addAll(pos + 1, parentModel.subList);
            view.showItems(models);
        }
    }

    /**
     * Finds the first item whose type equals roleType and expands it through onItemClick, which
     * shows loading and fetches its children.
     */
    private void selectByType(List<TXPHelpCenterModel> list) {
        TXPHelpCenterModel target = null;
        for (TXPHelpCenterModel model : list) {
            if (roleType == model.getType()) {
                target = model;
                break;
            }
        }
        if (target != null) {
            onItemClick(target);
        }
    }

    /**
     * Handles row taps. A parent whose children were never fetched triggers a load. A loaded
     * parent flips isSubShown and inserts or removes its children. A leaf row hands its url to the
     * view.
     */
    @Override
    public void onSubItemClick(TXPHelpCenterModel model) {
        if (model.hasSub) { //有子集
            if (model.subList == null) { //从未加载过子集
                onItemClick(model);
            } else {
                int pos = models.indexOf(model);
                model.isSubShown = !model.isSubShown;
                if (model.isSubShown) {
                    models.addAll(pos + 1, model.subList);
                } else {
                    // Collapsing also hides grandchildren. Each child with a loaded subList is
                    // marked collapsed and its rows are removed, so reopening the parent later
                    // shows only its direct children. Example: collapsing a level-1 row whose
                    // level-2 child is open removes the level-3 rows as well.
                    for (TXPHelpCenterModel temp : model.subList) {
                        if (temp.subList != null) {
                            temp.isSubShown = false;
                            models.removeAll(temp.subList);
                        }
                    }
                    models.removeAll(model.subList);
                }
                view.showItems(models);
            }
        } else { //跳转
            view.showEmptyMessage(model.url);
        }
    }

    /**
     * Cancels any in-flight request, then clears the list and sets models to null. The
     * list-handling paths must not run after this.
     */
    @Override
    public void onDestroy() {
        if (loadCall != null) {
            loadCall.cancel();
            loadCall = null;
        }
        if (models != null) {
            models.clear();
            models = null;
        }
    }
}
