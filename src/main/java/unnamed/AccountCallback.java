package unnamed;

/**
 * Callback of a sign-in or campus switch named as a success: onCallback leads to onSuccess.
 */
public interface AccountCallback extends Callback {

    void onSuccess();

    @Override
    default void onCallback() {
        onSuccess();
    }
}
