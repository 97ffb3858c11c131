/*
 * Binds the party-making form to a PartyMakingViewModel and writes seven of its observable values
 * into text views. setViewModel and each change notification set bits in mDirtyFlags under the
 * lock. executeBindings takes and clears those bits, reads only the observables whose bits are
 * set, passes each to updateRegistration under local ids 0–6 so that later changes return through
 * onFieldChange, and writes the resulting strings. Bits 0x1–0x40 follow local ids 0–6, 0x80 marks
 * a new view model and 0x100 marks a full invalidate, so either of the last two rewrites every
 * view.
 */
package unnamed;

import android.databinding.ObservableInt;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.marketing.sdk.uikit.TXMImageEditTextView;

public class TxmActivityPartyMakingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 8–14 come from this table; slots 1–7 are absent from it, and those seven are
     * exactly the views that executeBindings writes to.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_start_time, 8);
        sViewsWithIds.put(R.id.ll_end_time, 9);
        sViewsWithIds.put(R.id.ll_deadline_time, 10);
        sViewsWithIds.put(R.id.ll_address, 11);
        sViewsWithIds.put(R.id.et_image, 12);
        sViewsWithIds.put(R.id.iv_photo, 13);
        sViewsWithIds.put(R.id.ll_sign_up_fill_item, 14);
    }

    public final TXMImageEditTextView etImage;
    public final EditText etTitle;
    public final EditText etName;
    public final ImageView ivPhoto;
    public final LinearLayout llAddress;
    public final LinearLayout llDeadlineTime;
    public final LinearLayout llEndTime;
    public final LinearLayout llSignUpFillItem;
    public final LinearLayout llStartTime;
    private final LinearLayout rootLayout;
    public final TextView tvStartTime;
    public final TextView tvEndTime;
    public final TextView tvDeadlineTime;
    public final TextView tvAddress;
    public final TextView tvSignUp;
    public final View rootView;
    private PartyMakingViewModel mViewModel;
    /**
     * The -1 start becomes 0x100 when the constructor calls invalidateAll. Only bits 0x1–0x100 are
     * ever stored here; 0x200 and 0x400 exist only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public TxmActivityPartyMakingBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 matches the local ids 0–6 used by updateRegistration and onFieldChange; the array
        // size 15 passed below must exceed the highest slot, 14.
        super(bindingComponent, root, 7);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.etImage = (TXMImageEditTextView) bindings[12];
        this.etTitle = (EditText) bindings[7];
        this.etTitle.setTag(null);
        this.etName = (EditText) bindings[1];
        this.etName.setTag(null);
        this.ivPhoto = (ImageView) bindings[13];
        this.llAddress = (LinearLayout) bindings[11];
        this.llDeadlineTime = (LinearLayout) bindings[10];
        this.llEndTime = (LinearLayout) bindings[9];
        this.llSignUpFillItem = (LinearLayout) bindings[14];
        this.llStartTime = (LinearLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvStartTime = (TextView) bindings[5];
        this.tvStartTime.setTag(null);
        this.tvEndTime = (TextView) bindings[4];
        this.tvEndTime.setTag(null);
        this.tvDeadlineTime = (TextView) bindings[3];
        this.tvDeadlineTime.setTag(null);
        this.tvAddress = (TextView) bindings[6];
        this.tvAddress.setTag(null);
        this.tvSignUp = (TextView) bindings[2];
        this.tvSignUp.setTag(null);
        // rootView and rootLayout hold the same slot-0 object, typed two ways.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x100 alone is enough, because it belongs to every mask in
            // executeBindings, so all seven views are recomputed.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the model without reading it; bit 0x80 is in every mask, so the next executeBindings
     * reads all seven observables from the new model and passes each one to updateRegistration
     * under its local id.
     */
    public void setViewModel(PartyMakingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the local id given to updateRegistration, not by the handler names: id 1 is
        // addressLiveData, 4 is fillSummaryLiveData, 5 is themeLiveData and 6 is deadlineLiveData.
        // An id outside 0–6 returns false without touching mDirtyFlags.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelFlag((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModelTitle((ObservableValue<String>) object, fieldId);
            case 2:
                return onChangeViewModelStartTime((ObservableValue<DateValue>) object, fieldId);
            case 3:
                return onChangeViewModelEndTime((ObservableValue<DateValue>) object, fieldId);
            case 4:
                return onChangeViewModelDeadline((ObservableValue<String>) object, fieldId);
            case 5:
                return onChangeViewModelName((ObservableValue<String>) object, fieldId);
            case 6:
                return onChangeViewModelSignUp((ObservableValue<DateValue>) object, fieldId);
        }
        return false;
    }

    /**
     * Each of the seven handlers ORs one bit, 1 << localFieldId, and only for fieldId 0; any other
     * fieldId returns false and leaves the flags unchanged. For example, a change on local id 3
     * (endTimeLiveData) sets 0x8, and the next executeBindings runs only the blocks whose mask
     * contains 0x8.
     */
    private boolean onChangeViewModelFlag(ObservableInt ViewModelFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2 belongs to local id 1, registered as addressLiveData, whose value is written to
     * tvStartTime.
     */
    private boolean onChangeViewModelTitle(ObservableValue<String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x4 belongs to local id 2, startTimeLiveData, whose formatted value is written to
     * tvSignUp.
     */
    private boolean onChangeViewModelStartTime(ObservableValue<DateValue> ViewModelStartTime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelEndTime(ObservableValue<DateValue> ViewModelEndTime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 belongs to local id 4, registered as fillSummaryLiveData, which is written to
     * tvAddress.
     */
    private boolean onChangeViewModelDeadline(ObservableValue<String> ViewModelDeadline, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x20 belongs to local id 5, themeLiveData, which is written to etName.
     */
    private boolean onChangeViewModelName(ObservableValue<String> ViewModelName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x40 belongs to local id 6, deadlineLiveData, whose formatted value is written to
     * tvDeadlineTime.
     */
    private boolean onChangeViewModelSignUp(ObservableValue<DateValue> ViewModelSignUp, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared inside one lock, so a change that arrives on another
        // thread during the rebind sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableInt ViewModelFlag = null;
        int ViewModelFlagGet = 0;
        boolean ViewModelFlagGetIsZero = false;
        String ViewModelFlagGetToString = null;
        ObservableValue<String> ViewModelAddress = null;
        String ViewModelAddressGet = null;
        ObservableValue<DateValue> ViewModelStartTime = null;
        DateValue ViewModelStartTimeGet = null;
        String ViewModelStartTimeGetToString = null;
        ObservableValue<DateValue> ViewModelEndTime = null;
        DateValue ViewModelEndTimeGet = null;
        String ViewModelEndTimeGetToString = null;
        ObservableValue<String> ViewModelSignUp = null;
        String ViewModelSignUpGet = null;
        ObservableValue<String> ViewModelName = null;
        String ViewModelNameGet = null;
        ObservableValue<DateValue> ViewModelDeadline = null;
        DateValue ViewModelDeadlineGet = null;
        String ViewModelDeadlineGetToString = null;

        // Read once into a local. If it is null, every observable stays null, no get is called and
        // the count stays 0, so etTitle is given null text.
        PartyMakingViewModel viewModel = mViewModel;

        // 0x1ff is the union of bits 0x1–0x100; if none is set, no observable is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is bit 0x1 (count changed), 0x80 (new model) or 0x100 (invalidate); each later
            // block follows the same pattern with its own low bit.
            if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.flag
                    ViewModelFlag = viewModel.personCountField;
                }
                // Called even when the field is null, so local id 0 is always given whatever the
                // current model holds.
                updateRegistration(0, ViewModelFlag);


                if (ViewModelFlag != null) {
                    // read ViewModel.flag.get()
                    ViewModelFlagGet = ViewModelFlag.get();
                }


                // read ViewModel.flag.get() == 0
                ViewModelFlagGetIsZero = ViewModelFlagGet == 0;
                // Records the zero test in two local-only bits, 0x400 for a count of 0 and 0x200
                // otherwise; neither is written back to mDirtyFlags.
                if ((dirtyFlags & 0x181L) != 0) {
                    if (ViewModelFlagGetIsZero) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }
            // Bit 0x2: addressLiveData, later written to tvStartTime.
            if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.address
                    ViewModelAddress = viewModel.addressLiveData;
                }
                updateRegistration(1, ViewModelAddress);


                if (ViewModelAddress != null) {
                    // read ViewModel.address.get()
                    ViewModelAddressGet = ViewModelAddress.get();
                }
            }
            // Bit 0x4: startTimeLiveData, formatted with DateTextUtils.formatTime and later
            // written to tvSignUp.
            if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.startTime
                    ViewModelStartTime = viewModel.startTimeLiveData;
                }
                updateRegistration(2, ViewModelStartTime);


                if (ViewModelStartTime != null) {
                    // read ViewModel.startTime.get()
                    ViewModelStartTimeGet = ViewModelStartTime.get();
                }


                // read DateTextUtils.formatTime(ViewModel.startTime.get())
                ViewModelStartTimeGetToString = DateTextUtils.formatTime(ViewModelStartTimeGet);
            }
            // Bit 0x8: endTimeLiveData, formatted and later written to tvEndTime.
            if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.endTime
                    ViewModelEndTime = viewModel.endTimeLiveData;
                }
                updateRegistration(3, ViewModelEndTime);


                if (ViewModelEndTime != null) {
                    // read ViewModel.endTime.get()
                    ViewModelEndTimeGet = ViewModelEndTime.get();
                }


                // read DateTextUtils.formatTime(ViewModel.endTime.get())
                ViewModelEndTimeGetToString = DateTextUtils.formatTime(ViewModelEndTimeGet);
            }
            // Bit 0x10: fillSummaryLiveData, later written to tvAddress.
            if ((dirtyFlags & 0x190L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.signUp
                    ViewModelSignUp = viewModel.fillSummaryLiveData;
                }
                updateRegistration(4, ViewModelSignUp);


                if (ViewModelSignUp != null) {
                    // read ViewModel.signUp.get()
                    ViewModelSignUpGet = ViewModelSignUp.get();
                }
            }
            // Bit 0x20: themeLiveData, later written to etName.
            if ((dirtyFlags & 0x1a0L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.name
                    ViewModelName = viewModel.themeLiveData;
                }
                updateRegistration(5, ViewModelName);


                if (ViewModelName != null) {
                    // read ViewModel.name.get()
                    ViewModelNameGet = ViewModelName.get();
                }
            }
            // Bit 0x40: deadlineLiveData, formatted and later written to tvDeadlineTime.
            if ((dirtyFlags & 0x1c0L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.deadline
                    ViewModelDeadline = viewModel.deadlineLiveData;
                }
                updateRegistration(6, ViewModelDeadline);


                if (ViewModelDeadline != null) {
                    // read ViewModel.deadline.get()
                    ViewModelDeadlineGet = ViewModelDeadline.get();
                }


                // read DateTextUtils.formatTime(ViewModel.deadline.get())
                ViewModelDeadlineGetToString = DateTextUtils.formatTime(ViewModelDeadlineGet);
            }
        }
        // the flag's value is only shown as text while it is non-zero
        if ((dirtyFlags & 0x200L) != 0) {
            // Example: a count of 3 sets 0x200 above and yields "3"; a count of 0 sets 0x400
            // instead, so this line is skipped.
            ViewModelFlagGetToString = String.valueOf(ViewModelFlagGet);
        }
        // When no bit of 0x181 is set, the string is not needed, because the etTitle write further
        // down uses the same mask and is skipped as well.
        if ((dirtyFlags & 0x181L) != 0) {
            if (ViewModelFlagGetIsZero) {
                ViewModelFlagGetToString = null;
            }
        } else {
            ViewModelFlagGetToString = null;
        }
        // Each write below is gated by the same mask as the read that produced its value, so a
        // variable left null by a skipped block never reaches a view.
        if ((dirtyFlags & 0x1c0L) != 0) {

            TextViewHelper.setTextIfChanged(this.tvDeadlineTime, ViewModelDeadlineGetToString);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            TextViewHelper.setTextIfChanged(this.etName, ViewModelNameGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewHelper.setTextIfChanged(this.tvStartTime, ViewModelAddressGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewHelper.setTextIfChanged(this.tvAddress, ViewModelSignUpGet);
        }
        // etTitle receives the count text, which is null for a count of 0 according to the
        // branches above.
        if ((dirtyFlags & 0x181L) != 0) {

            TextViewHelper.setTextIfChanged(this.etTitle, ViewModelFlagGetToString);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            TextViewHelper.setTextIfChanged(this.tvSignUp, ViewModelStartTimeGetToString);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            TextViewHelper.setTextIfChanged(this.tvEndTime, ViewModelEndTimeGetToString);
        }
    }

    public static TxmActivityPartyMakingBinding bind(View view, DataBindingComponent bindingComponent) {
        final Object tagAttr = view.getTag();
        if (!"layout/txm_activity_party_making_0".equals(tagAttr)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagAttr);
        }
        // Reached only when the root carries this layout's tag; a null or other tag throws first.
        return new TxmActivityPartyMakingBinding(bindingComponent, view);
    }
}
