/*
 * Binds the party template display layout to a PartyTemplateDisplayViewModel, showing three
 * observable strings and a formatted count in four TextViews. setViewModel marks bit 0x10 and
 * requests a rebind; observable changes arrive through onFieldChange, which sets one bit per
 * field. executeBindings takes and clears the dirty bits under the lock, re-reads and re-registers
 * each field whose mask is hit, then writes only the affected views. bind is the entry point and
 * checks the root view's layout tag first.
 */
package unnamed;

import android.databinding.ObservableInt;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class PartyTemplateDisplayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps two layout ids to slots 5 and 6 of the array from mapBindings; slot 0 is the root and
     * the four text views fill slots 1 to 4 without entries here.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_top, 5);
        sViewsWithIds.put(R.id.fragment_container, 6);
    }

    public final FrameLayout fragmentContainer;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView nameView;
    public final TextView countView;
    public final RelativeLayout topBar;
    private final RelativeLayout rootLayout;
    public final View rootView;
    /**
     * Set only through setViewModel; while null, executeBindings shows null texts and a count of
     * 0.
     */
    private PartyTemplateDisplayViewModel viewModel;
    // one bit per observed field (0x1..0x8), 0x10 for the view model itself
    private long dirtyFlags = -1;

    public PartyTemplateDisplayBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 matches the four local field ids, 0 to 3, that are dispatched in onFieldChange(int, Object,
        // int).
        super(bindingComponent, root, 4);
        // Seven slots: 0 is cast to both rootLayout and rootView, 1 to 4 are the text views, 5 and
        // 6 the ids listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar = (RelativeLayout) bindings[5];
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.countView = (TextView) bindings[2];
        this.countView.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Sets the 0x20 bit and schedules the first executeBindings, so the views are filled even
        // before a view model is set.
        invalidateAll();
    }

    /**
     * 0x20 is part of every mask in executeBindings() (0x31, 0x32, 0x34, 0x38), so this forces all four views to
     * refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, that is, between a change and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the model, then sets 0x10, which is in all four masks, so the next executeBindings
     * re-reads every field from the new model and moves the registrations to it.
     * notifyPropertyChanged(3) tells property listeners about id 3 before the rebind request.
     */
    public void setViewModel(PartyTemplateDisplayViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration in executeBindings: 0
     * templateTypeName, 1 templateTitle, 2 templateDescription, 3 usedCount. The casts rely on
     * that order; a slot outside 0 to 3 returns false and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableValue<String>) object, fieldId);
            case 1:
                return onChangeSubtitle((ObservableValue<String>) object, fieldId);
            case 2:
                return onChangeName((ObservableValue<String>) object, fieldId);
            case 3:
                return onChangeCount((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Handles slot 0, templateTypeName, whatever the method name says: bit 0x1 falls only in mask
     * 0x31, which refreshes nameView. Only fieldId 0 marks the bit; any other id returns false and
     * triggers no rebind.
     */
    private boolean onChangeTitle(ObservableValue<String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1, templateTitle: bit 0x2 falls only in mask 0x32, which refreshes subtitleView.
     */
    private boolean onChangeSubtitle(ObservableValue<String> Subtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2, templateDescription: bit 0x4 falls only in mask 0x34, which writes titleView.
     */
    private boolean onChangeName(ObservableValue<String> Name, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3, usedCount: bit 0x8 falls only in mask 0x38, which reformats countView.
     */
    private boolean onChangeCount(ObservableInt Count, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset under the lock, so a change flagged while this pass runs sets fresh
        // bits for the next pass instead of being cleared unseen.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String nameText = null;
        ObservableValue<String> Name = null;
        String countText = null;
        int usedCount = 0;
        ObservableValue<String> Subtitle = null;
        ObservableValue<String> Description;
        Description = null;
        String titleText = null;
        PartyTemplateDisplayViewModel viewModel = this.viewModel;
        ObservableInt Count = null;
        String subtitleText = null;
        // 0x3f covers all six bits; each inner mask is one field bit plus 0x10 and 0x20, so a new
        // view model or invalidateAll refreshes everything. Example: a change to usedCount alone
        // gives 0x08, so only the 0x38 branch runs and the three strings are left as they are.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        Name = viewModel.templateTypeName;
                    }
                    // Runs even when Name is null, keeping slot 0 in step with the current view
                    // model.
                    updateRegistration(0, Name);


                    if (Name != null) {
                        nameText = Name.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        Subtitle = viewModel.templateTitle;
                    }
                    updateRegistration(1, Subtitle);


                    if (Subtitle != null) {
                        subtitleText = Subtitle.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        Description = viewModel.templateDescription;
                    }
                    updateRegistration(2, Description);


                    if (Description != null) {
                        // templateDescription feeds titleView, not a separate description view.
                        titleText = Description.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        Count = viewModel.usedCount;
                    }
                    updateRegistration(3, Count);


                    if (Count != null) {
                        usedCount = Count.get();
                    }


                    // Formats the resource with usedCount, which stays 0 when the model or its
                    // usedCount is null, so the view then shows the zero form rather than nothing.
                    countText = countView.getResources().getString(R.string.txm_x_person_use, usedCount);
            }
        }
        // Views are written only for bits present in the snapshot; the strings from branches that
        // did not run stay null but are never applied.
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewHelper.setTextIfChanged(this.titleView, titleText);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewHelper.setTextIfChanged(this.subtitleView, subtitleText);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewHelper.setTextIfChanged(this.nameView, nameText);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewHelper.setTextIfChanged(this.countView, countText);
        }
    }

    /**
     * Refuses any root whose tag is not this layout's marker, throwing a RuntimeException that
     * includes the actual tag.
     */
    public static PartyTemplateDisplayBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/txm_activity_party_template_display_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PartyTemplateDisplayBinding(bindingComponent, view);
    }
}
