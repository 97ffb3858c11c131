/*
 * Marks an outgoing message as failed and tells the session's waiting receiver. The background
 * step sets the stored message's status to 3 if the message still exists. The post-execute step
 * removes the receiver registered for the session type, reloads the message, reports failure with
 * the error's code and message, and then reports the task finished to the service.
 */
package unnamed;

import com.baijiahulian.tianxiao.base.util.TXAsyncTask;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;

public class MessageFailedTask extends TXAsyncTask<ImService, Void, ImService> {
    private long messageId;
    private ApiError2 errorInfo;
    private int sessionType;

    public MessageFailedTask(long messageId, ApiError2 errorInfo, int sessionType) {
        super();
        this.messageId = messageId;
        this.errorInfo = errorInfo;
        this.sessionType = sessionType;
    }

    @Override
    protected ImService doInBackground(ImService... params) {
        ImService service = params[0];
        ImDatabaseManager dbmanager = service.getDatabase();
        TXIMMessage message = dbmanager.getMessageDao().load(messageId);

        if (message != null) {
            message.setStatus(3);
            message.update();
        }

        return service;
    }

    @Override
    protected void onPostExecute(ImService result) {
        if (result == null)
            return;

        MessageReceiver callback = result.removeCallback(sessionType);
        if (callback != null) {
            // An exception from the reload or from the receiver is only printed, so onTaskFinished
            // still runs.
            try {
                TXIMMessage message = result.getDatabase().getMessageDao().load(messageId);
                callback.onMessageReceived(message, false, errorInfo.code, errorInfo.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.onTaskFinished(this);
    }

}
