/*
 * Shows the second step of making a lucky draw: a grid of prize tiles built from the prize list of
 * the detail model held by LuckDrawManager, followed by an add tile. Tapping the add tile or a
 * prize opens TXMLuckDrawSetPrizeActivity with request code 1001, and onActivityResult then
 * appends or replaces the returned prize. Deleting a prize goes through a confirm dialog. Each
 * add, replace or delete refreshes the adapter and calls saveLocal. The next-step action only
 * proceeds when validatePrizes accepts the list.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPrizeConfigModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawSetPrizeActivity;

import java.util.ArrayList;

/**
 * 设置获奖信息页面
 */
public class LuckDrawStepTwoFragment extends LuckDrawMakingBaseFragment {
    private TextView countText;
    private GridView prizeGrid;

    private PrizeGridAdapter prizeAdapter;
    /**
     * Set in setupPrizeGrid from LuckDrawManager; the adapter, the count text and every edit read
     * and write its prizeList.
     */
    private TXMLuckDrawDetailModel luckDrawDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.txm_fragment_luck_draw_making_step_two;
    }

    @Override
    protected String getTitle() {
        // Fills the step number 2 into the step-title format string.
        return String.format(getString(R.string.txm_luckdraw_making_x_step), 2);
    }

    @Override
    protected String getActionText() {
        return getString(R.string.txm_next_step);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countText = (TextView) view.findViewById(R.id.tv_config);
        prizeGrid = (GridView) view.findViewById(R.id.gv_prize);
        setupPrizeGrid();
    }

    private void setupPrizeGrid() {
        // prizeList is created empty when null, so the size() and get() calls in the adapter, the
        // click handler and the edits never meet null.
        luckDrawDetail = LuckDrawManager.getInstance().getDetail();
        if (luckDrawDetail.prizeList == null) {
            luckDrawDetail.prizeList = new ArrayList<>();
        }
        updateCountText();
        prizeAdapter = new PrizeGridAdapter();
        prizeGrid.setAdapter(prizeAdapter);
        prizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size are the add tile: with 3 prizes, position 3
                // opens a new prize and positions 0 to 2 edit that prize.
                if (position >= luckDrawDetail.prizeList.size()) {
                    openPrizeEditor();
                } else {
                    editPrize(position);
                }
            }
        });
    }

    private void updateCountText() {
        countText.setText(String.format(getString(R.string.txm_luckdraw_current_prize_count), luckDrawDetail.prizeList.size()));
    }

    @Override
    protected void onBackClick() {
        submit();
    }

    @Override
    protected void onActionClick() {
        // The next step is taken only when validatePrizes accepts the current prizes; otherwise
        // the page stays as it is.
        if (LuckDrawManager.getInstance().validatePrizes(getContext())) {
            onActivityResultOk();
        }
    }

    private void openPrizeEditor() {
        // Request code 1001 must match the case in onActivityResult, which treats a result without
        // a valid intent_position as a new prize.
        TXMLuckDrawSetPrizeActivity.startNew(this, 1001);
    }

    private void editPrize(int index) {
        // Uses the same request code 1001; onActivityResult replaces the prize at intent_position
        // whenever that extra is not -1.
        TXMLuckDrawSetPrizeActivity.startEdit(this, 1001, index, luckDrawDetail.prizeList.get(index));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    TXMPrizeConfigModel model = (TXMPrizeConfigModel) data.getSerializableExtra("intent_model");
                    // -1 is the default when the extra is absent and selects the add path; any
                    // other value is used as an index into prizeList.
                    int position = data.getIntExtra("intent_position", -1);
                    if (position != -1) {
                        replacePrize(position, model);
                    } else {
                        addPrize(model);
                    }
                }
                break;
        }
    }

    public void addPrize(TXMPrizeConfigModel model) {
        if (luckDrawDetail.prizeList == null) {
            luckDrawDetail.prizeList = new ArrayList<>();
        }
        luckDrawDetail.prizeList.add(model);
        prizeAdapter.notifyDataSetChanged();
        updateCountText();
        // 更新缓存
        LuckDrawManager.getInstance().saveLocal();
    }

    public void replacePrize(int position, TXMPrizeConfigModel model) {
        // Removing and then inserting at the same index swaps the prize in place and keeps its
        // grade position; the count does not change, so the count text is not refreshed.
        luckDrawDetail.prizeList.remove(position);
        luckDrawDetail.prizeList.add(position, model);
        prizeAdapter.notifyDataSetChanged();
        // 更新缓存
        LuckDrawManager.getInstance().saveLocal();
    }

    /**
     * Deletion waits for confirmation in a dialog that cannot be cancelled with back; position is
     * the adapter position captured when the tile was bound.
     */
    private void confirmDeletePrize(final int position) {
        final Dialog dialog = new Dialog(getContext(), R.style.TX_DialogStyle);
        dialog.setCancelable(false);
        View v = View.inflate(getContext(), R.layout.txm_dialog_common_delete, null);
        v.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Removing shifts later prizes down one place, so their grade labels and
                // backgrounds change on the next redraw.
                luckDrawDetail.prizeList.remove(position);
                prizeAdapter.notifyDataSetChanged();
                updateCountText();
                // 更新缓存
                LuckDrawManager.getInstance().saveLocal();
            }
        });
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    class PrizeGridAdapter extends BaseAdapter {
        /**
         * Tile backgrounds cycle through these three drawables by position.
         */
        private final int[] backgrounds = new int[]{
                R.drawable.txm_ic_prize_orange,
                R.drawable.txm_ic_prize_blue,
                R.drawable.txm_ic_prize_green
        };

        @Override
        public int getCount() {
            // Adds one cell for the add tile and caps the total at 8: 3 prizes give 4 cells, 7
            // give 8, and 8 prizes give 9, capped to 8, so the add tile disappears once eight
            // prizes exist.
            int count = luckDrawDetail.prizeList.size() + 1;
            return count <= 8 ? count : 8;
        }

        @Override
        public Object getItem(int position) {
            // null marks the add tile; getView checks for it here, and the click listener detects
            // the same case by position >= list size.
            return position >= luckDrawDetail.prizeList.size() ? null : luckDrawDetail.prizeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PrizeViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.txm_item_luckdraw_prize, null);
                holder = new PrizeViewHolder();
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.levelText = (TextView) convertView.findViewById(R.id.tv_level);
                holder.quantityText = (TextView) convertView.findViewById(R.id.tv_quantity);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.container = convertView.findViewById(R.id.rl);
                holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_add);
                convertView.setTag(holder);
            } else {
                holder = (PrizeViewHolder) convertView.getTag();
            }
            Object item = getItem(position);
            if (item == null) {
                // INVISIBLE hides the prize container but keeps its space, so the add tile stays
                // the same size as the prize tiles.
                holder.container.setVisibility(View.INVISIBLE);
                holder.addIcon.setVisibility(View.VISIBLE);
            } else {
                // Example: position 4 gives 4 % 3 = 1, the blue drawable.
                holder.container.setBackgroundResource(backgrounds[position % 3]);
                holder.container.setVisibility(View.VISIBLE);
                holder.addIcon.setVisibility(View.INVISIBLE);
                TXMPrizeConfigModel model = (TXMPrizeConfigModel) item;
                // The grade is the 1-based position, so the first tile shows grade 1 and deleting
                // a prize renumbers those after it.
                holder.levelText.setText(TXMConstant.TXMPrizeGradeType.valueOf(position + 1));
                holder.quantityText.setText(String.format(getString(R.string.txm_luckdraw_prize_x_count), model.countLimit));
                holder.nameText.setText(model.name);
                // A new listener is set on every bind, so a recycled view deletes the position it
                // currently shows.
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDeletePrize(position);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds the child views of one grid cell; it is stored as the convertView tag so recycled
     * cells skip findViewById.
     */
    static final class PrizeViewHolder {
        ImageView deleteIcon;
        TextView levelText;
        TextView quantityText;
        TextView nameText;
        View container;
        ImageView addIcon;
    }
}
