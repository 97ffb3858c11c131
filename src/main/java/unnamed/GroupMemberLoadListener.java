package unnamed;

import android.view.View;

import com.baijiahulian.hermes.dao.User;
import com.dralania.org.sdk.activity.AllGroupMemberActivity;

/**
 * Takes one page of group members into AllGroupMemberActivity's grid and, while pages come back
 * full, asks for the next one.
 */
public class GroupMemberLoadListener implements IMManager.GroupMembersCallback {

    private final AllGroupMemberActivity activity;

    public GroupMemberLoadListener(AllGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupMembersLoaded(User[] members, boolean hasMore) {
        if (activity.isFinishing()) {
            return;
        }
        AllGroupMemberActivity.getLoadingView(activity).setVisibility(View.GONE);
        AllGroupMemberActivity.getAdapter(activity).addMembers(members);
        if (hasMore) {
            AllGroupMemberActivity.getAndIncrementPage(activity);
            AllGroupMemberActivity.loadNextPage(activity);
        }
    }
}
