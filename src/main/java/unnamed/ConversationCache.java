package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUserModel;

import unnamed.DataCallbacks.ListDataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * In-memory conversations keyed by conversation id. All mutators are no-ops until a load has
 * succeeded.
 */
public class ConversationCache {

    private HashMap<Long, TXIMConversation> conversations;
    private RequestHandle loadTask;

    private boolean loaded = false;

    private ConversationCache() {
        conversations = new HashMap<>();
    }

    public static ConversationCache getInstance() {
        return Holder.INSTANCE;
    }

    public void reload() {
        fetchConversations(null);
    }

    /**
     * Cancels the pending load and marks the cache unloaded, so mutators stop until the next
     * successful fetch.
     */
    public void clear() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        loaded = false;
        conversations.clear();
    }

    public void refresh() {
        fetchConversations(new ListDataCallback<TXIMConversation>() {
            @Override
            public void onListResult(ApiError error, List<TXIMConversation> list, Object extraData) {
                // An event is posted only on success; errors are dropped.
                if (error.code == 0) {
                    EventUtils.postEvent(new ConversationList());
                }
            }
        });
    }

    private RequestHandle fetchConversations(final ListDataCallback<TXIMConversation> callback) {
        // Only the latest request may fill the cache, so any earlier one is cancelled first.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }

        TXIMUser user = ImLiveSdkManager.getInstance().getUser();
        // With no SDK user the list is requested for id 0.
        long userSubId = 0;
        if (user != null) {
            userSubId = user.getUserId();
        }

        loadTask = ImServiceLocator.getInstance().getDataService().getConversations(userSubId, new ListDataCallback<TXIMConversation>() {
            @Override
            public void onListResult(ApiError error, List<TXIMConversation> list, Object extraData) {
                // On error the cache keeps its previous contents and the callback is never called.
                if (error.code == 0) {
                    synchronized (conversations) {
                        // Clear, refill and mark loaded happen under one lock, so readers never
                        // see a half-filled map.
                        conversations.clear();
                        loaded = true;
                        for (TXIMConversation conversation : list) {
                            conversations.put(conversation.getId(), conversation);
                        }
                    }
                    if (callback != null) {
                        callback.onListResult(new ApiError(0, ""), list, null);
                    }
                }
            }
        });

        return loadTask;
    }

    private void sortConversations(List<TXIMConversation> list) {
        // Newest timestamp first; conversations without a timestamp go last. Ties fall to
        // lastMsgId in descending order.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareConversations((TXIMConversation) lhs, (TXIMConversation) rhs);
            }

            public int compareConversations(TXIMConversation lhs, TXIMConversation rhs) {
                DateValue time1 = lhs.getTimestamp();
                DateValue time2 = rhs.getTimestamp();
                if (time1 == null && time2 == null) {
                    // Arguments are swapped to get descending order; a null lastMsgId ends up
                    // after a non-null one.
                    return compareIds(rhs.getLastMsgId(), lhs.getLastMsgId());
                } else if (time1 == null || time2 == null) {
                    if (time1 != null) {
                        return -1;
                    }
                    return 1;
                }

                if (time1.getTime() < time2.getTime()) {
                    return 1;
                } else if (time1.getTime() > time2.getTime()) {
                    return -1;
                }

                return compareIds(rhs.getLastMsgId(), lhs.getLastMsgId());
            }
        });
    }

    private int compareIds(String id1, String id2) {
        if (id1 == null && id2 == null) {
            return 0;
        } else if (id1 == null || id2 == null) {
            if (id1 == null) {
                return -1;
            }
            return 1;
        }

        // Ids compare as strings, so "9" ranks ahead of "10" in the descending order above.
        return id1.compareTo(id2);
    }

    public RequestHandle getConversations(ListDataCallback<TXIMConversation> callback) {
        // Loaded: a sorted snapshot goes to the callback synchronously and the return is null.
        // Otherwise the fetched list reaches the callback unsorted.
        if (loaded) {
            // The snapshot list is new, but its elements are the cached objects themselves.
            ArrayList<TXIMConversation> list = new ArrayList<>(conversations.values());
            sortConversations(list);
            if (callback != null) {
                callback.onListResult(new ApiError(0, ""), list, null);
            }
            return null;
        }
        return fetchConversations(callback);
    }

    public void removeConversation(TXIMConversation c) {
        if (!loaded || c == null) {
            return;
        }

        synchronized (conversations) {
            if (conversations.containsKey(c.getId())) {
                conversations.remove(c.getId());
            }
        }
    }

    public void clearUnreadCount(TXIMConversation c) {
        if (!loaded || c == null) {
            return;
        }

        synchronized (conversations) {
            if (conversations.containsKey(c.getId())) {
                TXIMConversation copy = copyConversation(conversations.remove(c.getId()));
                copy.setUnreadNum(0);
                conversations.put(copy.getId(), copy);
            }
        }
    }

    public void markMessageReadCache(TXIMMessage msg) {
        if (!loaded || msg == null || msg.getRead() != 0) {
            return;
        }

        synchronized (conversations) {
            if (!conversations.containsKey(msg.getConversationId())) {
                return;
            }

            TXIMConversation origin = conversations.remove(msg.getConversationId());
            // Mutators replace the entry with a copy rather than editing it, so conversation
            // objects already handed out keep their values.
            TXIMConversation copy = copyConversation(origin);

            int unread = copy.getUnreadNum();
            // Floors at zero: 3 becomes 2, 0 stays 0.
            unread = (unread == 0) ? 0 : (unread - 1);
            copy.setUnreadNum(unread);

            conversations.put(copy.getId(), copy);
        }
    }

    public void decrementUnread(TXIMMessage msg) {
        if (!loaded || msg == null || msg.getRead() != 0) {
            return;
        }

        synchronized (conversations) {
            if (!conversations.containsKey(msg.getConversationId())) {
                return;
            }

            TXIMConversation origin = conversations.remove(msg.getConversationId());
            TXIMConversation copy = copyConversation(origin);

            int unread = copy.getUnreadNum();
            unread = (unread == 0) ? 0 : (unread - 1);
            copy.setUnreadNum(unread);

            conversations.put(copy.getId(), copy);
        }
    }

    public void resetUnread(TXIMConversation conversation) {
        if (!loaded || conversation == null) {
            return;
        }

        synchronized (conversations) {
            if (!conversations.containsKey(conversation.getId())) {
                return;
            }

            TXIMConversation origin = conversations.remove(conversation.getId());
            TXIMConversation copy = copyConversation(origin);
            copy.setUnreadNum(0);

            conversations.put(copy.getId(), copy);
        }
    }

    public void updateUser(long userSubId, TXIMUserModel u) {
        if (!loaded) {
            return;
        }

        synchronized (conversations) {
            // userSubId is used as the conversation key, so only a conversation whose id equals
            // that user id is updated.
            if (!conversations.containsKey(userSubId)) {
                return;
            }

            TXIMConversation origin = conversations.remove(userSubId);
            TXIMConversation copy = copyConversation(origin);

            if (copy.toUser == null) {
                copy.toUser = new TXIMUser();
            }

            // toUser is shared with the original by copyConversation, so when it was non-null
            // these setters also change the original's user.
            copy.toUser.setUserId(u.userId);
            copy.toUser.setUserType(u.userType);
            copy.toUser.setUserRole(u.userRole);
            copy.toUser.setName(u.name);
            copy.toUser.setMobile(u.mobile);
            copy.toUser.setAvatarUrl(u.avatarUrl);

            conversations.put(copy.getId(), copy);
        }
    }

    public void replaceConversation(TXIMConversation c) {
        if (!loaded || c == null) {
            return;
        }

        synchronized (conversations) {
            conversations.remove(c.getId());
            TXIMConversation copy = copyConversation(c);
            conversations.put(copy.getId(), copy);
        }
    }

    /**
     * Shallow copy: lastMessage and toUser are shared references. The DAO session is carried over
     * so the copy stays attached like the original.
     */
    private TXIMConversation copyConversation(TXIMConversation origin) {
        TXIMConversation copy = new TXIMConversation(origin.getId(),
                origin.getOwnerId(),
                origin.getOwnerType(),
                origin.getToId(),
                origin.getToType(),
                origin.getLastMsgId(),
                origin.getUnreadNum(),
                origin.getStatus(),
                origin.getTimestamp(),
                origin.getType(),
                origin.getFirstMsgId());
        copy.__setDaoSession(origin.getDaoSession());
        copy.lastMessage = origin.lastMessage;
        copy.toUser = origin.toUser;
        return copy;
    }

    static class Holder {
        private static final ConversationCache INSTANCE = new ConversationCache();
    }
}
