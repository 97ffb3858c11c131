package unnamed;

public class RecordExporter {
}
