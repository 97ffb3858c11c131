package unnamed;

/**
 * Screen told by its presenter: the meaning of os is agreed between the two (e.g. a Boolean for
 * "a selection exists", or ids and names of the chosen contacts).
 */
public interface CallbackListener {
    void onCallback(Object... os);
}
