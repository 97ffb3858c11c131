package unnamed;

public class ExportClickListener {
}
