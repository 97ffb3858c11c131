/*
 * Singleton that keeps the cached room, wraps the API client for room, lesson, message and
 * audience requests, and runs one live message engine at a time. Several room calls that succeed
 * edit the in-memory room and write it back to CacheManager under one key, which the constructor
 * reads at start. Outgoing messages and their callbacks sit in two maps keyed by msgKey. The
 * engine's send, failure and upload callbacks look them up, set a status and complete each
 * callback at most once. init must run first, because those callbacks act only when isInitialized
 * is true.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceCountModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceListResultModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudioMessageBodyModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLBlackboardImageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLImageMessageBodyModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLInviteCardModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMediaModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRecallMessageListResultModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLShareModel;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ApiCallbacks.ApiCallback;
import unnamed.ApiCallbacks.DataCallback;
import unnamed.ApiCallbacks.ListCallback;

/**
 * 数据访问 ,同时只能有一个房间开播
 */
public class TXWLService implements MessageCallback, EngineListener, TXNetworkChangeManager.NetworkChangeListener {
    /**
     * Last status from TXNetworkChangeManager; null until init or a change notice sets it.
     */
    private TXNetworkChangeManager.NetworkStatus networkStatus;
    /**
     * Set true only by init and never reset; the send and upload callbacks and onStart do nothing
     * until then.
     */
    private boolean networkReady;

    /**
     * In-memory room, read from the cache at construction and replaced or edited by successful
     * room requests; null when nothing is cached or after clearRoom.
     */
    private TXWLRoomModel room;
    private LiveApiClient api;
    private AbstractEngine engine;
    /**
     * Send callbacks keyed by msgKey: sendMessage adds them, a send success or failure removes
     * one, and stopEngine clears them all.
     */
    private ConcurrentHashMap<String, SendCallback> pendingCallbacks;
    /**
     * Messages being sent, keyed by msgKey; entries stay after a send completes and are cleared
     * only by stopEngine.
     */
    public ConcurrentHashMap<String, TXWLMessageModel> messages;

    /**
     * Plain objects used as request tokens: roomLock for the online and offline requests,
     * lessonLock for fetchRoom.
     */
    private Object roomLock;
    private Object lessonLock;

    private TXWLService() {
        api = RepositoryProvider.getInstance().getRepository();
        pendingCallbacks = new ConcurrentHashMap<>();
        messages = new ConcurrentHashMap<>();

        roomLock = new Object();
        lessonLock = new Object();
        // The cached room is read here, so getRoomId already works before any fetchRoom.
        loadRoom();

    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call and only once, because
     * class initialisation is serialised.
     */
    static class InstanceHolder {
        public final static TXWLService INSTANCE = new TXWLService();
    }

    public static TXWLService getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Registers for network changes, reads the current status and marks the service ready.
     */
    public void init(Context context) {
        TXNetworkChangeManager.getInstance(context).addListener(this);
        networkStatus = TXNetworkChangeManager.getInstance(context).getNetworkStatus();
        networkReady = true;
    }

    public boolean isInitialized() {
        return networkReady;
    }

    public Context getContext() {
        return AppContextHolder.getInstance().getAppContext();
    }

    public TXNetworkChangeManager.NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    //===============录播房间相关,begin================
    public void clearRoom() {
        // Only the in-memory copy is dropped; the cache entry remains, so loadRoom brings it back.
        this.room = null;
    }

    public TXWLRoomModel loadRoom() {
        // The room becomes whatever the cache returns for this key, replacing any room held in
        // memory.
        room = CacheManager.getInstance().get("txwl.cache.key.room", TXWLRoomModel.class);
        return room;
    }

    public long getRoomId() {
        // 0 and null stand for no room; lesson page requests then go out with room id 0.
        return null == room ? 0 : room.id;
    }

    public String getRoomUrl() {
        return null == room ? null : room.roomUrl;
    }

    public String getGuideUrl() {
        return null == room ? null : room.guideUrl;
    }

    public String getRoomName() {
        return null == room ? null : room.name;
    }

    public RequestHandle fetchRoom(final ApiCallback<TXWLRoomModel> callback) {
        return api.fetchRoom(lessonLock, new ApiCallback<TXWLRoomModel>() {
            @Override
            public void onModelResult(ApiResult result, TXWLRoomModel model, Object requestToken) {
                // Only a code 0 result carrying a model replaces room and rewrites the cache; the
                // caller's callback runs afterwards in every case. lessonLock, not a caller's
                // token, is sent as the request token.
                if (0L == result.code && null != model) {
                    room = model;
                    CacheManager.getInstance().put("txwl.cache.key.room", room);
                }

                if (null != callback) {
                    callback.onModelResult(result, model, requestToken);
                }
            }
        });
    }

    public RequestHandle fetchRoomDetail(Object requestToken, final ApiCallback<TXWLRoomModel> callback) {
        return api.fetchRoomDetail(requestToken, new ApiCallback<TXWLRoomModel>() {
            @Override
            public void onModelResult(ApiResult result, TXWLRoomModel model, Object requestToken) {
                // Here the caller is told first and only then is the cached room's name updated,
                // so the callback still sees the old name; nothing is stored when no room is
                // loaded.
                if (null != callback) {
                    callback.onModelResult(result, model, requestToken);
                }
                if (0L == result.code && null != room && null != model) {
                    room.name = model.name;
                    CacheManager.getInstance().put("txwl.cache.key.room", room);
                }
            }
        });
    }

    public RequestHandle fetchLessonPage(
            Object requestToken, long startId, ListCallback<TXWLLessonModel> callback) {
        // Lesson type 0 here; fetchHiddenLessonPage passes 1 and the search passes -1 with its
        // key, all for the current room id.
        return api.fetchLessonPage(requestToken, getRoomId(), 0, null, startId, callback);
    }

    public RequestHandle fetchHiddenLessonPage(
            Object requestToken, long startId, ListCallback<TXWLLessonModel> callback) {
        return api.fetchLessonPage(requestToken, getRoomId(), 1, null, startId, callback);
    }

    public RequestHandle fetchLessonPageBySearch(
            Object requestToken, String searchKey, long startId, ListCallback<TXWLLessonModel> callback) {
        return api.fetchLessonPage(requestToken, getRoomId(), -1, searchKey, startId, callback);
    }

    public RequestHandle requestRoomByCode(Object requestToken, final String code, final DataCallback callback) {
        return api.requestByCode(requestToken, code, null,null, callback);
    }

    public RequestHandle updateRoomName(Object requestToken, final String name, final DataCallback callback) {
        // The name goes in the first place, which the room update sends as field 1 (the name); on
        // success it is stored as the room name.
        return api.requestByCode(requestToken, name, null,null, new DataCallback() {
            @Override
            public void onDataBack(ApiResult result, Object o) {
                if (null != callback) {
                    callback.onDataBack(result, o);
                }
                // The caller's callback runs before the cached room changes, and with no room
                // loaded nothing is stored.
                if (0L == result.code && null != room) {
                    room.name = name;
                    CacheManager.getInstance().put("txwl.cache.key.room", room);
                }
            }
        });
    }

    public RequestHandle updateRoomDescription(Object requestToken, String description, final DataCallback callback) {
        // Unlike the name and the logo, the description is not copied into the cached room.
        return api.requestByCode(requestToken, null, null,description, callback);
    }

    /**
     * Sends the room's new logo url; on success the cached room keeps it too.
     */
    public RequestHandle setRoomLogo(Object requestToken, final String logoUrl, final ServiceDataHelper.DataBackCallback callback) {
        return api.requestByCode(requestToken, null, logoUrl, null, new DataCallback() {
            @Override
            public void onDataBack(ApiResult result, Object o) {
                if (null != callback) {
                    callback.onDataBack(result, o);
                }
                // As with the name, the cache changes only after the caller's callback and only
                // when a room is loaded.
                if (0L == result.code && null != room) {
                    room.logoUrl = logoUrl;
                    CacheManager.getInstance().put("txwl.cache.key.room", room);
                }
            }
        });
    }

    public RequestHandle createLesson(Object requestToken, TXWLLessonModel newLesson, final ApiCallback<TXWLLessonModel> callback) {
        // The caller's model is changed in place to carry the current room id; startTime must not
        // be null because its millis are sent.
        newLesson.roomId = getRoomId();
        return api.createLesson(requestToken, newLesson.roomId, newLesson.name, newLesson.description, newLesson.logoUrl, newLesson.logoStorageId, newLesson.startTime.getMillis(), newLesson.password, callback);
    }

    public RequestHandle fetchShare(Object requestToken, long lessonId, ApiCallback<TXWLShareModel> callback) {
        return api.fetchShareInfo(requestToken, lessonId, callback);
    }

    public RequestHandle fetchLesson(Object requestToken, long lessonId, ApiCallback<TXWLLessonModel> callback) {
        return api.fetchLesson(requestToken, lessonId, callback);
    }

    public RequestHandle updateLessonName(Object requestToken, long lessonId, String name, long startTime, DataCallback callback) {
        // Sends the name and the start time and leaves the other places null or 0.
        return api.updateLesson(requestToken, lessonId, name, startTime, null, null, 0, callback);
    }

    public RequestHandle updateLessonDescription(Object requestToken, long lessonId, String description, DataCallback callback) {
        // The description goes in the place the lesson update sends as field 4, as the room's
        // update sends its description; the place before it (field 2) is the logo's.
        return api.updateLesson(requestToken, lessonId, null, 0, null, description, 0, callback);
    }

    public RequestHandle updateLessonPassword(Object requestToken, long lessonId, String password, DataCallback callback) {
        // Uses updateLessonState with flag 1, the same call setLessonState makes with a notice
        // instead of a password.
        return api.updateLessonState(requestToken, lessonId, 1, password, callback);
    }

    public RequestHandle updateLessonStart(Object requestToken, long lessonId, long startTime, DataCallback callback) {
        // Only the start time is set; the other places stay null or 0.
        return api.updateLesson(requestToken, lessonId, null, 0, null, null, startTime, callback);
    }

    public RequestHandle updateLessonLogo(Object requestToken, long lessonId, String logoUrl, long logoStorageId, ServiceDataHelper.DataBackCallback callback) {
        // Both the logo url and its storage id are sent; the name and description stay null.
        return api.updateLesson(requestToken, lessonId, null, logoStorageId, logoUrl, null, 0, callback);
    }

    public RequestHandle closeLesson(Object requestToken, long lessonId, DataCallback callback) {
        return api.closeLesson(requestToken, lessonId, callback);
    }

    public RequestHandle endLesson(Object requestToken, long lessonId, DataCallback callback) {
        return api.endLesson(requestToken, lessonId, callback);
    }

    public RequestHandle fetchInviteCard(Object requestToken, long lessonId, ApiCallback<TXWLInviteCardModel> callback) {
        return api.fetchInviteCard(requestToken, lessonId, callback);
    }

    public RequestHandle hideLessonOnServer(Object requestToken, long lessonId, DataCallback callback) {
        // Status 1 here, 0 in displayLessonOnServer; MineLessonPresenter sets the lesson's status
        // to the same value on success.
        return api.queryLessonStatus(requestToken, lessonId, 1, callback);

    }

    public RequestHandle displayLessonOnServer(Object requestToken, long lessonId, DataCallback callback) {
        return api.queryLessonStatus(requestToken, lessonId, 0, callback);
    }

    public RequestHandle clearLessonState(Object requestToken, long lessonId, DataCallback callback) {
        // Flag 0 with empty text; setLessonState sends flag 1 with the notice.
        return api.updateLessonState(requestToken, lessonId, 0, "", callback);
    }

    public RequestHandle setLessonState(Object requestToken, long lessonId, String notice, DataCallback callback) {
        return api.updateLessonState(requestToken, lessonId, 1, notice, callback);

    }

    public RequestHandle fetchLatestMessages(Object requestToken, long lessonId, ListCallback<TXWLMessageModel> callback) {
        // Passes 0 and 50 where fetchMessagesByCount passes 1 and the caller's count.
        return api.fetchMessages(requestToken, lessonId, 0, 50, callback);
    }

    public RequestHandle fetchMessagesByCount(
            Object requestToken, long lessonId, int count, ListCallback<TXWLMessageModel> callback) {
        return api.fetchMessages(requestToken, lessonId, 1, count, callback);
    }

    public RequestHandle fetchMessagesSince(
            Object requestToken, long lessonId, long pageStartId, ListCallback<TXWLMessageModel> callback) {
        return api.fetchMessagesSince(requestToken, lessonId, pageStartId, 0, 1, callback);
    }

    public RequestHandle fetchMessagesByDirection(
            Object requestToken, long lessonId, long pageStartId, int direction, ListCallback<TXWLMessageModel> callback) {
        // Direction 0 uses the since request and any other value the before request; both pass 1,
        // 1, where fetchMessagesSince passes 0, 1 and fetchMessagesBefore passes 0, 0.
        return (0 == direction)
                ? api.fetchMessagesSince(requestToken, lessonId, pageStartId, 1, 1, callback)
                : api.fetchMessagesBefore(requestToken, lessonId, pageStartId, 1, 1, callback);
    }


    public RequestHandle fetchMessagesBefore(
            Object requestToken, long lessonId, long pageStartId, ListCallback<TXWLMessageModel> callback) {
        return api.fetchMessagesBefore(requestToken, lessonId, pageStartId, 0, 0, callback);
    }

    public RequestHandle sendMessageNoResult(Object requestToken, TXWLMessageModel message, DataCallback callback) {
        return api.sendMessageNoResult(requestToken, message, callback);
    }


    public RequestHandle resendMessage(Object requestToken, TXWLMessageModel message, final ApiCallback<TXWLMessageModel> callback) {
        return api.resendMessage(requestToken, message, callback);
    }

    public RequestHandle recallMessage(Object requestToken, TXWLMessageModel message, DataCallback callback) {
        return api.recallMessage(requestToken, message, callback);
    }

    public RequestHandle fetchBlackboardImages(Object requestToken, long lessonId, final ListCallback<TXWLBlackboardImageModel> callback) {
        return api.fetchBlackboardImages(requestToken, lessonId, callback);
    }

    public RequestHandle sendLessonNotice(Object requestToken, long lessonId, String notice, DataCallback callback) {
        return api.sendLessonNotice(requestToken, lessonId, notice, callback);
    }

    public RequestHandle fetchAudienceList(Object requestToken, long lessonId, int type, long minUserId, final ApiCallback<TXWLAudienceListResultModel> callback) {
        return api.fetchAudienceList(requestToken, lessonId, type, minUserId, callback);
    }

    public RequestHandle fetchAudienceCount(Object requestToken, long lessonId, final ApiCallback<TXWLAudienceCountModel> callback) {
        return api.fetchAudienceCount(requestToken, lessonId, callback);
    }

    public RequestHandle requestByToken(Object requestToken, String token, DataCallback callback) {
        return api.requestByToken(requestToken, token, callback);
    }

    public RequestHandle requestByTokenAndType(Object requestToken, String token, int type, DataCallback callback) {
        return api.requestByTokenAndType(requestToken, token, type, callback);
    }
    public RequestHandle requestByIdAndTypeOn(Object requestToken, long id, String token, DataCallback callback) {
        // Flag 1 here, 0 in requestByIdAndTypeOff.
        return api.requestByIdAndType(requestToken, id, token, 1, callback);
    }

    public RequestHandle requestByIdAndTypeOff(Object requestToken, long id, String token, DataCallback callback) {
        return api.requestByIdAndType(requestToken, id, token, 0, callback);
    }
    public RequestHandle requestLessonOnline(long lessonId) {
        // roomLock is the token and no callback is given, so the result is reported to no one;
        // type 0 here, 1 for offline.
        return api.requestByTypeAndId(roomLock, 0, lessonId, null);
    }

    public RequestHandle requestLessonOffline(long lessonId) {
        return api.requestByTypeAndId(roomLock, 1, lessonId, null);
    }

    public RequestHandle fetchRecallMessages(Object requestToken, long lessonId, final ApiCallback<TXWLRecallMessageListResultModel> callback) {
        // 0 here, 1 in fetchRecallMessagesNext.
        return api.fetchRecallMessages(requestToken, lessonId, 0, callback);
    }

    public RequestHandle fetchRecallMessagesNext(Object requestToken, long lessonId, final ApiCallback<TXWLRecallMessageListResultModel> callback) {
        return api.fetchRecallMessages(requestToken, lessonId, 1, callback);
    }
    //===============录播房间相关,end================

    //===============录播server相关,begin================
    public ShareContent toShareContent(TXWLShareModel shareModel) {
        // Both url and siteUrl take shareUrl, and content becomes the text.
        ShareContent shareContent = new ShareContent();
        shareContent.title = shareModel.title;
        shareContent.text = shareModel.content;
        shareContent.imageUrl = shareModel.imageUrl;
        shareContent.url = shareModel.shareUrl;
        shareContent.siteUrl = shareModel.shareUrl;
        return shareContent;
    }

    // 可以在应用生命周期中开始
    public void startEngine(long lessonId) {
        // The same lesson already running means nothing to do; a different running lesson is
        // stopped first, which also sends its offline request and clears pending callbacks and
        // messages.
        if(engine !=null&& engine.isRunning()){
            if(engine.getRoomId() ==lessonId){
                return;
            }else{
                stopEngine(engine.getRoomId());
            }
        }
        ChunkedLogger.debug("TXWLService","startEngine lessonId "+lessonId);
        // A fresh engine each time; the service is its listener, so message, count, send and
        // upload callbacks land in the methods below.
        engine = new SocketEngine(lessonId);
        engine.setListener(this);
        engine.start();
        // The online request goes out after the engine starts; stopEngine sends the offline one
        // before stopping it.
        requestLessonOnline(lessonId);
    }

    // 可以在应用生命周期中结束
    public void stopEngine(long lessonId) {
        ChunkedLogger.debug("TXWLService","stopEngine");
        // The offline request goes out even when no engine is running.
        requestLessonOffline(lessonId);
        if(engine!=null&&engine.isRunning()){
            engine.stop();
        }
        // Pending callbacks are discarded without being called, and a send still in flight finds
        // no stored message when it returns.
        pendingCallbacks.clear();
        messages.clear();
        engine = null;
    }

    /**
     * 发送消息服务
     */
    public void sendMessage(TXWLMessageModel message, SendCallback callback) {
        // Both maps are filled before dispatch, so a reply from the engine can find the message; a
        // repeated msgKey replaces the earlier entry.
        messages.put(message.msgKey, message);
        pendingCallbacks.put(message.msgKey, callback);
        // Type 0 is sent at once; types 1 and 2 are uploaded first when their body has no url yet,
        // and onMediaUploaded then sends them. Other types, and anything when no engine exists,
        // stay stored but are not sent.
        switch (message.getType()) {
            case 0:
                if (null != engine) {
                    engine.sendMessage(message, this);
                }

                break;

            case 1:
                if (StringUtils.isEmpty(((TXWLImageMessageBodyModel) message.messageBody).url)) {
                    if (null != engine) {
                        engine.uploadMedia(message, this);
                    }
                } else {
                    if (null != engine) {
                        engine.sendMessage(message, this);
                    }
                }
                break;
            case 2:
                if (StringUtils.isEmpty(((TXWLAudioMessageBodyModel) message.messageBody).url)) {
                    if (null != engine) {
                        engine.uploadMedia(message, this);
                    }
                } else {
                    if (null != engine) {
                        engine.sendMessage(message, this);
                    }
                }
                break;
        }
    }

    /**
     * Removing the entry means each callback is handed out at most once; null when none is stored.
     */
    public SendCallback removeCallback(String key) {
        return pendingCallbacks.remove(key);
    }

    public void postMessageListEvent(List<TXWLMessageModel> items) {
        MessageListEvent event = new MessageListEvent();
        event.messages = items;
        EventUtils.postEvent(event);
    }

    public void postMessageCountEvent(int added) {
        CountEvent countEvent = new CountEvent();
        countEvent.count = added;
        EventUtils.postEvent(countEvent);
    }

    /**
     * MineLessonPresenter, registered with EventUtils, handles EngineEvent by refreshing its
     * lesson list.
     */
    public void postEngineEvent() {
        EngineEvent event = new EngineEvent();
        EventUtils.postEvent(event);
    }

    //===============录播server相关,end================


    @Override
    public void onStart() {
        // Asks the engine for messages only after init and while an engine exists.
        if (isInitialized() && null != engine) {
            engine.fetchMessages();
        }
    }

    @Override
    public void onMessagesReceived(List<TXWLMessageModel> messages) {
        postMessageListEvent(messages);
    }

    @Override
    public void onCountChanged(int added) {
        postMessageCountEvent(added);
    }

    @Override
    public void onSendSuccess(String localId, TXWLMessageModel message) {
        if (isInitialized()) {
            // localId is the msgKey stored by sendMessage; a message not found here, e.g. after
            // stopEngine, is ignored.
            TXWLMessageModel originMessage = messages.get(localId);

            if(originMessage != null) {

                // Status 2 marks success; the server's index and id are copied onto the stored
                // message, and the callback gets that stored message with error code 0.
                originMessage.setStatus(2);
                originMessage.index = message.index;
                originMessage.id = message.id;
                SendCallback callback = removeCallback(localId);
                if (null != callback) {
                    callback.onResult(originMessage, ApiError.ofCode(0L));
                }
            }
        }
    }

    @Override
    public void onSendFailure(String localId, ApiError error) {
        if (isInitialized()) {
            TXWLMessageModel originMessage = messages.get(localId);
            if (null != originMessage) {
                // Status 3 marks failure; the stored message and the engine's error go to the
                // callback.
                originMessage.setStatus(3);
                SendCallback callback = removeCallback(localId);
                if (null != callback) {
                    callback.onResult(originMessage, error);
                }
            }
        }
    }

    @Override
    public void onMediaUploaded(String localId, String path, TXWLMediaModel media) {
        if (isInitialized()) {
            TXWLMessageModel message = messages.get(localId);

            if (null != message) {
                // The uploaded media's url and id are written into the body; for audio the file at
                // path goes through moveToMusicDir, and filePath is set only when that returns a
                // file.
                switch (message.getType()) {
                    case 1:
                        TXWLImageMessageBodyModel messageBody = (TXWLImageMessageBodyModel) message.messageBody;
                        messageBody.url = media.url;
                        messageBody.id = media.id;
                        break;
                    case 2:
                        TXWLAudioMessageBodyModel messageBody1 = (TXWLAudioMessageBodyModel) message.messageBody;
                        messageBody1.url = media.url;
                        messageBody1.id = media.id;
                        File moved = api.moveToMusicDir(path, messageBody1.url);
                        if (null != moved) {
                            messageBody1.filePath = moved.getAbsolutePath();
                        }
                        break;
                }

                // Second step of the two-step send: the message now has a url and goes to the
                // engine, and its callback stays pending until success or failure.
                if (null != engine) {
                    engine.sendMessage(message,this);
                }

            }
        }
    }

    @Override
    public void onNetworkStatusChanged(TXNetworkChangeManager.NetworkStatus status) {
        // Stored even before init and passed on to the engine, if one exists.
        networkStatus = status;
        if (null != engine) {
            engine.onNetworkStatusChanged(status);
        }
    }
}
