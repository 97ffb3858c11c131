package unnamed;

/**
 * The user-facing text for the result codes the app makes itself.
 */
public class ErrorMessageMapper {

    public static String getMessage(long code) {
        if (code == 0L) {
            return "成功";
        }
        if (code == 1012020010L || code == 1012020013L) {
            return "网络未连接，请检查网络设置";
        }
        if (code == 1012020011L) {
            return "请求地址为空";
        }
        if (code == 1012020012L) {
            return "不支持的文件类型";
        }
        if (code == 1012020019L) {
            return "网络请求超时，请稍后重试";
        }
        if (code == 1012020022L) {
            return "网络模块未初始化";
        }
        if (code == 1012020004L || code == 1012020005L || code == 1012021006L
                || code == 1012020015L || code == 1012020016L || code == 1012020017L) {
            return "数据解析失败";
        }
        if (code == 1012021014L) {
            return "返回数据为空";
        }
        if (code == -1L) {
            return "未知错误";
        }
        return "网络异常，请稍后重试";
    }
}
