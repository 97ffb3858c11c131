package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.GroupMember;
import com.baijiahulian.hermes.dao.IMStorageHelper;
import com.baijiahulian.hermes.dao.User;
import com.baijiahulian.stub.server.ImServerStandIn;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.IMManager;
import unnamed.MessageFactory2;
import unnamed.MessageReceiver;
import unnamed.UserManager;
import unnamed.WebSocketEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The IM against a stand-in of its own in front of the run's stand-ins: the principal's app
 * (13800138000, IM user 5001) gets a workmate's message and the message tab lists the conversation
 * with its unread count; the answer written in the chat it opens reaches the workmate; a message
 * sent (as the chat screen sends it, through IMManager) while the IM server is away fails, which
 * the tab's title says, and reaches him once it is back, as do a picture and a voice message; the
 * conversation, its last message with it, is kept for the next start. The workmate (李老师, 13900139000, IM user
 * 5002) is another client of the same API.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class ImMessagingTest {

    private static final String HOST = "tianxiao.api.host";

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Intent mainIntent;

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aWorkmatesMessageIsListedTheAnswerReachesHimAndTheNextStartListsItAgain() throws Exception {
        AppRun.startBackend();
        String backend = System.getProperty(HOST);
        String im = ImServerStandIn.start(backend);
        System.setProperty(HOST, im);
        AppRun.install();
        final String teacher = JsonParser.parseString(post(im + "/app/tx/login.json", "mobile=13900139000&password=teacher01"))
                .getAsJsonObject().getAsJsonObject("data").get("auth_token").getAsString();
        post(im + "/message/sendMsg.json", "auth_token=" + teacher + "&msgType=0&senderRole=4"
                + "&receiverId=5001&receiverRole=1&content=" + URLEncoder.encode("{\"text\":\"周六的课改到下午\"}", "UTF-8"));

        TXMainActivity main = openMain();
        assertTrue(messageTabShows(main, "1", "李老师", "周六的课改到下午"));

        // The conversation opens the chat with the workmate's message; the answer written there
        // reaches him.
        ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.txc_fragment_main_message_list_fl)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chatIntent = AppRun.nextStarted(5000);
        assertEquals(TXCMessageChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ActivityController<TXCMessageChatActivity> chat = Robolectric.buildActivity(TXCMessageChatActivity.class, chatIntent).setup();
        screens.add(chat);
        assertTrue(shows(chat.get(), android.R.id.content, "周六的课改到下午"));
        ((EditText) chat.get().findViewById(R.id.tx_et_input)).setText("好的，收到");
        chat.get().findViewById(R.id.tx_tv_send).performClick();
        final String inbox = im + "/message/getMsgList.json";
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return post(inbox, "auth_token=" + teacher + "&lastMsgId=0").contains("好的，收到");
            }
        }, 10000));
        assertTrue(shows(chat.get(), android.R.id.content, "好的，收到"));

        // The IM server goes away: the tab's title says the connection is down, and a message,
        // sent as the chat screen sends it, fails.
        ImServerStandIn.stop(im);
        assertTrue(shows(main, R.id.txc_fragment_main_message_title, main.getString(R.string.txc_message_connection_state,
                main.getString(R.string.txc_message), main.getString(R.string.txc_message_offline))));
        send(MessageFactory2.createTextMessage("明天见"));
        awaitResults(1);
        assertEquals(Arrays.asList(false), sent);

        // Back again, the failed message is sent once more, and a picture and a voice message
        // follow, each uploaded to the backend first: the workmate gets all three.
        im = ImServerStandIn.start(backend);
        System.setProperty(HOST, im);
        IMManager.getInstance().resendMessage(results.get(0), receiver);
        File picture = new File(main.getFilesDir(), "schedule.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        send(MessageFactory2.createImageMessage(picture.getPath(), 8, 6));
        File voice = new File(main.getFilesDir(), "voice.amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        send(MessageFactory2.createVoiceMessage(voice.getPath(), 3));
        awaitResults(4);
        assertEquals(Arrays.asList(false, true, true, true), sent);
        JsonArray items = JsonParser.parseString(post(im + "/message/getMsgList.json", "auth_token=" + teacher + "&lastMsgId=0"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list");
        List<String> got = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            assertEquals("王校长", item.getAsJsonObject("user").get("name").getAsString());
            JsonObject content = JsonParser.parseString(item.getAsJsonObject("msg").get("content").getAsString()).getAsJsonObject();
            int type = item.getAsJsonObject("msg").get("msgType").getAsInt();
            got.add(type == 0 ? content.get("text").getAsString() : type + " " + content.get("url").getAsString().replaceAll(".*/", ""));
        }
        assertEquals(3, got.size());
        assertTrue(got.toString(), got.containsAll(Arrays.asList("明天见", "1 schedule.png", "2 voice.amr")));

        // The next start, on the run's IM server, which never had it: the conversation's row, its
        // last message with it, comes from the app's database.
        AppRun.idle(500);
        String[] row = shownTexts(main.findViewById(R.id.txc_fragment_main_message_list_fl)).toArray(new String[0]);
        ImServerStandIn.stop(im);
        System.setProperty(HOST, backend);
        IMManager.getInstance().logout();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        assertTrue(Arrays.toString(row), messageTabShows(openMain(), null, row));
    }

    /** In the app's IM store, a group's teacher reads with the remark the signed-in teacher gave him. */
    @Test
    public void aGroupMemberReadsWithTheRemarkTheUserGaveHim() throws Exception {
        AppRun.awaitStartUp();
        User me = new User(5001, "王校长", null, IMConstants.IMMessageUserRole.TEACHER);
        User mate = new User(5002, "李老师", null, IMConstants.IMMessageUserRole.TEACHER);
        User before = UserManager.getInstance().getCurrentUser();
        UserManager.getInstance().updateUser(me);
        try {
            IMStorageHelper storage = new IMStorageHelper();
            storage.insertUser(mate);
            storage.insertOrUpdateContact(me, mate, "英语组李老师", "li.png");
            storage.insertGroupMember(new GroupMember(null, 5002, IMConstants.IMMessageUserRole.TEACHER, 7001, 0, 0, new Date(), 0, 0));
            User member = storage.queryGroupMember(7001, 5002, IMConstants.IMMessageUserRole.TEACHER).getMember();
            assertEquals(Arrays.asList("英语组李老师", "li.png"), Arrays.asList(member.getRemark_name(), member.getRemark_header()));
        } finally {
            UserManager.getInstance().updateUser(before);
        }
    }

    /** In the app's IM store, a reject notice is listed in the conversation it was stored for. */
    @Test
    public void aRejectNoticeIsListedInItsConversation() throws Exception {
        AppRun.awaitStartUp();
        IMStorageHelper storage = new IMStorageHelper();
        storage.insertRejectMessage(new User(5001, "王校长", null, IMConstants.IMMessageUserRole.TEACHER),
                new User(5002, "李老师", null, IMConstants.IMMessageUserRole.TEACHER), "100", 42);
        assertEquals(1, storage.loadMoreMessage(42, "101").size());
    }

    /**
     * The network drops while the dropped socket's thread is about to wait for it, and the IM stops
     * just before the wait begins (as the IM service stops its engine when the network goes): the
     * thread is let go, not left waiting for good.
     */
    @Test
    public void aReconnectWaitEndsWhenTheImStopsJustBeforeIt() throws Exception {
        AppRun.awaitStartUp();
        final WebSocketEngine engine = new WebSocketEngine();
        engine.start();
        Field field = WebSocketEngine.class.getDeclaredField("client");
        field.setAccessible(true);
        final BJWebSocketClient client = (BJWebSocketClient) field.get(engine);
        // The socket's thread, as the client calls it when the connection drops.
        Thread socketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                engine.onReconnect(client);
            }
        });
        socketThread.setDaemon(true);
        synchronized (client) {
            engine.setNetworkStatus(TXNetworkChangeManager.NetworkStatus.DISCONNECTED);
            socketThread.start();
            while (socketThread.isAlive() && socketThread.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            engine.stop();
        }
        socketThread.join(3000);
        assertFalse(socketThread.isAlive());
    }

    private final List<TXIMMessage> results = new ArrayList<>();
    private final List<Boolean> sent = new ArrayList<>();
    private final MessageReceiver receiver = new MessageReceiver() {
        @Override
        public void onMessageReceived(TXIMMessage message, boolean done, long sentTime, String uid) {
            results.add(message);
            sent.add(done);
        }
    };

    /** Sends the message to the workmate as the chat screen does. */
    private void send(TXIMMessage message) {
        message.setReceiverId(5002);
        message.setReceiverRole(4);
        message.setReceiverType(2);
        IMManager.getInstance().sendMessage(message, receiver);
    }

    private void awaitResults(final int count) throws Exception {
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() >= count;
            }
        }, 10000));
    }

    private TXMainActivity openMain() throws Exception {
        if (mainIntent == null) {
            mainIntent = AppRun.logIn("13800138000", "tx123456");
        }
        ActivityController<TXMainActivity> screen = Robolectric.buildActivity(TXMainActivity.class, mainIntent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Opens the message tab, once its unread count shows when one is given (the list loads when
     * the tab is first shown), and waits for the texts.
     */
    private static boolean messageTabShows(final TXMainActivity main, String unread, String... texts) throws Exception {
        List<String> expected = new ArrayList<>(Arrays.asList(texts));
        if (unread != null) {
            assertTrue(shows(main, R.id.tx_main_rl_msg, unread));
            expected.add(unread);
        }
        main.findViewById(R.id.tx_main_rl_msg).performClick();
        return shows(main, R.id.txc_fragment_main_message_list_fl, expected.toArray(new String[0]));
    }

    /** Waits for the texts to show in the screen's view with the id. */
    private static boolean shows(final Activity screen, final int id, final String... texts) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTexts(screen.findViewById(id)).containsAll(Arrays.asList(texts));
            }
        }, 10000);
    }

    private static List<String> shownTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(shownTexts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
