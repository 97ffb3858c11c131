package unnamed;

import com.baijiahulian.tianxiao.person.sdk.model.TXPHelpCenterModel;

import java.util.List;

/**
 * Contract between a help-center list (View2) and the presenter that loads and expands its tree.
 */
public interface HelpCenterContract {

    interface View2 {

        void setPresenter(Presenter presenter);

        void showLoading();

        void hideLoading();

        void showItems(List<TXPHelpCenterModel> items);

        void showError(String error);

        /**
         * Opens the page of a leaf entry.
         */
        void showEmptyMessage(String url);

        boolean isActive();
    }

    interface Presenter {

        /**
         * Loads the children of model; null loads the top level.
         */
        void onItemClick(TXPHelpCenterModel model);

        /**
         * A tapped row: parents expand or collapse, leaves open their url.
         */
        void onSubItemClick(TXPHelpCenterModel model);

        void onDestroy();
    }
}
