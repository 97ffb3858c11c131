/*
 * Holds one instance of each CRM data service and repository in a lazily created, process-wide
 * singleton and hands them out through getters. The holder class is loaded on the first
 * getInstance call, so the instance is built once without explicit locking, and all fields are
 * created with it. getManager and getFinanceService do not use these fields; they return objects
 * held by two other singletons.
 */
package unnamed;

public class DataServiceManager {

    /**
     * Each getter returns the field of the same name, whose type need not match that name, e.g.
     * getRosterService returns the CrmGroupMsgService and getGroupMsgService returns the
     * StudentRosterRepository.
     */
    private CrmGroupMsgService rosterService = new CrmGroupMsgService();
    private CrmMessageService studentService = new CrmMessageService();
    private CrmCommentService consultService = new CrmCommentService();
    private CrmConsultService todoService = new CrmConsultService();

    private StudentRosterRepository groupMsgService = new StudentRosterRepository();
    private CrmToDoService dashboardService = new CrmToDoService();
    private DashboardRepository campusService = new DashboardRepository();
    private RuleRepository ruleService = new RuleRepository();
    private WeixinRepository weixinService = new WeixinRepository();
    private FileUploadManager settingsService = new FileUploadManager();

    static final class InstanceHolder {
        public static final DataServiceManager instance = new DataServiceManager();
    }

    public static DataServiceManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Private, so the holder's instance stays the only one.
     */
    private DataServiceManager() {
    }

    public CrmGroupMsgService getRosterService() {
        return rosterService;
    }

    public CrmMessageService getStudentService() {
        return studentService;
    }

    public CrmCommentService getConsultService() {
        return consultService;
    }

    public CrmConsultService getTodoService() {
        return todoService;
    }

    public StudentRosterRepository getGroupMsgService() {
        return groupMsgService;
    }

    public CrmToDoService getDashboardService() {
        return dashboardService;
    }

    public DashboardRepository getCampusService() {
        return campusService;
    }

    public RuleRepository getRuleService() {
        return ruleService;
    }

    public WeixinRepository getWeixinService() {
        return weixinService;
    }

    public FileUploadManager getSettingsService() {
        return settingsService;
    }

    /**
     * The work page's app service, shared with the all-apps screen (AppServiceManager).
     */
    public MainAppDataService getManager() {
        return AppServiceManager.getInstance().getManager();
    }

    /**
     * The finance repository of the ERP money screens, the same instance as ServiceFactory's.
     */
    public FinanceRepository getFinanceService() {
        return ServiceFactory.getInstance().getFinanceRepository();
    }
}
