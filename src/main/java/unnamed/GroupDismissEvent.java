package unnamed;


/**
 * Posted on EventUtils when an IM group was dismissed; its open chat closes.
 */
public class GroupDismissEvent {
    public long groupId;

    public GroupDismissEvent(long groupId) {
        this.groupId = groupId;
    }
}
