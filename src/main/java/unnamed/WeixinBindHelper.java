package unnamed;

public class WeixinBindHelper {
}
