/*
 * Binds one discussion message into a data-bound row and offers moderation actions on it.
 * attachView must run before bindData, because bindData writes into the binding that attachView
 * creates. bindData hands the message to the binding and shows the status text only when type is
 * not 1. It then wires two taps: the status text asks to put the message on the wall, and the
 * operate text opens a popup menu built from the message's student and muted flags. Every action
 * passes through a cancel/confirm dialog, and only confirm forwards the message to the
 * DiscussActionListener, if one was given.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baijiahulian.tianxiao.model.TXPopupMenuModel;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

import java.util.ArrayList;
import java.util.List;

public class DiscussMessageItem implements Cell<TXWLMessageModel> {

    private DiscussItemBinding holder;
    /**
     * Created on the first operate tap and reused by the row afterwards; later taps only replace
     * its items.
     */
    private PopupMenuManager popupMenu;
    /**
     * The message of the most recent operate tap. The menu's item listener is created once and
     * captures the first message, so it reads this field to act on the row's current message.
     */
    private TXWLMessageModel menuMessage;
    private DiscussActionListener listener;
    private int type = 1;//0,上墙列表; 1,讨论列表

    public DiscussMessageItem(int type, DiscussActionListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void bindData(final TXWLMessageModel message, boolean isLastRow) {
        if (message != null) {
            holder.setMessage(message);

            // Any type other than 1 shows the status text, for example 0.
            if (type == 1) {
                holder.statusText.setVisibility(View.GONE);
            }
            else {
                holder.statusText.setVisibility(View.VISIBLE);
            }

            holder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmPutOnWall(v.getContext(), message);
                }
            });

            holder.operateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Stored before the menu is shown, so the shared item listener picks up this
                    // tap's message and not the one captured when the menu was built.
                    menuMessage = message;
                    if (popupMenu == null) {
                        popupMenu = new PopupMenuManager(v.getContext());
                        popupMenu.setItems(buildMenuItems(v.getContext(), message), new PopupMenuManager.PopupMenuAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(TXPopupMenuModel model) {
                                // The menu is closed first so that only the confirm dialog stays
                                // on screen.
                                popupMenu.dismiss();
                                // Event codes come from buildMenuItems: 1 mutes, 2 lifts the mute
                                // and 3 deletes; any other code does nothing.
                                switch (model.event) {
                                    case 1:
                                        confirmStopSpeak(v.getContext(), menuMessage);
                                        break;
                                    case 2:
                                        confirmReleaseStopSpeak(v.getContext(), menuMessage);
                                        break;
                                    case 3:
                                        confirmDelete(v.getContext(), menuMessage);
                                        break;
                                }
                            }
                        });
                    } else {
                        // Items are rebuilt on every tap because the muted flag may have changed
                        // since the menu was last shown.
                        popupMenu.updateItems(buildMenuItems(v.getContext(), message));
                    }
                    popupMenu.showFlipped(v);
                }
            });
        }
    }


    @Override
    public int getCount2() {
        return R.layout.txwl_item_discuss;
    }

    @Override
    public void attachView(View view) {
        // Holder is null until this runs, so bindData would throw if it were called first.
        holder = (DiscussItemBinding) DataBindingUtil.bind(view);
    }


    /**
     * 上墙
     * @param message
     */
    private void confirmPutOnWall(Context context, final TXWLMessageModel message) {
        // Cancel only closes the dialog; confirm closes it and then calls onPutOnWall, skipping
        // the call when no listener was given.
        DialogBuilder.createDialog(context, null, context.getString(R.string.txwl_on_wall_tip), context.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
            }
        }, context.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPutOnWall(message);
                }
            }
        });
    }

    /**
     * 禁言
     * @param context
     * @param message
     */
    private void confirmStopSpeak(Context context, final TXWLMessageModel message) {
        DialogBuilder.createDialog(context, null, context.getString(R.string.txwl_stop_speak_tip), context.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
            }
        }, context.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onStopSpeak(message);
                }
            }
        });
    }

    /**
     * 解除禁言
     * @param context
     * @param message
     */
    private void confirmReleaseStopSpeak(Context context, final TXWLMessageModel message) {
        DialogBuilder.createDialog(context, null, context.getString(R.string.txwl_release_stop_speak_tip), context.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
            }
        }, context.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onReleaseStopSpeak(message);
                }
            }
        });
    }

    /**
     * Students get one mute-related entry and everyone gets delete. For example, an unmuted
     * student yields [(1, mute), (3, delete)], a muted student yields [(2, release), (3, delete)],
     * and a non-student yields only [(3, delete)], so the list never holds more than the initial
     * capacity of 2.
     */
    private List<TXPopupMenuModel> buildMenuItems(Context context, TXWLMessageModel messageModel) {
        List<TXPopupMenuModel> list = new ArrayList<>(2);
        if (messageModel.isStudent()) {
            if (messageModel.isStopSpeak()) {
                list.add(new TXPopupMenuModel(2, context.getString(R.string.txwl_release_stop_speak)));
            } else {
                list.add(new TXPopupMenuModel(1, context.getString(R.string.txwl_stop_speak)));
            }
        }
        list.add(new TXPopupMenuModel(3, context.getString(R.string.tx_delete)));
        return list;
    }

    /**
     * 删除讨论列表中的一条数据
     * @param context
     * @param message
     */
    private void confirmDelete(Context context, final TXWLMessageModel message) {
        // Same dialog shape as the other confirmations; only confirm reaches onDelete.
        DialogBuilder.createDialog(context, null, context.getString(R.string.txwl_discuss_message_delete_tip), context.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
            }
        }, context.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDelete(message);
                }
            }
        });
    }

    /**
     * 讨论列表点击事件回调
     */
    public interface DiscussActionListener {
        /**
         * Each method is called only from the confirm button of its matching dialog, on the main
         * thread that runs the dialog callbacks.
         */
        void onPutOnWall(TXWLMessageModel message);
        void onStopSpeak(TXWLMessageModel message);
        void onReleaseStopSpeak(TXWLMessageModel message);
        void onDelete(TXWLMessageModel message);
    }
}
