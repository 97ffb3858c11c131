/*
 * Saves a user into the org user table in the background, then reloads the message DAO, and
 * reports completion to the service afterwards.
 */
package unnamed;

import com.baijiahulian.tianxiao.base.util.TXAsyncTask;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;

public class UserUpdateTask extends TXAsyncTask<ImService, Void, ImService> {
    private TXIMUser user;

    public UserUpdateTask(TXIMUser user) {
        super();
        this.user = user;
    }

    @Override
    protected ImService doInBackground(ImService... params) {
        ImService service = params[0];
        ImDatabaseManager db = service.getDatabase();
        db.getOrgUserDao().saveUser(user);

        db.getMessageDao().reload();
        return service;
    }

    @Override
    protected void onPostExecute(ImService result) {
        result.onTaskFinished(this);
    }

}
