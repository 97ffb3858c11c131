package unnamed;

import com.baijiahulian.hermes.dao.Group;
import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.api.model.GroupInfoModel;

import java.util.Hashtable;

/**
 * The org's chat groups on the server: group detail and members, quitting a group, and its
 * do-not-disturb setting.
 */
public class GroupManager {

    public interface DndListener {
        void onSetDndResult(Group group, int rcode, String error);
    }

    private static final GroupManager INSTANCE = new GroupManager();

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    /** withMembers asks for the teachers, org accounts and first students too. */
    public RequestCanceller fetchGroupInfo(long groupEid, boolean withMembers, ApiClient.Callback<GroupInfoModel> callback) {
        Hashtable<String, String> params = params(groupEid);
        ApiClient.put(params, "with_members", withMembers ? 1 : 0);
        return ApiClient.post(null, "/im/group/getGroupInfo.json", params, GroupInfoModel.class, callback);
    }

    public RequestCanceller quitGroup(long groupEid, ApiClient.Callback<BaseResultModel> callback) {
        return ApiClient.post(null, "/im/group/quitGroup.json", params(groupEid), BaseResultModel.class, callback);
    }

    /** rcode 0 is success; the group is the one stored for groupEid. */
    public RequestCanceller setGroupDnd(final long groupEid, boolean dnd, final DndListener listener) {
        Hashtable<String, String> params = params(groupEid);
        ApiClient.put(params, "msg_status", dnd ? 1 : 0);
        return ApiClient.post(null, "/im/group/setMsgStatus.json", params, BaseResultModel.class,
                new ApiClient.Callback<BaseResultModel>() {
                    @Override
                    public void onSuccess(BaseResultModel model) {
                        listener.onSetDndResult(IMManager.getInstance().getGroup(groupEid, null), 0, null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onSetDndResult(IMManager.getInstance().getGroup(groupEid, null), code, msg);
                    }
                });
    }

    private static Hashtable<String, String> params(long groupEid) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "group_id", groupEid);
        return params;
    }
}
