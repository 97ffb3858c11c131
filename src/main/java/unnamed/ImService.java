/*
 * Runs the instant-messaging client: it owns the connection engine, runs work as async tasks on
 * three single-thread executors, and turns engine callbacks into tasks and bus events.
 * startService must run before any send, because it creates the task list and connects the engine;
 * stopService releases the engine, closes the database, cancels pending tasks and drops stored
 * receivers. Outgoing messages go through SaveLocalMessageTask or SendMessageTask, which hand them
 * to the engine with this service as callback, so results return through onUploadResult,
 * onSendSuccess and onSendFailure, matched to receivers by callback id. Network and speed
 * callbacks swap between a WebSocket engine and a polling engine, and release it while offline.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.base.util.TXAsyncTask;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMAssignModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageListModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMSendMessageResultModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMStaffConsultMsgListModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUnreadNumModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUploadResultModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUserModel;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImService implements TXNetworkChangeManager.NetworkChangeListener, AbstractImEngine.SpeedLevelListener, MessageSendCallback, MessageSyncListener, ConnectionStatusListener {

    /**
     * Each executor has one thread, so the tasks submitted to it run one at a time in submission
     * order: send-side tasks (save, send, sent, failed) here, the user update and received batches
     * on receiveExecutor, and the sync start task on mediaExecutor.
     */
    private Executor sendExecutor = Executors.newSingleThreadExecutor();
    private Executor receiveExecutor = Executors.newSingleThreadExecutor();
    private Executor mediaExecutor = Executors.newSingleThreadExecutor();
    // 1: syncing, 2: sync finished
    private int syncState;
    /**
     * Null until startService. sendMessage and uploadAndSendMessage add to it without a started
     * check, so they need startService to have run. stopService empties it but leaves it non-null,
     * and finished tasks take themselves out through onTaskFinished.
     */
    private List<TXAsyncTask> tasks = null;
    /**
     * Receivers keyed by the hashCode of their message; the same id is handed to the engine and
     * comes back in the send callbacks, and removeCallback takes a receiver out by it.
     */
    private ConcurrentHashMap<Integer, MessageReceiver> callbacks = new ConcurrentHashMap<>();
    /**
     * Set by onForeground; the next onMessageList or onError clears it and posts sync state 2, so
     * each foreground pass posts state 1 followed by a single state 2.
     */
    private boolean resumePending = false;
    /**
     * Last status seen. onSpeedLevel reads it so that no engine is switched in while offline.
     */
    private TXNetworkChangeManager.NetworkStatus networkStatus;

    private ImMessageService staffService;
    private ImDataManager dataService;
    private AbstractImEngine engine;

    private boolean started;

    /**
     * Registers for network changes with the application context and seeds networkStatus with the
     * current status, so onSpeedLevel has a value before the first change arrives.
     */
    public ImService() {
        staffService = ImServiceLocator.getInstance().getApiService();
        dataService = ImServiceLocator.getInstance().getDataService();
        Context context = AccountSession.getInstance().getContext().getApplicationContext();
        TXNetworkChangeManager.getInstance(context).addListener(this);
        networkStatus = TXNetworkChangeManager.getInstance(context).getNetworkStatus();
    }

    /**
     * Creates a WebSocketEngine lazily, so any call after releaseEngine builds a fresh one.
     * onSpeedLevel assigns the field directly when it wants a PollingEngine instead.
     */
    protected AbstractImEngine getEngine() {
        if (engine == null) {
            engine = new WebSocketEngine();
        }
        return engine;
    }

    public ImDatabaseManager getDatabase() {
        return dataService.getDatabase();
    }

    public boolean isStarted() {
        return started;
    }

    public void startService() {
        ChunkedLogger.debug("TXIMService", "startService");
        started = true;
        tasks = new ArrayList<TXAsyncTask>();
        TXIMUser user = AccountSession.getInstance().getUser();
        // The current user is refreshed on receiveExecutor, so it runs ahead of any received batch
        // queued later on the same executor.
        TXAsyncTask task = new UserUpdateTask(user).executeOnExecutor(receiveExecutor, this);
        tasks.add(task);
        SharePreferenceUtil sharePreferenceUtil =
                new SharePreferenceUtil(AccountSession.getInstance().getContext(), "tx-im-sdk");
        // The version from AccountSession is written to the "tx-im-sdk" preferences only when it
        // differs from the cached float; with nothing cached the default 0 is compared, so a
        // nonzero version is written on first start.
        if (sharePreferenceUtil.getFloatValue("CACHE_KEY_IM_VERSION", 0) !=
                AccountSession.getInstance().getVersion()) {
            sharePreferenceUtil.putFloat("CACHE_KEY_IM_VERSION",
                    AccountSession.getInstance().getVersion());
        }
        // Connecting last means started and the task list are already set when engine callbacks
        // begin.
        connectEngine();
    }

    /**
     * This service is set as sync, speed and, for WebSocket engines, connection listener before
     * start, so callbacks raised by start reach it. getEngine creates a WebSocketEngine when none
     * is held.
     */
    public void connectEngine() {
        getEngine().setListener(this);
        getEngine().setSpeedListener(this);
        if (getEngine() instanceof WebSocketEngine)
            ((WebSocketEngine) getEngine()).setConnectionListener(this);
        getEngine().start();
    }

    public void stopService() {
        ChunkedLogger.debug("TXIMService", "stopService");
        started = false;
        // The engine is released first so its listeners are detached; then the database is closed
        // and queued tasks are cancelled with interruption.
        releaseEngine();
        ImDatabaseManager database = getDatabase();
        if (database != null) {
            database.close();
        }
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                tasks.get(i).cancel(true);
            }
            tasks.clear();
        }
        // Receivers still waiting on a send are dropped; later engine results are ignored as well,
        // because started is now false.
        callbacks.clear();
    }

    /**
     * Stops the engine and detaches all three listeners before dropping the reference. A second
     * call does nothing because engine is then null.
     */
    public void releaseEngine() {
        if (engine != null) {
            engine.stop();
            engine.setListener(null);
            engine.setSpeedListener(null);
            if (engine instanceof WebSocketEngine)
                ((WebSocketEngine) engine).setConnectionListener(null);
            engine = null;
        }
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    public void sendMessage(TXIMMessage message, MessageReceiver receiver) {
        synchronized (this) {
            // 1: sending
            message.setStatus(1);
            int callbackId = message.hashCode();
            callbacks.put(callbackId, receiver);
            TXAsyncTask task = new SaveLocalMessageTask(message, callbackId).executeOnExecutor(sendExecutor, this);
            tasks.add(task);
        }
    }

    public void uploadAndSendMessage(TXIMMessage message, MessageReceiver receiver) {
        // Same registration as sendMessage, but runs SendMessageTask, which expects the message to
        // be stored and linked to a conversation already and uploads media only when its url is
        // empty.
        synchronized (this) {
            // 1: sending
            message.setStatus(1);
            int callbackId = message.hashCode();
            callbacks.put(callbackId, receiver);
            TXAsyncTask task = new SendMessageTask(message, callbackId).executeOnExecutor(sendExecutor, this);
            tasks.add(task);
        }
    }

    protected void onTaskFinished(TXAsyncTask task) {
        synchronized (this) {
            // Guarded for null because tasks is unset until startService.
            if (tasks != null) {
                tasks.remove(task);
            }
        }
    }

    public void onForeground() {
        // Does nothing unless started with a live engine. Restarts the engine, posts sync state 1
        // and requests a sync unless one is already running (syncState 1); onMessageList or
        // onError later posts state 2 because resumePending is set.
        if (!isStarted() || engine == null) {
            return;
        }
        ChunkedLogger.debug("TXIMService", "applicationDidEnterForeground");
        engine.start();
        resumePending = true;
        postSyncState(1);
        if (1 != syncState) {
            onSyncRequested();
        }
    }

    public void onBackground() {
        // Only stops the engine; the reference and its listeners stay, so onForeground can restart
        // the same engine.
        if (engine != null) {
            ChunkedLogger.debug("TXIMService", "applicationDidEnterBackground");
            engine.stop();
        }
    }

    public MessageReceiver removeCallback(int callbackId) {
        return callbacks.remove(callbackId);
    }

    public void postNewMessages(List<TXIMMessage> messages) {
        HistoryMessageList event = new HistoryMessageList();
        event.messages = messages;
        EventUtils.postEvent(event);
    }

    public void postConversations(List<TXIMConversation> conversations) {
        ConversationList event = new ConversationList();
        event.conversations = conversations;
        EventUtils.postEvent(event);
    }

    public void postSyncStart() {
        // Posts UnreadChangedEvent; ReceivedMessagesTask calls this before posting new or system
        // messages.
        EventUtils.postEvent(new UnreadChangedEvent());
    }

    public void postSyncEnd() {
        // Posts OrganUnreadChangedEvent; ReceivedMessagesTask calls this after posting
        // system-message updates.
        EventUtils.postEvent(new OrganUnreadChangedEvent());
    }

    public void postMessageUpdates(List<TXIMMessage> messages) {
        PendingMessageList event = new PendingMessageList();
        event.messages = messages;
        EventUtils.postEvent(event);
    }

    public void postSyncState(int state) {
        // The sync state travels in UnreadCounter.count: 1 while syncing, 2 when done.
        UnreadCounter event = new UnreadCounter();
        event.count = state;
        EventUtils.postEvent(event);
    }

    public void postUnreadChanged(int what) {
        // Carries the connection status from onStatusChanged in ConnectionStateEvent2.state.
        ConnectionStateEvent2 event = new ConnectionStateEvent2();
        event.state = what;
        EventUtils.postEvent(event);
    }


    /********************* MessageSendCallback ******************************/

    @Override
    public void onSendFailure(long localMessageId, ApiError error, int callbackId) {
        // Results arriving after stopService are dropped. The failure task runs on sendExecutor,
        // so it is ordered after every send-side task submitted before it.
        if (!isStarted()) {
            return;
        }
        synchronized (this) {
            TXAsyncTask task = new MessageFailedTask(localMessageId, ApiError2.from(error), callbackId).executeOnExecutor(
                    sendExecutor, this);
            tasks.add(task);
        }
    }

    @Override
    public void onSendSuccess(long localMessageId, TXIMSendMessageResultModel model,
                              int callbackId) {
        // As in onSendFailure: ignored when stopped, and queued on sendExecutor behind earlier
        // send-side tasks.
        if (!isStarted()) {
            return;
        }
        synchronized (this) {
            TXAsyncTask task = new MessageSentTask(localMessageId, model, callbackId).executeOnExecutor(
                    sendExecutor, this);
            tasks.add(task);
        }
    }

    @Override
    public void onUploadResult(long localMessageId, String localPath, TXIMUploadResultModel model,
                               int callbackId) {
        if (!isStarted()) {
            return;
        }
        synchronized (this) {
            // Loads the stored message by its local id, copies the upload's url and storageId into
            // its content, saves it, then sends it through the engine with the same callback id.
            // Types other than 1 and 2 are saved unchanged before sending.
            TXIMMessage message = getDatabase().getMessageDao().load(localMessageId);
            int msgType = message.getMsgType();
            // 1: image, 2: audio
            if (msgType == 1) {
                ImageContent content = (ImageContent) message.getContent();
                content.url = model.url;
                content.storageId = model.storageId;
                message.setContent(content);
            } else if (msgType == 2) {
                AudioContent content = (AudioContent) message.getContent();
                content.url = model.url;
                content.storageId = model.storageId;
                // Audio also moves the recorded file into the Music storage directory, named after
                // the uploaded url, and the content keeps the new path whenever a file is
                // returned.
                File newFile = saveMusicFile(localPath, content.url);
                if (newFile != null) {
                    content.fileName = newFile.getAbsolutePath();
                }
                message.setContent(content);
            }
            message.update();
            getEngine().sendMessage(message, this, callbackId);
        }
    }

    public File saveMusicFile(String localFilePath, String url) {
        // Returns null when no Music directory is available. If the local file exists it is
        // renamed to the Music directory under the url's name without extension, and the local
        // file is returned when renaming fails; otherwise an existing target file is reused, or an
        // empty one is created there.
        File dir = StorageUtils.getStorageDir(AccountSession.getInstance().getContext(), "Music");
        File file = null;
        if (dir == null) {
            return file;
        } else {
            file = new File(localFilePath);
            String fileName = ImFileUtils.fileNameWithoutExtension(url);
            if (file.exists()) {
                File newFile = new File(dir, fileName);
                if (file.renameTo(newFile)) {
                    file = newFile;
                }
            } else {
                File newFile = new File(dir, fileName);
                if (newFile.exists()) {
                    file = newFile;
                } else {
                    try {
                        newFile.getParentFile().mkdirs();
                        // A failed createNewFile is only printed; newFile is still returned.
                        newFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        file.deleteOnExit();
                    }
                    file = newFile;
                }
            }
            return file;
        }
    }

    /********************* MessageSyncListener ******************************/

    @Override
    public void onSyncRequested() {
        if (!isStarted()) {
            return;
        }
        synchronized (this) {
            // syncState 1 makes onForeground skip a second request until onMessageList or onError
            // sets it to 2.
            syncState = 1;
            TXAsyncTask task = new LastMessageIdTask().executeOnExecutor(mediaExecutor, this);
            tasks.add(task);
        }
    }

    @Override
    public void onMessageList(TXIMMessageListModel messageList) {
        // The sync counts as finished even when the service is stopped, so the state event is
        // posted before the started check.
        syncState = 2;
        if (resumePending) {
            resumePending = false;
            postSyncState(2);
        }
        if (!isStarted()) {
            return;
        }
        synchronized (this) {
            // A missing or empty list queues nothing; otherwise the batch is stored on
            // receiveExecutor, after any earlier user update.
            if (messageList.list != null && messageList.list.size() > 0) {
                TXAsyncTask task = new ReceivedMessagesTask(messageList.list).executeOnExecutor(receiveExecutor,
                        this);
                tasks.add(task);
            }
        }
    }

    @Override
    public void onError(ApiResult e) {
        // A failed sync also ends the syncing state, so onForeground can request again.
        syncState = 2;
        if (resumePending) {
            resumePending = false;
            postSyncState(2);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        postUnreadChanged(status);
    }


    /******************* data ******************/

    public RequestHandle getConversations(long ownerId, long ownerType, int conversationType,
                                              DataCallbacks.ModelCallback<TXIMConversation> callback) {
        // Every data method only forwards to ImDataManager and returns its request handle.
        return dataService.getConversation(ownerId, ownerType, conversationType, callback);
    }

    public RequestHandle getConversationById(long conversationId,
                                                 DataCallbacks.ModelCallback<TXIMConversation> callback) {
        return dataService.getConversationById(conversationId, callback);
    }

    public RequestHandle getNotificationConversation(long ownerId,
                                                     ServiceDataHelper.ModelCallback<TXIMConversation> callback) {
        return dataService.getNotificationConversation(ownerId, callback);
    }

    public RequestHandle deleteMessage(TXIMMessage message, ServiceDataHelper.DataBackCallback callback) {
        return dataService.deleteMessage(message, callback);
    }

    public RequestHandle markConversationRead(TXIMConversation conversation, DataCallbacks.DataBackCallback callback) {
        return dataService.markConversationRead(conversation, callback);
    }

    public RequestHandle markAllMessagesRead(TXIMConversation conversation, DataCallbacks.DataBackCallback callback) {
        return dataService.markAllMessagesRead(conversation, callback);
    }

    public RequestHandle markMessageRead(TXIMMessage message, DataCallbacks.DataBackCallback callback) {
        return dataService.markMessageRead(message, callback);
    }

    public RequestHandle markMessageReadIfUnread(TXIMMessage message, DataCallbacks.DataBackCallback callback) {
        return dataService.markMessageReadIfUnread(message, callback);
    }

    public RequestHandle getMessages(long conversationId, String localMessageId, int count,
                                         DataCallbacks.ListDataCallback<TXIMMessage> callback) {
        return dataService.getMessages(conversationId, localMessageId, count, callback);
    }

    public RequestHandle getUser(long userId, int userType, DataCallbacks.ModelCallback<TXIMUser> callback) {
        return dataService.getUser(userId, userType, callback);
    }

    public RequestHandle getUnreadNum(long userId, DataCallbacks.ModelCallback<TXIMUnreadNumModel> callback) {
        return dataService.getUnreadNum(userId, callback);
    }

    public RequestHandle getConversationUnreadNum(long loggedInUserId,
                                                      DataCallbacks.ModelCallback<TXIMUnreadNumModel> callback) {
        return dataService.getConversationUnreadNum(loggedInUserId, callback);
    }

    public RequestHandle clearConversationUnread(TXIMConversation conversation,
                                                     DataCallbacks.DataBackCallback callback) {
        return dataService.clearConversationUnread(conversation, callback);
    }

    public RequestHandle saveUser(long userId, int userType, int lastMsgType, String lastMsg,
                                      @NonNull String userName, @NonNull String userFace,
                                      @NonNull String userRole, DataCallbacks.DataBackCallback callback) {
        return dataService.saveUser(userId, userType, lastMsgType, lastMsg, userName, userFace,
                userRole, callback);
    }

    public RequestHandle removeUser(TXIMUser user, DataCallbacks.DataBackCallback callback) {
        return dataService.removeUser(user, callback);
    }

    public RequestHandle removeUsers(List<TXIMUser> users, DataCallbacks.DataBackCallback callback) {
        return dataService.removeUsers(users, callback);
    }

    public RequestHandle updateConversation(TXIMConversation conversation,
                                                        DataCallbacks.DataBackCallback callback) {
        return dataService.updateConversation(conversation, callback);
    }


    /******************* rpc ******************/

    public RequestHandle fetchSwitchStatus(ImBaseDataService.ImModelCallback<TXIMAssignModel> callback) {
        // The rpc methods forward to ImMessageService; the two switch-status calls pass this
        // service as the request tag, while the others pass the caller's tag.
        return staffService.fetchSwitchStatus(this, callback);
    }

    public RequestHandle updateSwitchStatus(int status, ImBaseDataService.ImCallback callback) {
        return staffService.updateSwitchStatus(this, status, callback);
    }

    public RequestHandle fetchConsultMessages(Object tag, long start, long from, int direction,
                                                          long to, int pageSize,
                                                          ImBaseDataService.ImModelCallback<TXIMStaffConsultMsgListModel> callback) {
        return staffService.fetchConsultMessages(tag, start, from, direction, to, pageSize,
                callback);
    }

    public RequestHandle fetchUserInfo(Object tag, long userId, int userType,
                                                   ImBaseDataService.ImModelCallback<TXIMUserModel> callback) {
        return staffService.fetchUserInfo(tag, userId, userType, callback);
    }


    /*************************************************************
     Speed Change Listener
     *************************************************************/

    @Override
    public void onSpeedLevel(int currentSpeedLevel) {
        ChunkedLogger.debug("TXIMService",
                "onNetworkQuality 1 > 2 > 3, quality : " + currentSpeedLevel);
        // With no network the engine is only released. onNetworkStatusChanged reconnects when the
        // network returns.
        if (networkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            ChunkedLogger.debug("TXIMService", "onNetworkQuality network status disconnected");
            releaseEngine();
            return;
        }
        // Level 3 moves a started WebSocket engine to polling. Any other level moves a started
        // polling engine back to WebSocket only once it has at least 10 heartbeats, so level 1
        // with 9 heartbeats keeps polling. Each swap releases the old engine first, which detaches
        // its listeners.
        switch (currentSpeedLevel) {
            case 3:
                if (engine != null && engine instanceof WebSocketEngine && isStarted()) {
                    releaseEngine();
                    // Assigned before connectEngine, because getEngine would otherwise create a
                    // WebSocketEngine.
                    engine = new PollingEngine();
                    ChunkedLogger.debug("TXIMService", "onNetworkQuality start TXIMHttpEngine");
                    connectEngine();
                }
                break;
            default:
                if (engine != null &&
                        engine instanceof PollingEngine &&
                        ((PollingEngine) engine).getHeartbeatCount() >= 10 &&
                        isStarted()) {
                    releaseEngine();
                    engine = new WebSocketEngine();
                    ChunkedLogger.debug("TXIMService", "onNetworkQuality start TXIMWebSocketEngine");
                    connectEngine();
                }
                break;
        }

    }

    /*************************************************************
     NetChange Listener
     *************************************************************/
    @Override
    public void onNetworkStatusChanged(TXNetworkChangeManager.NetworkStatus currentNetworkStatus) {
        networkStatus = currentNetworkStatus;
        // getEngine creates a WebSocketEngine when none is held, even if the service is not
        // started.
        getEngine().setNetworkStatus(networkStatus);
        if (isStarted()) {
            // While started, going offline releases the engine; any other status calls
            // connectEngine, which starts the current engine or a new WebSocketEngine.
            if (networkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
                ChunkedLogger.debug("TXIMService", "onNetWorkChanged disconnected");
                releaseEngine();
            } else {
                ChunkedLogger.debug("TXIMService", "onNetWorkChanged connected");
                connectEngine();
            }
        }
    }

}
