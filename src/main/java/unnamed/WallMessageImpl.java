/*
 * Presenter for a lesson's message list. It loads pages from TXWLService, restores each message's
 * on-wall flag from ids kept in ObjectCache under a per-lesson key, sends and pushes messages,
 * switches a student's speak permission and, on bus events, adds matching messages to the view
 * again. Fetched lists are processed in BackgroundJob.run and handed to the view in finish.
 * wallMessageIds is touched only inside synchronized(this) or the synchronized restoreOnWallState.
 * init must run before loads or addToWall, since it builds cacheKey and registers for events;
 * destroy cancels stored requests and unregisters.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRecallMessageListResultModel;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallMessageImpl implements WallMessageContract.WallMessagePresenter {

    private WallMessageContract.WallMessageView view;
    private TXWLService cache = TXWLService.getInstance();
    private RequestHandle loadTask;
    private RequestHandle sendTask;
    private RequestHandle pushTask;
    private RequestHandle allowTask;
    private RequestHandle forbidTask;
    /**
     * Passed as the first argument of requests; sendMessage and loadRecalledMessages reuse
     * loadLock, and forbidStudentSpeak reuses allowLock.
     */
    private Object loadLock = new Object();
    private Object pushLock = new Object();
    private Object allowLock = new Object();

    private long lessonId;
    /**
     * Null until read from the cache or created by the first addToWall; ids are appended in order
     * without a duplicate check.
     */
    private List<String> wallMessageIds;
    private String cacheKey;

    private int pageSize;

    public WallMessageImpl(WallMessageContract.WallMessageView view, long lessonId, int pageSize) {
        this.view = view;
        this.lessonId = lessonId;
        this.pageSize = pageSize;
        // Unlike the other presenters shown, the constructor does not call init, so cacheKey stays
        // null until init is called.
        this.view.onBind(this);
    }

    @Override
    public void init() {
        // For lessonId 42 the key is "txwl.cache.key.on.wall.message.42", so each lesson keeps its
        // own list.
        cacheKey = "txwl.cache.key.on.wall.message." + lessonId;
        EventUtils.registerEvent(this);
    }

    @Override
    public void loadMessages(TXWLMessageModel newest) {

        // A null newest leaves index at 0, which selects the first-page branch below.
        long index = 0;
        if (newest != null) {
            index = newest.index;
        }

        if (index == 1) {

            // An index of 1 sends no request: the view gets a null list with load type 2, the type
            // older-page loads use.
            this.view.showMessages(null, 2);

        } else if (index == 0) {

            // First pages ask for 50 messages by count and report load type 1.
            loadTask = this.cache.fetchMessagesByCount(loadLock, lessonId, 50, new ApiCallbacks.ListCallback<TXWLMessageModel>() {
                @Override
                public void onListResult(ApiError apiError, final List<TXWLMessageModel> chatList, Object params) {

                    if (0L == apiError.code) {
                        ImageTaskUtils.runJob(new BackgroundJob() {

                            @Override
                            public void run() {
                                // On-wall flags are set in run(), before finish() passes the
                                // list to the view, so rows show the stored state on first
                                // display.
                                restoreOnWallState(chatList);
                            }

                            @Override
                            public void finish() {
                                view.showMessages(chatList, 1);

                            }
                        });

                    } else {

                        // Load type 1 here matches the showMessages call on success.
                        view.showLoadError(apiError.code, apiError.msg, 1);
                    }
                }
            });

        } else {

            // Older pages are anchored at the given index.
            loadTask = this.cache.fetchMessagesBefore(loadLock, lessonId, index, new ApiCallbacks.ListCallback<TXWLMessageModel>() {
                @Override
                public void onListResult(ApiError apiError, final List<TXWLMessageModel> chatList, Object params) {

                    if (0L == apiError.code) {
                        ImageTaskUtils.runJob(new BackgroundJob() {

                            @Override
                            public void run() {
                                restoreOnWallState(chatList);
                            }

                            @Override
                            public void finish() {
                                // Older pages report load type 2, matching the error path below.
                                view.showMessages(chatList, 2);
                            }
                        });

                    } else {

                        view.showLoadError(apiError.code, apiError.msg, 2);
                    }
                }
            });

        }
     }

    @Override
    public void sendMessage(String content) {

        if (!StringUtils.isEmpty(content)) {

            this.view.showLoading();

            // lessonId is set before sending; on success the server's id and index are copied in,
            // so later on-wall matching (by id) and push matching (by index) use server values.
            final TXWLMessageModel message = MessageFactory.createPrivateTextMessage(content);
            message.lessonId = lessonId;
            // Sent with resendMessage under loadLock; the handle is kept in sendTask for destroy.
            sendTask = this.cache.resendMessage(loadLock, message, new ApiCallbacks.ApiCallback<TXWLMessageModel>() {
                @Override
                public void onModelResult(ApiError apiError, TXWLMessageModel ack, Object params) {

                    view.hideLoading();

                    if (0L == apiError.code) {

                        message.id = ack.id;
                        message.index = ack.index;
                        view.onMessageSent(message);

                    } else {

                        view.showError(apiError.msg);
                    }

                }
            });
        }

    }

    @Override
    public void pushMessage(final TXWLMessageModel message) {

        this.view.showLoading();

        pushTask = this.cache.recallMessage(pushLock, message, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiError apiError, Object params) {

                view.hideLoading();

                if (0L == apiError.code) {

                    // On success the same object goes to the view and into a posted MessageEvent.
                    view.addMessage(message);

                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.message = message;
                    EventUtils.postEvent(messageEvent);

                } else {

                    // Fatal errors use the default error display; others go to the view with their
                    // code.
                    if (apiError.isFatal()) {
                        apiError.showDefaultError();
                    } else {
                        view.showOperationError(apiError.code, apiError.msg);
                    }
                }
            }
        });

    }

    @Override
    public void addToWall(TXWLMessageModel message) {

        if (message != null) {

            // Set on the object first so view.updateMessage shows it.
            message.isOnWall = true;

            synchronized (this) {
                // Loads the cached ids first so the new id is appended to them: with ["a","b"]
                // cached, adding "c" stores ["a","b","c"], whereas starting from null would
                // overwrite the cache with ["c"].
                restoreOnWallState(null);
                if (wallMessageIds == null) {
                    wallMessageIds = new ArrayList<>();
                }
                wallMessageIds.add(message.id);
                // The whole list is rewritten to the cache on every add.
                ObjectCache.getInstance().put(cacheKey, JsonUtils.toJson(wallMessageIds));
            }

            view.updateMessage(message);
        }

    }

    @Override
    public void allowStudentSpeak(final TXWLMessageModel message) {

        if (message != null) {

            this.view.showAllowLoading();

            // Keyed by the sender's openId; on success every message from that sender is updated,
            // not only this one.
            allowTask = this.cache.requestByIdAndTypeOn(allowLock, lessonId, message.openId, new ApiCallbacks.DataCallback() {
                @Override
                public void onDataBack(ApiError apiError, Object params) {

                    view.hideLoading();

                    if (0L == apiError.code) {

                        updateStudentStatus(message.openId, 1);
                        view.showAllowedName(message.senderName);

                    } else {

                        if (apiError.isFatal()) {
                            apiError.showDefaultError();
                        } else {
                            view.showAllowError(apiError.code, apiError.msg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void forbidStudentSpeak(final TXWLMessageModel message) {

        if (message != null) {

            this.view.showForbidLoading();

            forbidTask = this.cache.requestByIdAndTypeOff(allowLock, lessonId, message.openId, new ApiCallbacks.DataCallback() {
                @Override
                public void onDataBack(ApiError apiError, Object params) {

                    view.hideLoading();

                    if (0L == apiError.code) {

                        updateStudentStatus(message.openId, 0);
                        view.onForbidden();

                    } else {

                        if (apiError.isFatal()) {
                            apiError.showDefaultError();
                        } else {
                            view.showForbidError(apiError.code, apiError.msg);
                        }
                    }
                }
            });
        }

    }

    /**
     * Called through the registration made in init.
     */
    public void onEventMainThread(OnlineIdsEvent event) {
        restoreRecalledMessages(event.ids);
    }

    public void onEventMainThread(ConnectionStateEvent event) {

        // Only state 2 triggers a fetch of the push list; other states are ignored.
        if (2 == event.state) {
            loadRecalledMessages();
        }
    }

    private void loadRecalledMessages() {
        // No handle is stored for this request, and failures are dropped without telling the view.
        cache.fetchRecallMessages(loadLock, lessonId, new ApiCallbacks.ApiCallback<TXWLRecallMessageListResultModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXWLRecallMessageListResultModel resultModel, Object params) {

                if (0L == apiError.code && resultModel != null) {
                    restoreRecalledMessages(resultModel.recallMessageIdList);
                }
            }
        });
    }

    private void restoreRecalledMessages(final List<Long> ids) {

        // An empty or null id list does nothing.
        if (ids == null || ids.size() == 0) {
            return;
        }

        // A copy of the view's list holds the same message objects the view is showing, so the
        // loop below reads them without touching the view's list.
        final List<TXWLMessageModel> messages = view.getMessages() == null ? null : new ArrayList<>(view.getMessages());
        if (messages == null || messages.size() == 0) {
            return;
        }

        ImageTaskUtils.runJob(new BackgroundJob() {

            // A field of the job so run and finish share the matches.
            List<TXWLMessageModel> found = new ArrayList<>();

            @Override
            public void run() {

                // Takes the first message whose index equals each id. Matches are passed to the
                // view only in finish(), after the scan.
                for (long id : ids) {

                    // found follows the order of ids, not of the list: ids [9, 5] against messages
                    // with indexes 5, 7 and 9 give the index-9 message first, and an id with no
                    // match adds nothing.
                    for (TXWLMessageModel message : messages) {

                        if (message.index == id) {
                            found.add(message);
                            break;
                        }
                    }
                }

            }

            @Override
            public void finish() {

                for (TXWLMessageModel message : found) {

                    // These are messages the view already holds; they are passed to addMessage
                    // again.
                    view.addMessage(message);
                }
            }
        });

    }

    // Marks messages whose ids are cached as already on the wall.
    private synchronized void restoreOnWallState(List<TXWLMessageModel> messages){

        // Read from the cache once; if the entry is empty or does not parse as an array, the list
        // stays null and the next call tries again.
        if (wallMessageIds == null) {
            String json = ObjectCache.getInstance().get(cacheKey, (String) null);
            if (!StringUtils.isEmpty(json)) {

                JsonArray array = JsonUtils.parseArray(json);
                if (array != null && array.isJsonArray()) {

                    wallMessageIds = new ArrayList<>();

                    int size = array.size();
                    for (int i = 0; i < size; i++) {

                        String id = JsonUtils.getString(array, i, "");
                        wallMessageIds.add(id);
                    }
                }
            }

        }

        if (wallMessageIds != null && messages != null) {

            for (TXWLMessageModel message : messages) {
                // Only ever sets the flag to true; flags already set are never cleared here.
                if (!message.isOnWall && wallMessageIds.contains(message.id)) {
                    message.isOnWall = true;
                }
            }
        }
    }

    private void updateStudentStatus(String openId, int status) {

        // Walks the view's own list, not a copy, so the list must be non-null and every message's
        // openId must be non-null for equals.
        List<TXWLMessageModel> messages = view.getMessages();

        for (TXWLMessageModel message : messages) {

            if (message.openId.equals(openId)) {

                message.setStudentStatus(status);
            }
        }
    }

    @Override
    public void destroy() {

        if (loadTask != null) {
            loadTask.cancel();
        }

        if (sendTask != null) {
            sendTask.cancel();
        }

        if (pushTask != null) {
            pushTask.cancel();
        }

        if (allowTask != null) {
            allowTask.cancel();
        }

        if (forbidTask != null) {
            forbidTask.cancel();
        }

        // Cleared after cancelling, just as the other presenters drop their lock in destroy.
        loadLock = null;
        pushLock = null;
        allowLock = null;

        // Pairs with the registration in init.
        EventUtils.unRegisterEvent(this);
    }
}
