package unnamed;

public class FilterClickListener {
}
