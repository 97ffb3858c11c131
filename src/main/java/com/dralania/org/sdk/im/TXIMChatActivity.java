/*
 * Runs the same chat screen, but its launch helpers target this subclass instead of
 * IMChatActivity, using identical extras and role_type mapping. After the parent's onCreate has
 * set up the chat, a single chat with a student gets a personal button in place of the user-info
 * one, and onNewIntent relaunches this subclass so the variant is kept.
 */
package com.dralania.org.sdk.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.hermes.IMConstants.IMMessageUserRole;
import com.dralania.org.sdk.R;

import unnamed.TxPersonalClickListener;

public class TXIMChatActivity extends IMChatActivity {

    private final static String txLogTag = TXIMChatActivity.class.getSimpleName();

    public static long getChatId(TXIMChatActivity activity) {
        // Reads the userId field this class inherits, not the local userId in the parent's
        // onCreate.
        return activity.userId;
    }

    public static String getLogTag() {
        return txLogTag;
    }

    public static void startTxGroupChat(Context context, long groupId) {
        context.startActivity(createTxGroupIntent(context, groupId));
    }

    public static Intent createTxGroupIntent(Context context, long groupId) {
        Intent intent = new Intent(context, TXIMChatActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("chat_type", 2);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startTxUserChat(Context context, long userId, IMMessageUserRole userType, String userName) {
        context.startActivity(createTxUserIntent(context, userId, userType, userName));
    }

    /**
     * Matches createUserIntent extra for extra and differs only in the target class; roles other
     * than the three leave role_type unset, so the default 2 applies.
     */
    public static Intent createTxUserIntent(Context context, long userId, IMMessageUserRole userType, String userName) {
        Intent intent = new Intent(context, TXIMChatActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_ROLE", userType.value());
        intent.putExtra("chat_type", 1);
        intent.putExtra("user_name", userName);
        if (userType == IMMessageUserRole.STUDENT) {
            intent.putExtra("role_type", 2);
        }
        else if (userType == IMMessageUserRole.TEACHER) {
            intent.putExtra("role_type", 0);
        }
        else if (userType == IMMessageUserRole.KEFU) {
            intent.putExtra("role_type", 7);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 单聊学生时显示个人名片按钮
        if (chatType == 1 && roleType == 2) {
            setTitleRightButton(R.drawable.tx_ic_personal, new TxPersonalClickListener(this));
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // super is not called, because the parent's version would relaunch as IMChatActivity; this
        // repeats the restart with this class.
        intent.setClass(this, TXIMChatActivity.class);
        startActivity(intent);
        finish();
    }
}
