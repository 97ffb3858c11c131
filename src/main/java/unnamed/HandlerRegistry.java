package unnamed;

/**
 * TODO
 */
public class HandlerRegistry {
    private static final HandlerRegistry INSTANCE = new HandlerRegistry();

    public static HandlerRegistry getInstance() {
        return INSTANCE;
    }
}
