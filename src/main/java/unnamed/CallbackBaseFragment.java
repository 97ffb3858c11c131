/*
 * Abstract fragment base that adds the back-press listener contract to BaseFragment;
 * onActivityCreated only forwards to the superclass.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class CallbackBaseFragment extends BaseFragment implements BackPressListener {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
