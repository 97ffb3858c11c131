/*
 * Shows a room's QR code in a cancelable dialog with a transparent window. show only creates the
 * dialog when the room has a QR code URL and passes the room through the fragment arguments.
 * onActivityCreated reads it back, binds it to the data-bound layout, and makes a long press merge
 * the QR and logo bitmaps and save them through ImageTaskUtils.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.utils.ImageUtils;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

public class RoomQrCodeDialog extends DialogFragment {

    public static void show(FragmentManager fm, TXWLRoomModel room) {
        // With a null room or an empty qrCodeUrl nothing is shown.
        if (room != null && !TextUtils.isEmpty(room.qrCodeUrl)) {
            RoomQrCodeDialog dialog = new RoomQrCodeDialog();
            Bundle bundle = new Bundle();
            // The room travels as a Serializable argument under "intent.item", the same key
            // onActivityCreated reads.
            bundle.putSerializable("intent.item", room);
            dialog.setArguments(bundle);
            dialog.show(fm, "TXWLRoomSettingQrCodeDialogFragment");
        }
    }

    private RoomSettingQrcodeBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Nullable
    @Override
    public
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        binding = (RoomSettingQrcodeBinding) DataBindingUtil.inflate(inflater, R.layout.txwl_layout_room_setting_qrcode,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments no room is bound and the long-press save is not installed.
        if (bundle != null) {
            TXWLRoomModel model = (TXWLRoomModel) bundle.getSerializable("intent.item");
            binding.setRoom(model);
            binding.qrCodeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The QR and logo bitmaps are merged before saving, and returning true
                    // consumes the long press.
                    ImageTaskUtils.saveQrCodeToGallery(getActivity(), ImageUtils.mergeBitmp(binding.qrCodeView.getBitmap(), binding.logoView.getBitmap()));
                    return true;
                }
            });
        }
    }

}
