package unnamed;

public class TitleMenuClickListener {
}
