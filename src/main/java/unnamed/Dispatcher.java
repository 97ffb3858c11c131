package unnamed;

/**
 * Where each part's bus implementation is registered at app start (InitManager's modules), so
 * that other parts reach CRM, ERP, account, marketing, net school, person and live screens without
 * depending on their classes. Each register or dispatch call replaces the earlier implementation
 * of that bus; a getter returns null until its bus has been registered.
 */
public class Dispatcher {

    private static final Dispatcher INSTANCE = new Dispatcher();

    private BusInterface crmBus;
    private ActivityReporter erpBus;
    private AccountBus accountBus;
    private LifecycleHandler marketingBus;
    private NetSchoolBus netSchoolBus;
    private ResultHandler personBus;
    private ContextInitializer liveBus;

    private Dispatcher() {
    }

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public static void register(BusInterface bus) {
        INSTANCE.crmBus = bus;
    }

    public static void register(AccountBus bus) {
        INSTANCE.accountBus = bus;
    }

    public static void register(ResultHandler bus) {
        INSTANCE.personBus = bus;
    }

    public static void register(ContextInitializer bus) {
        INSTANCE.liveBus = bus;
    }

    public static void dispatch(ActivityReporter bus) {
        INSTANCE.erpBus = bus;
    }

    public static void dispatch(LifecycleHandler bus) {
        INSTANCE.marketingBus = bus;
    }

    public static void dispatch(NetSchoolBus bus) {
        INSTANCE.netSchoolBus = bus;
    }

    /**
     * The ERP bus.
     */
    public static ActivityReporter getBus() {
        return INSTANCE.erpBus;
    }

    public BusInterface getCrmBus() {
        return crmBus;
    }

    public ActivityReporter getErpBus() {
        return erpBus;
    }

    public AccountBus getAccountBus() {
        return accountBus;
    }

    public LifecycleHandler getMarketingBus() {
        return marketingBus;
    }

    public NetSchoolBus getNetSchoolBus() {
        return netSchoolBus;
    }

    public ResultHandler getPersonBus() {
        return personBus;
    }

    public ContextInitializer getLiveBus() {
        return liveBus;
    }
}
