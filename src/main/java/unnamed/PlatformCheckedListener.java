package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baijiahulian.hermes.AppDetector;

/**
 * The checked platform button becomes the detector's platform: the button's tag when it has one,
 * else its text.
 */
public class PlatformCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final AppDetector detector;

    public PlatformCheckedListener(AppDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View checked = group.findViewById(checkedId);
        String platform = "";
        if (checked != null && checked.getTag() != null) {
            platform = checked.getTag().toString();
        } else if (checked instanceof RadioButton) {
            platform = ((RadioButton) checked).getText().toString();
        }
        AppDetector.setPlatform(detector, platform);
    }
}
