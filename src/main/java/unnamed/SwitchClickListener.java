package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.views.FakeSwitchButton;

/**
 * Click handler of a FakeSwitchButton: a tap flips the switch (flag and image) and then tells
 * the switch's change listener the new state.
 */
public class SwitchClickListener implements View.OnClickListener {
    private final FakeSwitchButton button;

    public SwitchClickListener(FakeSwitchButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        boolean open = !FakeSwitchButton.getOpenState(button);
        button.setOpen(open);
        FakeSwitchButton.OnChangeListener listener = FakeSwitchButton.getListener(button);
        if (listener != null) {
            listener.onSwitchChanged(button, open);
        }
    }
}
