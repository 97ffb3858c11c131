package unnamed;

public class TitleActionListener {
}
