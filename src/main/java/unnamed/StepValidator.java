package unnamed;

/**
 * A step that may keep the user on it when going back: validate returns true to stay (it handled
 * the back itself, e.g. closing a sub-view).
 */
public interface StepValidator {
    boolean validate();
}
