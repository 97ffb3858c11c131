package unnamed;

/**
 * Where each part's bus implementation is registered at app start (InitManager's modules), so
 * that other parts reach CRM, ERP, account, marketing, net school, person and live screens without
 * depending on their classes. Each register or dispatch call replaces the earlier implementation
 * of that bus; a getter never returns null: before its bus is registered it gives a proxy that
 * skips each call.
 */
public class Dispatcher {

    private static final Dispatcher INSTANCE = new Dispatcher();

    /**
     * The buses are kept by ServiceManager, which wraps each in its Delegating* proxy: a bus not
     * yet registered is a proxy around null that only logs each call.
     */
    private Dispatcher() {
        ServiceManager.getInstance().init(null);
    }

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public static void register(BusInterface bus) {
        INSTANCE.services().setMessageSender(bus);
    }

    public static void register(AccountBus bus) {
        INSTANCE.services().setNetworkClient(bus);
    }

    public static void register(ResultHandler bus) {
        INSTANCE.services().setLogger(bus);
    }

    public static void register(ContextInitializer bus) {
        INSTANCE.services().setStorage(bus);
    }

    public static void dispatch(ActivityReporter bus) {
        INSTANCE.services().setCacheStore(bus);
    }

    public static void dispatch(LifecycleHandler bus) {
        INSTANCE.services().setDataSource(bus);
    }

    public static void dispatch(NetSchoolBus bus) {
        INSTANCE.services().setEventDispatcher(bus);
    }

    /**
     * The ERP bus.
     */
    public static ActivityReporter getBus() {
        return INSTANCE.getErpBus();
    }

    public BusInterface getCrmBus() {
        return services().getMessageSender();
    }

    public ActivityReporter getErpBus() {
        return services().getCacheStore();
    }

    public AccountBus getAccountBus() {
        return services().getNetworkClient();
    }

    public LifecycleHandler getMarketingBus() {
        return services().getDataSource();
    }

    public NetSchoolBus getNetSchoolBus() {
        return services().getEventDispatcher();
    }

    public ResultHandler getPersonBus() {
        return services().getLogger();
    }

    public ContextInitializer getLiveBus() {
        return services().getStorage();
    }

    private ServiceManager services() {
        return ServiceManager.getInstance();
    }
}
