/*
 * The second step of building a vote. It lists the draft's vote options in a grid with a trailing
 * add tile, opens an options screen to add or edit an option, and deletes options through a
 * confirm dialog. Each change updates the list in the VoteManager detail model, refreshes the grid
 * and saves locally. The next button saves the step only when validateOptions passes.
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

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteConfigModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMVoteDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteSetOptionsActivity;

import java.util.ArrayList;

public class VoteOptionsStepTwoFragment extends VoteMakingStepFragment {

    private TextView configText;
    private GridView optionGrid;

    /**
     * Obtained from VoteManager.getDetail. Its voteOptions list backs the adapter directly, so
     * every change to the list must be followed by notifyDataSetChanged.
     */
    private TXMVoteDetailModel voteModel;
    private OptionsAdapter optionAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.txm_fragment_vote_making_step_two;
    }

    @Override
    protected String getTitleText() {
        return String.format(getString(R.string.txm_vote_making_x_step), 2);
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.txm_next_step);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configText = (TextView) view.findViewById(R.id.tv_config);
        optionGrid = (GridView) view.findViewById(R.id.gv_option);

        initViews();
    }

    private void initViews() {
        voteModel = VoteManager.getInstance().getDetail();
        // A null list is replaced with an empty one, so the adapter, the counter and the click
        // handler can call size() without a null check.
        if (voteModel.voteOptions == null) {
            voteModel.voteOptions = new ArrayList<>();
        }

        updatePrizeCount();

        optionAdapter = new OptionsAdapter();
        optionGrid.setAdapter(optionAdapter);
        optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the last option are the add tile. For example, with 3 options,
                // position 3 opens the add screen.
                if (position >= voteModel.voteOptions.size()) {
                    openAddOption();
                } else {
                    openEditOption(position);
                }
            }
        });
    }

    private void updatePrizeCount() {
        // Shows the number of options. replaceOption skips this because the size does not change.
        configText.setText(String.format(getString(R.string.txm_vote_current_prize_count),
                voteModel.voteOptions.size()));
    }

    @Override
    protected void onBackClicked() {
        proceedToNextStep();
    }

    @Override
    protected void onRightButtonClicked() {
        // If validation fails, saveStep is skipped and the user stays on this screen.
        if (VoteManager.getInstance().validateOptions(getContext())) {
            saveStep();
        }
    }

    private void openAddOption() {
        // Both screens use request code 1001. onActivityResult tells an add from an edit by the
        // intent_position extra, with -1 meaning add.
        TXMVoteSetOptionsActivity.startAdd(this, 1001);
    }

    private void openEditOption(int position) {
        TXMVoteSetOptionsActivity.startEdit(this, 1001, position,
                voteModel.voteOptions.get(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    TXMVoteConfigModel model = (TXMVoteConfigModel) data.getSerializableExtra("intent_model");
                    // getIntExtra yields -1 when the extra is absent, so a result without a
                    // position appends a new option.
                    int position = data.getIntExtra("intent_position", -1);
                    if (position != -1) {
                        replaceOption(position, model);
                    } else {
                        addOption(model);
                    }
                }
                break;
        }
    }

    public void addOption(TXMVoteConfigModel model) {
        if (voteModel.voteOptions == null) {
            voteModel.voteOptions = new ArrayList<>();
        }
        voteModel.voteOptions.add(model);
        optionAdapter.notifyDataSetChanged();
        updatePrizeCount();
        VoteManager.getInstance().saveLocal();
    }

    public void replaceOption(int position, TXMVoteConfigModel model) {
        // Removing and then inserting at the same index replaces the option in place. For example,
        // position 2 of 5 stays the third item.
        voteModel.voteOptions.remove(position);
        voteModel.voteOptions.add(position, model);
        optionAdapter.notifyDataSetChanged();
        VoteManager.getInstance().saveLocal();
    }

    class OptionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell is added for the add tile, capped at 50. 3 options give 4 cells, 49
            // give 50 with the add tile last, and 50 or more give 50 option cells with no add
            // tile.
            int count = voteModel.voteOptions.size() + 1;
            if (count > 50) {
                count = 50;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returning null marks the add tile, which getView uses to show the add icon instead
            // of the option content.
            if (position >= voteModel.voteOptions.size()) {
                return null;
            }
            return voteModel.voteOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder;
            // Each cell is inflated once and its child views cached in an OptionViewHolder stored
            // as the tag. Recycled cells reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.txm_item_vote_options, null);
                holder = new OptionViewHolder();
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_vote_delete);
                holder.pictureView = (CommonImageView) convertView
                        .findViewById(R.id.iv_vote_iamge);
                holder.levelText = (TextView) convertView.findViewById(R.id.tv_vote_level);
                holder.introText = (TextView) convertView
                        .findViewById(R.id.tv_vote_introduce);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_vote_name);
                holder.contentLayout = convertView.findViewById(R.id.rl_vote);
                holder.addIcon = (ImageView) convertView.findViewById(R.id.iv_vote_add);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            Object data = getItem(position);
            if (data == null) {
                // INVISIBLE keeps the hidden content's layout space, so the cell keeps its size.
                holder.contentLayout.setVisibility(View.INVISIBLE);
                holder.addIcon.setVisibility(View.VISIBLE);
            } else {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.addIcon.setVisibility(View.INVISIBLE);
                TXMVoteConfigModel model = (TXMVoteConfigModel) data;
                // The image is requested at a third of the screen width, with the height taken
                // from the view's aspect ratio. For example, a 1080 px screen gives a width of 360
                // px, and a ratio of 1.5 gives a height of 240 px.
                int width = DisplayUtils.getScreenWidthPixels(getContext()) / 3;
                ImageOptions options = ImageOptionsFactory.solidColorOptions();
                options.setImageSize(new ImageOptions.ImageSize(width,
                        (int) (width / holder.pictureView.getAspectRatio())));
                if (!StringUtils.isEmpty(model.picUrl)) {
                    ImageLoader.displayImage(model.picUrl, holder.pictureView, options);
                } else {
                    // Without a picture URL, the default drawable is set through the view's post
                    // queue instead of through the loader.
                    final OptionViewHolder viewHolder = holder;
                    viewHolder.pictureView.post(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.pictureView
                                    .setImageResource(R.drawable.txm_market_vote_option_default);
                        }
                    });
                }
                // Labels are 1-based, so position 0 shows "1.".
                holder.levelText.setText(String.valueOf(position + 1) + ".");
                holder.introText.setText(model.introduction);
                holder.nameText.setText(model.name);
                // The listener is set again on every bind, so a recycled cell deletes its current
                // position and not the one it was bound to before.
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(position);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Removes the option at the position captured when the cell was bound. The dialog is not
     * cancelable, so it closes only through its two buttons.
     */
    private void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(getContext(), R.style.TX_DialogStyle);
        dialog.setCancelable(false);
        View dialogView = View.inflate(getContext(), R.layout.txm_dialog_common_delete, null);
        dialogView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                voteModel.voteOptions.remove(position);
                optionAdapter.notifyDataSetChanged();
                updatePrizeCount();
                VoteManager.getInstance().saveLocal();
            }
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Caches one grid cell's child views so getView finds them without repeated lookups.
     */
    final static class OptionViewHolder {

        ImageView deleteIcon;
        CommonImageView pictureView;
        TextView levelText;
        TextView introText;
        TextView nameText;
        ImageView addIcon;
        View contentLayout;
    }
}
