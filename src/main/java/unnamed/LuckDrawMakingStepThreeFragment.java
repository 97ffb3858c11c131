/*
 * Runs the third step of a luck-draw setup flow. It shows up to eight prize rows, takes a winner
 * count and a win probability for each prize, and writes them into the prize list of the detail
 * model held by LuckDrawManager. onViewCreated gets that shared model and binds one row per prize.
 * Count changes are saved when a field loses focus, and probability changes are saved on every
 * edit along with a fresh total. The action button re-reads all fields, validates them through the
 * manager, and opens the probability-check screen under request code 1301, whose OK result goes to
 * onActivityResultOk.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPrizeConfigModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawVerifyWinProbabilityActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class LuckDrawMakingStepThreeFragment extends LuckDrawMakingBaseFragment implements View.OnKeyListener {

    /**
     * The four id arrays run in parallel by prize position, and bindPrizeViews indexes them by
     * list position, so it expects at most eight prizes.
     */
    private int[] layoutIds = {R.id.layout_0, R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_6, R.id.layout_7};
    private int[] descriptionIds = {R.id.tv_description_0, R.id.tv_description_1, R.id.tv_description_2, R.id.tv_description_3, R.id.tv_description_4, R.id.tv_description_5, R.id.tv_description_6, R.id.tv_description_7};
    private int[] countIds = {R.id.et_count_0, R.id.et_count_1, R.id.et_count_2, R.id.et_count_3, R.id.et_count_4, R.id.et_count_5, R.id.et_count_6, R.id.et_count_7};
    private int[] probabilityIds = {R.id.et_probability_0, R.id.et_probability_1, R.id.et_probability_2, R.id.et_probability_3, R.id.et_probability_4, R.id.et_probability_5, R.id.et_probability_6, R.id.et_probability_7};

    private TXMLuckDrawDetailModel drawDetail;
    private List<TXMPrizeConfigModel> prizeList;

    /**
     * Only the first prizes.size() slots get filled, so loops over these arrays must stop at the
     * prize count.
     */
    private TextView[] descriptionViews = new TextView[8];
    private EditText[] countInputs = new EditText[8];
    private EditText[] probabilityInputs = new EditText[8];
    private TextView probabilitySumView;

    @Override
    protected int getLayoutId() {
        return R.layout.txm_fragment_luck_draw_making_step_three;
    }

    @Override
    protected String getTitle() {
        return String.format(getString(R.string.txm_luckdraw_making_x_step), 3);
    }

    @Override
    protected String getActionText() {
        return getString(R.string.txm_next_step);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be found before bindPrizeViews, because that method ends by calling
        // refreshProbabilitySum, which writes to this view.
        probabilitySumView = (TextView) view.findViewById(R.id.tv_probability);
        drawDetail = LuckDrawManager.getInstance().getDetail();
        prizeList = drawDetail.prizeList;
        bindPrizeViews(view, prizeList);
    }

    private void bindPrizeViews(View view, List<TXMPrizeConfigModel> prizes) {
        for (int i = 0; i < prizes.size(); i++) {
            final TXMPrizeConfigModel model = prizes.get(i);
            view.findViewById(layoutIds[i]).setVisibility(View.VISIBLE);
            descriptionViews[i] = (TextView) view.findViewById(descriptionIds[i]);
            countInputs[i] = (EditText) view.findViewById(countIds[i]);
            probabilityInputs[i] = (EditText) view.findViewById(probabilityIds[i]);
            countInputs[i].setOnKeyListener(this);
            probabilityInputs[i].setOnKeyListener(this);
            final int index = i;
            // A count is stored only when its field loses focus, so a field still being edited has
            // not reached the model yet. Empty or non-integer text is stored as 0.
            countInputs[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        try {
                            prizeList.get(index).number = Integer.parseInt(countInputs[index].getText().toString().trim());
                        } catch (NumberFormatException e) {
                            prizeList.get(index).number = 0;
                        }
                        LuckDrawManager.getInstance().saveLocal();
                    }
                }
            });
            // This watcher is attached before the restoring setText below, so showing a stored
            // probability also recomputes the total and saves.
            probabilityInputs[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        prizeList.get(index).probability = Float.valueOf(probabilityInputs[index].getText().toString().trim());
                    } catch (NumberFormatException e){
                        prizeList.get(index).probability = 0;
                    }
                    // Parses the field again and sums every prize into prizeProbabilitySum, so the
                    // total shown next is current. For example, 0.1, 0.25 and an empty field give
                    // 0.35.
                    updatePrizeProbability(index);
                    refreshProbabilitySum();
                    LuckDrawManager.getInstance().saveLocal();
                }
            });

            // Prize grade comes from the 1-based row position, so the first prize is grade 1.
            descriptionViews[i].setText(String.format(getString(R.string.txm_luckdraw_prize_x_count_x_name),
                    i + 1, TXMConstant.TXMPrizeGradeType.valueOf(i + 1), model.countLimit, model.name));
            // A count or probability of 0 leaves its field empty instead of showing "0".
            if (model.number != 0) {
                countInputs[i].setText(String.valueOf(model.number));
            }
            if (model.probability != 0) {
                // US symbols keep the decimal separator a dot, which Float.valueOf can read back.
                // At most four fraction digits are shown, so 0.12345 shows as "0.1235".
                probabilityInputs[i].setText(String.valueOf((new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.US)).format(model.probability))));
            }
        }
        refreshProbabilitySum();
    }

    private void refreshProbabilitySum() {
        // Uses the default locale and always shows four decimals with grouping, so 1234.5 shows as
        // "1,234.5000".
        probabilitySumView.setText(String.valueOf(new DecimalFormat("###,##0.0000").format(drawDetail.prizeProbabilitySum)));
    }

    private void updatePrizeProbability(int index) {
        try {
            prizeList.get(index).probability = Float.valueOf(probabilityInputs[index].getText().toString().trim());
        } catch (NumberFormatException e) {
            prizeList.get(index).probability = 0;
        }
        // The float total can carry rounding error, which the four-decimal display hides.
        float sum = 0;
        for (int i = 0; i < prizeList.size(); i++) {
            sum += prizeList.get(i).probability;
        }
        drawDetail.prizeProbabilitySum = sum;
    }

    /**
     * Re-reads every field because the last count field may still have focus, so its focus
     * listener has not saved it yet.
     */
    private void savePrizeConfig() {
        for (int i = 0; i < prizeList.size(); i++) {
            try {
                prizeList.get(i).number = Integer.parseInt(countInputs[i].getText().toString().trim());
            } catch (NumberFormatException e) {
                prizeList.get(i).number = 0;
            }
            try {
                prizeList.get(i).probability = Float.valueOf(probabilityInputs[i].getText().toString().trim());
            } catch (NumberFormatException e) {
                prizeList.get(i).probability = 0;
            }
        }
        LuckDrawManager.getInstance().saveLocal();
    }

    @Override
    protected void onBackClick() {
        // Back behaves the same as submit in the base fragment.
        submit();
    }

    @Override
    protected void onActionClick() {
        hideKeyboard();
        // Fields are written to the model before validation so the manager checks what is on
        // screen.
        savePrizeConfig();
        if (LuckDrawManager.getInstance().validatePrizeConfig(getContext())) {
            TXMLuckDrawVerifyWinProbabilityActivity.start(this, 1301);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter on a count or probability field hides the keyboard and consumes the event. Every
        // other key passes through.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Matches the request code used to start the verification screen. Results for other
            // codes, or results that are not OK, are ignored.
            case 1301:
                if (resultCode == Activity.RESULT_OK) {
                    onActivityResultOk();
                }
                break;
        }
    }
}
