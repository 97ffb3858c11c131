package unnamed;

public class ColorCell {
}
