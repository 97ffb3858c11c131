package unnamed;

/**
 * Host of a screen made of steps; a step calls goNext when it is done.
 */
public interface OnStepListener {
    void goNext(Object... args);
}
