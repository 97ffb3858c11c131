/*
 * Keeps one shared set of eight service objects behind a lazily created singleton. getInstance
 * returns InstanceHolder.INSTANCE, and the JVM initializes that nested class once, on first
 * access, so every call returns the same object and the services are built only then. Each getter
 * hands back one of the fields created with the instance; pick a getter by its return type.
 */
package unnamed;

public class ManagerHolder {
    public static ManagerHolder getInstance(){
        return InstanceHolder.INSTANCE;
    }
    /**
     * The private constructor leaves getInstance as the only way to reach an instance.
     */
    private ManagerHolder(){}

    /**
     * Not loaded until getInstance first touches INSTANCE, which defers building all eight
     * services.
     */
    static class InstanceHolder{
        public static final ManagerHolder INSTANCE = new ManagerHolder();
    }
    private PartyManager userManager = new PartyManager();
    private LuckDrawManager2 partyManager = new LuckDrawManager2();
    private VoteRepository shareManager = new VoteRepository();
    private IntroduceManager2 articleManager = new IntroduceManager2();
    private ArticleDataService smsManager = new ArticleDataService();
    private WeixinDataService templateManager = new WeixinDataService();
    private GroupSmsDataService receiverManager = new GroupSmsDataService();
    private PartyDataService accountManager = new PartyDataService();

    public PartyDataService getAccountManager() {
        return accountManager;
    }

    public PartyManager getUserManager() {
        return userManager;
    }

    public LuckDrawManager2 getPartyManager() {
        return partyManager;
    }

    public VoteRepository getShareManager() {
        return shareManager;
    }

    public IntroduceManager2 getArticleManager() {
        return articleManager;
    }

    public ArticleDataService getSmsManager() {
        return smsManager;
    }

    public WeixinDataService getTemplateManager() {
        return templateManager;
    }

    public GroupSmsDataService getReceiverManager() {
        return receiverManager;
    }
}
