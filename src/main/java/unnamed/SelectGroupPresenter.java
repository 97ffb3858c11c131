package unnamed;

import com.dralania.org.sdk.activity.SelectGroupActivity;

/**
 * Presenter of SelectGroupActivity: the contacts to pick from, checked rows told to the screen.
 */
public class SelectGroupPresenter extends ContactSelectPresenter {

    public SelectGroupPresenter(SelectGroupActivity activity) {
        super(activity);
    }
}
