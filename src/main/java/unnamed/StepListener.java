package unnamed;

/**
 * A multi-step screen: each step's page calls nextStep when it is done, with what the next step
 * needs.
 */
public interface StepListener {
    void nextStep(Object... params);
}
