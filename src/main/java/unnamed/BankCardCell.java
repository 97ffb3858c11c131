package unnamed;

public class BankCardCell {
}
