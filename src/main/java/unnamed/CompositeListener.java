package unnamed;

/**
 * Hands the set-up event to both listeners, first then second; either may be null.
 */
public class CompositeListener implements InitListener {

    private final InitListener first;
    private final InitListener second;

    public CompositeListener(InitListener first, InitListener second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onInitialized() {
        if (first != null) {
            first.onInitialized();
        }
        if (second != null) {
            second.onInitialized();
        }
    }
}
