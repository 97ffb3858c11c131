package unnamed;

/**
 * Called once when the account step it was given to (sign-in, campus switch) has succeeded.
 */
public interface Callback {

    void onCallback();
}
