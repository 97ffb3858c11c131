package unnamed;

public class ShareHelper {
}
