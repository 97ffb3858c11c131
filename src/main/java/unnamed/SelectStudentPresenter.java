package unnamed;

import com.dralania.org.sdk.activity.SelectStudentActivity;

/**
 * Presenter of SelectStudentActivity: the contacts to pick from, checked rows told to the screen.
 */
public class SelectStudentPresenter extends ContactSelectPresenter {

    public SelectStudentPresenter(SelectStudentActivity activity) {
        super(activity);
    }
}
