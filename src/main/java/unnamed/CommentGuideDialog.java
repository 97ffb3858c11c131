/*
 * Shows a full-window guide dialog whose window background is transparent, so only the inflated
 * layout is visible. A detail link opens the help-center page in a web view and then closes the
 * dialog; a close icon only closes it.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

public class CommentGuideDialog extends DialogFragment implements View.OnClickListener {

    private DialogGuideBinding binding;

    public static void showDialog(@NonNull FragmentManager manager) {
        CommentGuideDialog frag = new CommentGuideDialog();
        // The tag lets the fragment manager find this dialog again by name.
        frag.show(manager, "TXGuideDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(
                DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Black_NoTitleBar);
        // The dialog can be cancelled, for example with the back key.
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so areas outside the layout's own views are see-through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // attachToRoot is false because the dialog attaches the returned root itself.
        binding = DialogGuideBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // binding is assigned in onCreateView, which runs before this, so it is set here.
        binding.tvDetail.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The web page is launched from this dialog's activity first, and the dialog is dismissed
        // afterwards.
        if (id == R.id.tv_detail) {
            TXWebViewFragment.launch(getActivity(), HelpCenterGuide.getHelpCenterUrl());
            dismiss();
        } else if (id == R.id.iv_close){
            dismiss();
        }
    }
}
