/*
 * Shows a full-screen, frameless guide dialog offering four role pictures and a dismiss button.
 * Choosing a role opens the help center activity with that role's type, from 1 to 4, and closes
 * the dialog. When its views are set up, it also records in the cache that the guide has been
 * shown.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.person.sdk.R;
import com.baijiahulian.tianxiao.person.sdk.ui.help.TXPHelpCenterActivity;

public class HelpGuideDialogFragment extends DialogFragment implements View.OnClickListener {

    private ActivityHelpGuideBinding binding;

    /**
     * Shows a new instance under a fixed tag on the given manager.
     */
    public static void show2(FragmentManager manager) {
        new HelpGuideDialogFragment().show(manager, "TXPHelpGuideDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no frame and a no-title theme; back presses or outside taps may cancel the dialog.
        setStyle(android.support.v4.app.DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the window a transparent background, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        binding = (ActivityHelpGuideBinding) DataBindingUtil.inflate(inflater, R.layout.txp_activity_help_guide, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.ivPrincipal.setOnClickListener(this);
        binding.ivMarket.setOnClickListener(this);
        binding.ivTeacher.setOnClickListener(this);
        binding.ivFinance.setOnClickListener(this);
        binding.btnNotSee.setOnClickListener(this);
        // The shown flag is written as soon as the views are wired, whichever button is pressed
        // afterwards.
        CacheManager.getInstance().put("txp.cache.help.guide.had.shown", true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_principal) {
            // Role types by button: principal 1, market 2, teacher 3, finance 4.
            openCategory(1);
        } else if (id == R.id.iv_market) {
            openCategory(2);
        } else if (id == R.id.iv_teacher) {
            openCategory(3);
        } else if (id == R.id.iv_finance) {
            openCategory(4);
        } else if (id == R.id.btn_not_see) {
            dismiss();
        }
    }

    /**
     * Opens the help center for the given type, then closes the dialog.
     */
    private void openCategory(int type) {
        TXPHelpCenterActivity.startWithType(getContext(), type);
        dismiss();
    }
}
