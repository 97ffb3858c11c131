package unnamed;

public class SignRecordExportListener {
}
