package unnamed;

/** Told the chosen value when a filter's choice is confirmed. */
public interface OnConfirmListener {
    void onConfirm(Object data);
}
