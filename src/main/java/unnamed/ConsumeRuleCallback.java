package unnamed;

public class ConsumeRuleCallback {
}
