package unnamed;

/**
 * Message tab (tab 1) of the org main screen: the chat conversations of the signed-in account. It
 * has no sub-level of its own, so it leaves the back key to the screen.
 */
public class MessageFragment extends MessageListFragment implements BackPressHandler {

    @Override
    public boolean handleBackPressed() {
        return false;
    }
}
