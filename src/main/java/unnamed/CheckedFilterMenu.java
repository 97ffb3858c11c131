/*
 * Builds a drop-down filter panel whose list shows one cell per filter entry: a radio-button
 * group, a two-field numeric interval or a range slider, chosen from each entry's type. The menu
 * itself is the ChoiceBinder handed to every cell, so all cells read and write one shared map from
 * filter entry to chosen value, and getSelectedItem exposes that same map. onCreateCell creates
 * each cell from the view type reported by getItemViewType; attachView then finds its widgets
 * before bindData fills them. Search, load-more, title updates and pull-to-refresh are switched
 * off.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterCheckedDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.baijiahulian.tianxiao.views.TXRangeSeekBar;
import com.baijiahulian.tianxiao.views.TXSegmentedGroup;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CheckedFilterMenu extends MultiChoiceFilterView<TXFilterCheckedDataModel> implements MultiChoiceFilterView.ChoiceBinder, CellFactory, ItemViewTypeProvider, RefreshListener {
    private TXListView<TXFilterCheckedDataModel> listView;
    /**
     * Values are IntervalValue for interval and slider entries and the chosen TXFilterDataModel
     * for group entries. An entry with no choice has no key, so getChoice returns null for it.
     */
    private HashMap<TXFilterCheckedDataModel, Object> selectedChoices = new HashMap<>();
    private Context context;

    @Override
    public int getItemViewType(Object data) {
        return this.getCellType((TXFilterCheckedDataModel) data);
    }

    public CheckedFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        this.context = context;
        setBottomVisible(true);
        // Search, load-more and title updates are turned off, so only the bottom bar and the list
        // stay active.
        this.setUpdateTitleEnabled(false);
        this.setSearchEnabled(false);
        this.setLoadMoreEnabled(false);
    }

    @Override
    protected View getContentView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.tx_layout_filter_list, parent, false);
        this.listView = (TXListView) view.findViewById(R.id.tx_filter_list_lv);
        this.listView.setOnCreateCellListener(this);
        this.listView.setOnGetItemViewTypeListener(this);
        this.listView.setLoadMoreEnabled(false);
        // Pull-to-refresh is off here; onRefresh only reports completion if it is ever called.
        this.listView.setPullToRefreshEnabled(false);
        this.listView.setOnRefreshListener(this);
        setBottomVisible(true);
        return view;
    }

    @Override
    protected void resetSelectedChoice() {
        // Clearing the map and refreshing the list makes each cell rebind with a null choice,
        // which empties the interval fields and unchecks the group buttons.
        this.selectedChoices.clear();
        this.listView.refreshList();
    }

    @Override
    protected void initFilterData(Object data) {
        // Replaces the current choices rather than merging them: the map is emptied first, then
        // filled from the given Map. Its keys must be filter entries, and its values must match
        // each entry's cell type, since the cells cast them.
        this.selectedChoices.clear();
        if (data != null) {
            this.selectedChoices.putAll((Map) data);
        }
        this.listView.notifyDataSetChanged();
    }

    public void setItems(List<TXFilterCheckedDataModel> items) {
        if (null == items) {
            this.listView.setAllData(null);
        } else {
            this.listView.setAllData(items);
        }
    }

    @Override
    public void onRefresh() {
        // No data is reloaded; the listener is told at once that the refresh finished.
        if (this.mRefreshListener != null) {
            this.mRefreshListener.onComplete();
        }
    }

    public void removeChoice(TXFilterCheckedDataModel filter) {
        // Only drops the stored value and does not redraw the list, so a visible cell keeps
        // showing the old value until it is bound again.
        this.selectedChoices.remove(filter);
    }

    @Override
    public Object getSelectedItem() {
        // Returns the live map, not a copy, so later edits in the cells show up in what the caller
        // holds.
        return this.selectedChoices;
    }

    public void loadList(long code, String message) {
        this.listView.showError(this.context, code, message);
    }

    @Override
    public void setChoice(TXFilterCheckedDataModel filter, Object item) {
        // Called by the cells whenever the user changes a value; a second call for the same entry
        // replaces the first.
        this.selectedChoices.put(filter, item);
    }

    @Override
    public Object getChoice(TXFilterCheckedDataModel filter) {
        return this.selectedChoices.get(filter);
    }

    public int getCellType(TXFilterCheckedDataModel filter) {
        // A null entry is drawn as a group cell; otherwise the entry's own type picks the cell,
        // e.g. type 3 gives a SliderCell in onCreateCell.
        if (filter == null) {
            return 1;
        }
        return filter.getType();
    }

    //TYPE 和 CellFactory的结合使用
    @Override
    public Cell onCreateCell(int viewType) {
        Cell cell = null;
        // Type 1 gives a GroupCell, 2 an IntervalCell and 3 a SliderCell. Any other type falls
        // back to a GroupCell, so an unknown type still renders but expects GroupData as its
        // entry's data.
        switch (viewType) {
            case 1:
                cell = new GroupCell(this.context, this);
                break;
            case 2:
                cell = new IntervalCell(this);
                break;
            case 3:
                cell = new SliderCell(this);
                break;
            default:
                cell = new GroupCell(this.context, this);
                break;
        }
        return cell;
    }

    /**
     * Placeholder texts for the two interval fields, taken from an interval entry's data.
     */
    public static class IntervalHint {
        public String minHint;
        public String maxHint;
    }

    /**
     * One chosen or allowed range held as strings. Interval cells store whole numbers, or "-1" for
     * an empty field; slider cells store String.valueOf of the bar's values.
     */
    public static class IntervalValue {
        public String minValue;
        public String maxValue;
    }

    /**
     * Row for a range slider: the entry's data gives the bar's limits, and the stored choice, if
     * any, gives the selected thumbs.
     */
    public static class SliderCell implements Cell<TXFilterCheckedDataModel> {
        private View v;
        private TextView sliderTitleTV;
        private TXRangeSeekBar sliderRSB;
        private TXFilterCheckedDataModel oldModel;
        /**
         * Once the bar has moved, this is also the object stored in the choice map, so later edits
         * to it change that map entry in place.
         */
        private CheckedFilterMenu.IntervalValue value;
        private CheckedFilterMenu.IntervalValue range;
        private MultiChoiceFilterView.ChoiceBinder choiceBinder;

        public SliderCell(MultiChoiceFilterView.ChoiceBinder choiceBinder) {
            this.choiceBinder = choiceBinder;
        }

        @Override
        public void bindData(TXFilterCheckedDataModel dataModel, boolean isLastItem) {
            if (dataModel == null) {
                return;
            }
            // The header spacer shows only when this entry is the last item; the else branch hides
            // it for every other entry.
            if (isLastItem) {
                this.v.setVisibility(View.VISIBLE);
            } else {
                this.v.setVisibility(View.GONE);
            }
            this.oldModel = dataModel;
            if (this.choiceBinder != null) {
                // Read from the binder on every bind, so a cell bound to an entry with no choice
                // gets null here instead of keeping the previous entry's value.
                this.value = ((CheckedFilterMenu.IntervalValue) this.choiceBinder.getChoice(dataModel));
            }
            this.range = (CheckedFilterMenu.IntervalValue) this.oldModel.getData();
            this.sliderTitleTV.setText(dataModel.getTitle());
            // Without a range the bar is left as it was; only the title is updated.
            if (this.range == null) {
                return;
            }
            // Limits and selections are parsed as doubles, so the strings must be numeric, e.g. a
            // range of "0" and "100" with a stored "20.0" and "80.0".
            this.sliderRSB.setNormalizedMinValue(Double.parseDouble(this.range.minValue));
            this.sliderRSB.setNormalizedMaxValue(Double.parseDouble(this.range.maxValue));

            if (this.value != null) {
                this.sliderRSB.setSelectedMinValue(Double.parseDouble(this.value.minValue));
                this.sliderRSB.setSelectedMaxValue(Double.parseDouble(this.value.maxValue));
            }
        }

        @Override
        public int getCount2() {
            // Returns the row's layout resource; attachView expects the ids it looks up to be in
            // that layout.
            return R.layout.tx_item_filter_checked_slider;
        }

        @Override
        public void attachView(View view) {
            // Must run before bindData, which uses the views found here.
            this.v = view.findViewById(R.id.tx_filter_checked_header_space);
            this.sliderTitleTV = (TextView) view.findViewById(R.id.tx_filter_checked_slider_title_tv);
            this.sliderRSB = (TXRangeSeekBar) view.findViewById(R.id.tx_filter_checked_slider_bar);
            this.sliderRSB.setOnRangeSeekBarChangeListener(new TXRangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeChanged(TXRangeSeekBar bar, Object minValue, Object maxValue) {
                    // The first move on an entry with no stored choice creates the value; after
                    // that the same object is updated and stored again. For example, moving the
                    // thumbs to 10.0 and 50.0 stores "10.0" and "50.0".
                    if (CheckedFilterMenu.SliderCell.this.value == null) {
                        CheckedFilterMenu.SliderCell.this.value = new CheckedFilterMenu.IntervalValue();
                    }
                    CheckedFilterMenu.SliderCell.this.value.minValue = String.valueOf(minValue);
                    CheckedFilterMenu.SliderCell.this.value.maxValue = String.valueOf(maxValue);
                    if (CheckedFilterMenu.SliderCell.this.choiceBinder != null) {
                        CheckedFilterMenu.SliderCell.this.choiceBinder.setChoice(CheckedFilterMenu.SliderCell.this.oldModel, CheckedFilterMenu.SliderCell.this.value);
                    }
                }
            });
        }
    }

    /**
     * Row with two numeric fields for a lower and an upper bound. The entry's data supplies
     * IntervalHint placeholders, and the stored choice supplies the texts.
     */
    public static class IntervalCell implements Cell<TXFilterCheckedDataModel> {
        private View v;
        private TextView intervalTitleTV;
        private EditText intervalFromET;
        private EditText intervalToET;
        private TXFilterCheckedDataModel oldModel;
        private MultiChoiceFilterView.ChoiceBinder choiceBinder;
        private CheckedFilterMenu.IntervalValue value;
        private CheckedFilterMenu.IntervalHint hint;

        public IntervalCell(MultiChoiceFilterView.ChoiceBinder choiceBinder) {
            this.choiceBinder = choiceBinder;
        }

        @Override
        public void bindData(TXFilterCheckedDataModel dataModel, boolean isLastItem) {
            if (dataModel == null) {
                return;
            }

            if (isLastItem) {
                this.v.setVisibility(View.VISIBLE);
            } else {
                this.v.setVisibility(View.GONE);
            }

            // oldModel is set before the texts below because setText runs the text watchers added
            // in attachView, and those write back through choiceBinder under oldModel.
            this.oldModel = dataModel;
            if (this.choiceBinder != null) {
                this.value = ((IntervalValue) this.choiceBinder.getChoice(dataModel));
            }

            this.hint = ((IntervalHint) this.oldModel.getData());
            this.intervalTitleTV.setText(dataModel.getTitle());
            // Both fields ask for a number keyboard, matching the Integer.parseInt used when the
            // entry is bound again.
            this.intervalFromET.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.intervalToET.setInputType(InputType.TYPE_CLASS_NUMBER);
            // A stored "-1" marks a field the user emptied. It fails the >= 0 test below, so the
            // field is shown empty again rather than as -1.
            if (this.value != null) {
                // a bound that was never entered is still null
                if (this.value.minValue != null && Integer.parseInt(this.value.minValue) >= 0) {
                    this.intervalFromET.setText(String.valueOf(this.value.minValue));
                } else {
                    this.intervalFromET.setText("");
                }

                if (this.value.maxValue != null && Integer.parseInt(this.value.maxValue) >= 0) {
                    this.intervalToET.setText(String.valueOf(this.value.maxValue));
                } else {
                    this.intervalToET.setText("");
                }
            } else {
                this.intervalFromET.setText("");
                this.intervalToET.setText("");
            }

            if (this.hint == null) {
                return;
            }

            if (this.hint == null) {
                return;
            }
            this.intervalFromET.setHint(String.valueOf(this.hint.minHint));
            this.intervalToET.setHint(String.valueOf(this.hint.maxHint));
        }

        @Override
        public int getCount2() {
            return R.layout.tx_item_filter_checked_interval;
        }

        @Override
        public void attachView(View view) {
            this.v = view.findViewById(R.id.tx_filter_checked_header_space);
            this.intervalTitleTV = ((TextView) view.findViewById(R.id.tx_filter_checked_interval_title_tv));
            this.intervalFromET = ((EditText) view.findViewById(R.id.tx_filter_checked_interval_from_et));
            this.intervalToET = ((EditText) view.findViewById(R.id.tx_filter_checked_interval_to_et));
            // At most 9 digits, so a bound always fits the int that bindData and the screens
            // reading the choice parse it into.
            this.intervalFromET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            this.intervalToET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            this.intervalFromET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String from = editable.toString();
                    // A value is created on the first edit of an entry with no stored choice;
                    // later edits reuse it, so one IntervalValue holds both bounds.
                    if (CheckedFilterMenu.IntervalCell.this.value == null) {
                        CheckedFilterMenu.IntervalCell.this.value = new CheckedFilterMenu.IntervalValue();
                    }
                    // The text is stored after every change, and an empty field is stored as "-1",
                    // e.g. deleting the last digit of "25" stores "-1".
                    if (TextUtils.isEmpty(from)) {
                        CheckedFilterMenu.IntervalCell.this.value.minValue = "-1";
                    } else {
                        CheckedFilterMenu.IntervalCell.this.value.minValue = from;
                    }
                    if (CheckedFilterMenu.IntervalCell.this.choiceBinder != null) {
                        CheckedFilterMenu.IntervalCell.this.choiceBinder.setChoice(CheckedFilterMenu.IntervalCell.this.oldModel, CheckedFilterMenu.IntervalCell.this.value);
                    }
                }
            });
            this.intervalToET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String to = editable.toString();
                    if (CheckedFilterMenu.IntervalCell.this.value == null) {
                        CheckedFilterMenu.IntervalCell.this.value = new CheckedFilterMenu.IntervalValue();
                    }
                    // Same rule for the upper bound: empty text becomes "-1".
                    if (TextUtils.isEmpty(to)) {
                        CheckedFilterMenu.IntervalCell.this.value.maxValue = "-1";
                    } else {
                        CheckedFilterMenu.IntervalCell.this.value.maxValue = to;
                    }
                    if (CheckedFilterMenu.IntervalCell.this.choiceBinder != null) {
                        CheckedFilterMenu.IntervalCell.this.choiceBinder.setChoice(CheckedFilterMenu.IntervalCell.this.oldModel, CheckedFilterMenu.IntervalCell.this.value);
                    }
                }
            });
        }
    }

    /**
     * Row of radio buttons, one per option in the entry's GroupData, laid out in spanCount
     * columns, with one option checked at a time.
     */
    public static class GroupCell implements Cell<TXFilterCheckedDataModel> {
        private Context context;
        private View v;
        private TextView groupTitleTV;
        private TXSegmentedGroup groupSG;
        private TXFilterCheckedDataModel oldModel;
        private MultiChoiceFilterView.ChoiceBinder choiceBinder;
        private List<TXFilterDataModel> options = new ArrayList();
        private TXFilterDataModel selectedOption;
        private GroupData groupData;
        private int spanCount;

        public GroupCell(Context context, MultiChoiceFilterView.ChoiceBinder choiceBinder) {
            this.context = context;
            this.choiceBinder = choiceBinder;
        }

        @Override
        public void bindData(TXFilterCheckedDataModel dataModel, boolean isLastItem) {
            if (dataModel == null) {
                return;
            }

            if (isLastItem) {
                this.v.setVisibility(View.VISIBLE);
            } else {
                this.v.setVisibility(View.GONE);
            }
            this.oldModel = dataModel;
            if (this.choiceBinder != null) {
                // The stored choice is read before the buttons are rebuilt, so the matching button
                // can be checked below.
                this.selectedOption = ((TXFilterDataModel) this.choiceBinder.getChoice(dataModel));
            }
            this.groupTitleTV.setText(dataModel.getTitle());
            this.groupData = ((GroupData) dataModel.getData());
            // Without GroupData the previous buttons stay in place; only the title changes.
            if (this.groupData == null) {
                return;
            }
            this.options.clear();
            this.spanCount = this.groupData.spanCount;
            // Clearing the check fires the change listener with -1, which fails its range test, so
            // the stored choice is untouched.
            this.groupSG.clearCheck();
            this.groupSG.removeAllViews();
            this.groupSG.setSpanCount(this.spanCount);

            this.options.addAll(this.groupData.options);
            for (int i = 0; i < this.options.size(); i++) {
                final RadioButton rb = (RadioButton) LayoutInflater.from(this.context).inflate(R.layout.tx_layout_filter_checked_radio_button, this.groupSG, false);
                rb.setText(this.options.get(i).getTitle());
                // Each button's id is its index in options, which lets the listener map checkedId
                // straight back to an option, e.g. the third button has id 2 and selects
                // options.get(2).
                rb.setId(Integer.valueOf(i));
                // Matched by id rather than by object, so a stored option still shows as checked
                // when the entry's options are new objects with the same ids.
                if ((this.selectedOption != null) && (this.selectedOption.getId() == this.options.get(i).getId())) {
                    rb.setChecked(true);
                }
                // Zero width with weight 1 gives every button an equal share of its row.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
                this.groupSG.addView(rb, params);
            }
        }

        @Override
        public int getCount2() {
            return R.layout.tx_item_filter_checked_group;
        }

        @Override
        public void attachView(View view) {
            this.v = view.findViewById(R.id.tx_filter_checked_header_space);
            this.groupTitleTV = ((TextView) view.findViewById(R.id.tx_filter_checked_group_title_tv));
            this.groupSG = ((TXSegmentedGroup) view.findViewById(R.id.tx_filter_checked_group_sg));
            this.groupSG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Ignores ids outside the options list, such as -1 when the group is cleared.
                    if ((CheckedFilterMenu.GroupCell.this.options == null) || (checkedId < 0) || (checkedId >= CheckedFilterMenu.GroupCell.this.options.size())) {
                        return;
                    }
                    CheckedFilterMenu.GroupCell.this.selectedOption = CheckedFilterMenu.GroupCell.this.options.get(checkedId);
                    if (CheckedFilterMenu.GroupCell.this.choiceBinder != null) {
                        CheckedFilterMenu.GroupCell.this.choiceBinder.setChoice(CheckedFilterMenu.GroupCell.this.oldModel, CheckedFilterMenu.GroupCell.this.selectedOption);
                    }
                }
            });
        }

        /**
         * Data for a group entry: the options to show and how many columns to lay them out in.
         */
        public static class GroupData {
            public List<TXFilterDataModel> options;
            public int spanCount;
        }
    }
}
