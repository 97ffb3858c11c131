/*
 * Runs one-to-one and group chats on top of the library ChatActivity. Static helpers build launch
 * intents whose extras (chat_type, role_type, user_name, has_order, USER_ID, GROUP_ID) onCreate
 * reads back. From them it picks the title, the title-right button and the current chat, but first
 * sends logged-out users to login. Grid entries ask for storage permission, open the camera or
 * open the coupon list, and the results return through onActivityResult under request codes 18, 19
 * and 20 as image or text messages. A static counter shared by all instances tracks whether any
 * chat is started, and the listeners registered in onCreate are released in onDestroy.
 */
package com.dralania.org.sdk.im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.permission.AppPermissions;
import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.common.utils.ImageUtils;
import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.IMConstants.IMMessageUserRole;
import com.baijiahulian.hermes.dao.Group;
import com.baijiahulian.hermes.dao.IMMessage;
import com.baijiahulian.hermes.dao.User;
import com.baijiahulian.hermes.kit.ChatActivity;
import com.baijiahulian.hermes.models.IMCardMessageBody;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.CouponListActivity;
import com.dralania.org.sdk.activity.LoginActivity;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.dralania.org.sdk.api.model.SubLoginModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager2;
import unnamed.BackClickListener;
import unnamed.ChatMessageCallback;
import unnamed.CustomerInfoClickListener;
import unnamed.GroupDismissEvent;
import unnamed.GroupInfoClickListener;
import unnamed.IMHelper;
import unnamed.MessageCenter;
import unnamed.MessageHandler;
import unnamed.PermissionCallback;
import unnamed.RemarkEvent;
import unnamed.TeacherInfoClickListener;
import unnamed.ToastHelper;
import unnamed.UserInfoClickListener;
import unnamed.UserManager;

public class IMChatActivity extends ChatActivity {

    private final static String logTag = IMChatActivity.class.getSimpleName();

    /**
     * Set by the intent factories: 1 for a single chat, 2 for a group; onCreate defaults to 1 when
     * the extra is missing.
     */
    protected int chatType;
    /**
     * Written as 2 for a student, 0 for a teacher and 7 for KEFU; onCreate defaults to 2 when the
     * extra is missing.
     */
    public int roleType;
    /**
     * Ends up holding the shown title and is later passed to the coupon list as the chat name.
     */
    private String userName;

    /**
     * Only the path is put in the saved state, so after recreation cameraFile is null and
     * onActivityResult rebuilds the file from this path.
     */
    private String cameraPath;
    private File cameraFile;

    private MessageHandler eventListener;

    /**
     * Overwritten in onCreate from has_order, which defaults to true.
     */
    private boolean hasOrder = false;

    private static boolean chatVisible = false;

    /**
     * Counts instances that are between onStart and onStop; chatVisible is derived from it.
     */
    private static int startedChats = 0;

    public static String getUserName(IMChatActivity activity) {
        return activity.userName;
    }

    public static boolean isOrderEnabled(IMChatActivity activity) {
        return activity.hasOrder;
    }

    public static boolean isGroupChat(IMChatActivity activity) {
        return activity.isGroup;
    }

    public static Group getGroup(IMChatActivity activity) {
        return activity.group;
    }

    public static User getUser(IMChatActivity activity) {
        return activity.user;
    }

    public static boolean isChatShowing() {
        return chatVisible;
    }

    public static void startGroupChat(Context context, long groupId) {
        context.startActivity(createGroupIntent(context, groupId));
    }

    public static Intent createGroupIntent(Context context, long groupId) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("chat_type", 2);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startUserChat(Context context, long userId, IMMessageUserRole userType, String userName) {
        context.startActivity(createUserIntent(context, userId, userType, userName));
    }

    public static Intent createUserIntent(Context context, long userId, IMMessageUserRole userType, String userName) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_ROLE", userType.value());
        intent.putExtra("chat_type", 1);
        intent.putExtra("user_name", userName);
        // Roles other than these three leave role_type unset, so onCreate's default of 2 treats
        // them like a student.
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

    public static void startUserChatWithOrder(Context context, long userId, IMMessageUserRole userType,
                                              String userName, boolean hasOrder) {
        Intent intent = createUserIntent(context, userId, userType, userName);
        intent.putExtra("has_order", hasOrder);
        // createUserIntent has already set this flag for a non-Activity context, so both branches
        // start the same intent.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isChatVisible() {
        return chatVisible;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera app can keep this activity in the background long enough for the system to
        // recreate it; the saved path lets the photo still be found.
        outState.putString("cameraPath", cameraPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_im_chat);

        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.tx_blue));
        }

        // The check runs before any extra is read, so a logged-out launch finishes without chat
        // setup.
        if (!AccountManager2.getInstance().isLoggedIn()) {
            LoginActivity.postLoginEvent((Context) this);
            finish();
            return;
        }

        roleType = getIntent().getIntExtra("role_type", 2);
        chatType = getIntent().getIntExtra("chat_type", 1);
        userName = getIntent().getStringExtra("user_name");
        // A missing extra means orders are enabled; only startUserChatWithOrder can pass false.
        hasOrder = getIntent().getBooleanExtra("has_order", true);
        long userId = getIntent().getLongExtra("USER_ID", 0);
        long groupId = getIntent().getLongExtra("GROUP_ID", 0);

        // 如果是客服，使用固定的头像id
        if (roleType == 7) {
            // The avatar is set on the object returned by getCurrentUser and then saved back
            // through updateUser.
            User kefu = UserManager.getInstance().getCurrentUser();
            kefu.setAvatar("ic_default_custom_head");
            UserManager.getInstance().updateUser(kefu);
        }

        initView();

        initData();

        findViewById(R.id.im_chat_fl_title_back).setOnClickListener(new BackClickListener(this));

        // 个人 客服 群组
        if (chatType == 2) {
            setTitleRightButton(R.drawable.ic_chat_group_info, new GroupInfoClickListener(this, groupId));
        }
        else {
            // 与客服聊天
            if (roleType == 7) {
                setTitleRightButton(R.drawable.ic_chat_user_info, new CustomerInfoClickListener(this, userId));
            }
            else if (roleType == 2) {
                setTitleRightButton(R.drawable.ic_chat_user_info, new UserInfoClickListener(this, userId));
            }
            else {
                setTitleRightButton(R.drawable.ic_chat_user_info, new TeacherInfoClickListener(this, userId));
            }
        }

        // The title falls back step by step: remark name, then user or group name, then the
        // user_name extra, then title_chat. For example, with extra "Tom", no remark and a user
        // name "Tom Lee", the title becomes "Tom Lee".
        if (!TextUtils.isEmpty(userName)) {
            setTitleText(userName);
        }
        else {
            setTitleText(getString(R.string.title_chat));
            userName = getString(R.string.title_chat);
        }

        if (chatType == 2 && group != null) {
            String name = group.getRemark_name();
            if (TextUtils.isEmpty(name)) {
                name = group.getGroup_name();
            }
            if (!TextUtils.isEmpty(name)) {
                setTitleText(name);
                userName = name;
            }
        }
        else if (chatType == 1 && user != null) {
            String name = user.getRemark_name();
            if (TextUtils.isEmpty(name)) {
                name = user.getName();
            }
            if (!TextUtils.isEmpty(name)) {
                setTitleText(name);
                userName = name;
            }
        }

        EventUtils.registerEvent(this);
        // 设置当前聊天窗口
        if (isGroup) {
            IMHelper.setCurrentChat(this, group.getGroup_id());
        }
        else {
            IMHelper.setCurrentChat(this, user.getUser_id());
        }

        // Registered under key 2, the same key onDestroy uses to unregister.
        eventListener = new MessageHandler(2, new ChatMessageCallback(this));
        MessageCenter.register(2, eventListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Instead of reusing this instance, the new intent is relaunched and this one finished, so
        // onCreate parses the new extras. setClass fixes the target to this class.
        intent.setClass(this, IMChatActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This flag is static, so every instance shares it. It stays true while any instance is
        // between onStart and onStop. isChatShowing and isChatVisible both read it.
        startedChats++;
        chatVisible = true;
    }

    @Override
    protected void onStop() {
        // Example: A starts (1, visible), B starts (2), A stops (1, still visible), B stops (0,
        // not visible).
        startedChats--;
        chatVisible = startedChats > 0;
        super.onStop();
    }

    @Override
    public void onDestroy() {

        // Pairs with the register in onCreate, using the same key 2 and the same handler.
        MessageCenter.unregister(2, eventListener);
        EventUtils.unRegisterEvent(this);

        super.onDestroy();
    }

    protected void setTitleRightButton(int drawableRes, View.OnClickListener listener) {
        ((ImageView) findViewById(R.id.im_chat_iv_title_right)).setImageResource(drawableRes);
        findViewById(R.id.im_chat_fl_title_right).setOnClickListener(listener);
    }

    private void setTitleText(String title) {
        ((TextView) findViewById(R.id.im_chat_tv_title)).setText(title);
    }

    @Override
    public void initAppsView(GridView gridview) {
        List<AppItem> items = new ArrayList<>();
        // The coupon entry is offered only in student chats when the account has coupon auth.
        // Title and icon arrays are parallel by index, so an icon array shorter than its title
        // array throws here.
        if (roleType == 2 &&
                AccountManager2.getInstance().hasAuth(SubLoginModel.UserAuth.AUTH_COUPON)) {
            String[] titleArray = getResources().getStringArray(R.array.apps_func);
            String[] iconNameArray = getResources().getStringArray(R.array.apps_func_icon);

            for (int idx = 0; idx < titleArray.length; ++idx) {
                AppItem item = new AppItem();
                item.index = idx;
                item.iconName = iconNameArray[idx];
                item.label = titleArray[idx];
                items.add(item);
            }
        }
        else {
            String[] titleArray = getResources().getStringArray(R.array.apps_func_no_coupon);
            String[] iconNameArray = getResources().getStringArray(R.array.apps_func_no_coupon_icon);

            for (int idx = 0; idx < titleArray.length; ++idx) {
                AppItem item = new AppItem();
                item.index = idx;
                item.iconName = iconNameArray[idx];
                item.label = titleArray[idx];
                items.add(item);
            }
        }

        // The adapter tags each icon with its grid position, not item.index, and onClick switches
        // on that tag.
        gridview.setAdapter(new AppGridAdapter(items));
    }

    @Override
    public void onResendClick(IMMessage msg, View itemView) {
        resendMessage(msg);
    }

    @Override
    public void onMessageClick(IMMessage message) {
        Log.v(logTag, "message is clicked");
        if (message == null) {
            Log.e(logTag, "clicked message is null");
            return;
        }

        IMConstants.IMMessageType messageType = message.getMsg_t();

        // Only CARD messages act on a click, and only when their body has a non-empty URL.
        switch (messageType) {
            case CARD: {
                IMCardMessageBody body = (IMCardMessageBody) message.getMessageBody();
                if (body == null) {
                    Log.e(logTag, "body is null");
                    break;
                }

                String url = body.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    WebViewWithJockeyActivity.start(this, url, "", "");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMessageLongClick(IMMessage message, View v) {
        // Only TXT messages are passed on to copyMessage.
        IMConstants.IMMessageType messageType = message.getMsg_t();

        switch (messageType) {
            case TXT:
                copyMessage(message);
                break;
            default:
                break;
        }
    }

    // event callback
    public void onEventMainThread(RemarkEvent event) {
        // The event id is compared with the group id in a group chat, otherwise with the user id.
        // userName is not updated, so the coupon list still gets the earlier name.
        long id = isGroup ? group.getGroup_id() : user.getUser_id();
        if (id == event.id) {
            setTitleText(event.remarkName);
        }
    }

    public void onEventMainThread(GroupDismissEvent event) {
        if (!isGroup) {
            return;
        }

        if (event.groupId == group.getGroup_id()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped, so every case below can assume success.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // cameraFile is set by openCamera and is null here if the activity was recreated, in
            // which case the next block rebuilds it from cameraPath.
            case 18: // 发送照片
                if (cameraFile != null && cameraFile.exists()) {
                    ImageUtils.PicSize size = ImageUtils.getPicSize(cameraFile.getAbsolutePath());
                    // When the size can't be read, 100 x 100 is sent instead.
                    if (size == null) {
                        size = new ImageUtils.PicSize();
                        size.height = 100;
                        size.width = 100;
                    }
                    sendImage(cameraFile.getAbsolutePath(), size.width, size.height);
                    break;
                }
                // If neither the kept file nor the one at cameraPath exists, control falls into
                // case 19 and treats the returned Uri as a picked image.
                cameraFile = new File(cameraPath);
                if (cameraFile.exists()) {
                    ImageUtils.PicSize picSize = ImageUtils.getPicSize(cameraFile.getAbsolutePath());
                    if (picSize == null) {
                        picSize = new ImageUtils.PicSize();
                        picSize.height = 100;
                        picSize.width = 100;
                    }
                    sendImage(cameraFile.getAbsolutePath(), picSize.width, picSize.height);
                    break;
                }
                // 找不到拍照文件时按返回的图片处理
                // fall through
            case 19: // 发送本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        handlePickedImage(selectedImage);
                    }
                }
                break;
            case 20: {
                // coupon_url comes back from the coupon list started by the grid's position 2 with
                // request code 20, and is sent as plain text.
                String inviteUrl = data.getStringExtra("coupon_url");
                if (!TextUtils.isEmpty(inviteUrl)) {
                    sendText(inviteUrl);
                }
                break;
            }
            default:
                break;
        }
    }

    private void sendImage(String path, int width, int height) {
        sendImageMessage(path, width, height);
    }

    /**
     * The Uri is first resolved to a real path through ImageUtils; if that is empty, the Uri's own
     * path is used as a file path. A missing file or any exception shows the can't-find-picture
     * toast instead of sending.
     */
    private void handlePickedImage(Uri selectedImage) {

        try {
            String filePath = ImageUtils.getRealPathFromURI(this, selectedImage);
            if (TextUtils.isEmpty(filePath)) {
                File file = new File(selectedImage.getPath());
                if (!file.exists()) {
                    ToastHelper.showText(this, getString(R.string.chat_can_not_find_picture));
                    return;
                }
                ImageUtils.PicSize size = ImageUtils.getPicSize(file.getAbsolutePath());
                if (size == null) {
                    size = new ImageUtils.PicSize();
                    size.height = 100;
                    size.width = 100;
                }
                sendImage(file.getAbsolutePath(), size.width, size.height);
            }
            else {
                ImageUtils.PicSize size = ImageUtils.getPicSize(filePath);
                if (size == null) {
                    size = new ImageUtils.PicSize();
                    size.height = 100;
                    size.width = 100;
                }
                sendImage(filePath, size.width, size.height);
            }
        }
        catch (Exception exception) {
            Log.e(logTag, "catch exception when parse uri, e:" + exception.getLocalizedMessage());
            ToastHelper.showText(this, getString(R.string.chat_can_not_find_picture));
        }
    }

    public void openCamera() {
        // Without external storage no capture is started.
        if (!FileUtils.isExitsSdcard()) {
            ToastHelper.showText(getApplicationContext(), getString(R.string.chat_need_sdcard_take_pic));
            return;
        }

        // The name joins the account's user id with the current time, giving each capture its own
        // file in the cache directory.
        cameraFile = new File(FileUtils.tryGetGoodDiskCacheDir(this), AccountManager2.getInstance().getUserId() + System.currentTimeMillis() + ".jpg");
        cameraPath = cameraFile.getAbsolutePath();
        // EXTRA_OUTPUT makes the camera write into cameraFile, and request code 18 routes the
        // result to the photo case.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).
                putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 18);
    }

    public void requestStoragePermission() {
        // The result of the permission request is handled by PermissionCallback, which is given
        // this activity.
        AppPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new PermissionCallback(this));
    }

    /**
     * Serves a fixed list of AppItem entries to the grid; each icon carries its position as a tag,
     * and the adapter itself is the click listener that maps position to action.
     */
    public class AppGridAdapter extends BaseAdapter implements View.OnClickListener {

        private List<AppItem> items = new ArrayList<>();

        public AppGridAdapter(List<AppItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given; recycled views bring
            // their ViewHolder back through the tag.
            if (null == view) {
                view = LayoutInflater.from(IMChatActivity.this).inflate(R.layout.item_chat_app_list, viewGroup, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.item_chat_app_iv);
                holder.title = (TextView) view.findViewById(R.id.item_chat_app_tv);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }

            AppItem item = items.get(i);
            // The icon is looked up by name as a drawable; getIdentifier returns 0 when no such
            // resource exists.
            int resId = getResources().getIdentifier(item.iconName, "drawable", holder.icon.getContext().getPackageName());
            holder.icon.setImageResource(resId);
            holder.title.setText(item.label);
            // Tag and listener are set on every bind because a recycled view may still carry
            // another position.
            holder.icon.setTag(i);
            holder.icon.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            Integer tag = (Integer) view.getTag();
            // Position 0 requests storage permission, 1 opens the camera and 2 opens the coupon
            // list, so the order of entries in the resource arrays must match.
            switch (tag) {
                case 0:
                    requestStoragePermission();
                    break;
                case 1:
                    openCamera();
                    break;
                case 2:
                    // The coupon list gets type 0 for a single chat and 1 for a group.
                    int type = (chatType == 1) ? 0 : 1;

                    Intent intent = CouponListActivity.createIntent(
                            IMChatActivity.this, 0,
                            IMChatActivity.getUserName(IMChatActivity.this), type);
                    // Request code 20 is what onActivityResult reads to send the returned
                    // coupon_url.
                    startActivityForResult(intent, 20);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Caches a row's icon and title views so getView skips findViewById on reuse.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    /**
     * One grid entry built from the resource arrays: its position, drawable name and label.
     */
    public class AppItem {
        public int index;
        public String iconName;
        public String label;
    }
}
