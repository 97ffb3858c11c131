package unnamed;

/**
 * Screen made of steps (fragments): a step hands over what it collected when it is done.
 */
public interface StepHost {
    void onStepCompleted(Object... objects);
}
