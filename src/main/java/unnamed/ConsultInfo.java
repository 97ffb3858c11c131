package unnamed;

/**
 * 会话关联的咨询/学员
 */
public class ConsultInfo {
    public static final String SERVICE_KEY = "consult_info";

    public long consulterId;
    public long studentId;
}
