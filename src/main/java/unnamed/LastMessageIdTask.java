package unnamed;

import com.baijiahulian.tianxiao.base.util.TXAsyncTask;

import java.math.BigDecimal;

public class LastMessageIdTask extends TXAsyncTask<ImService, Void, ImService> {

    private String maxMessageId;

    @Override
    protected ImService doInBackground(ImService... params) {
        ImService service = params[0];
        ImDatabaseManager dbmanager = service.getDatabase();
        // Requires a current account; after a logout the queued sync ends here (null result).
        if (AccountSession.getInstance().getCurrentAccount() == null) {
            return null;
        }
        long accountId = AccountSession.getInstance().getCurrentAccount().getUserId();

        maxMessageId = dbmanager.getMessageDao().getLatestMsgIdByReceiver(accountId);
        // The stored id is parsed as a decimal and truncated to an integer: "12345.0" becomes "12345".
        maxMessageId = new BigDecimal(maxMessageId.trim()).toBigInteger().toString();
        return service;
    }

    @Override
    protected void onPostExecute(ImService result) {
        if (result == null)
            return;
        // Runs on the main thread, after the background lookup has finished.
        result.getEngine().loadMessages(maxMessageId);
        result.onTaskFinished(this);
    }
}
