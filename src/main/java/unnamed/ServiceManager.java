/*
 * Keeps one process-wide holder of seven service references, each wrapped in a delegating class.
 * init must be called first: it marks the manager as initialized and fills every slot with a
 * wrapper around null. Setters called before init are ignored; after init, each one replaces its
 * slot with a new wrapper around the given service. Getters return the current wrapper, so they
 * return null until init runs.
 */
package unnamed;

import android.content.Context;

public class ServiceManager {
    private BusInterface messageSender;
    private ActivityReporter cacheStore;
    private AccountBus networkClient;
    private LifecycleHandler dataSource;
    private NetSchoolBus eventDispatcher;
    private ResultHandler logger;
    private ContextInitializer storage;
    private boolean initialized;

    // 静态内部类持有单例
    private static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call; JVM class initialization runs this only once, even across threads.
         */
        private static final ServiceManager instance = new ServiceManager();
    }

    // 私有化构造方法
    private ServiceManager() {

    }

    // 单例模式获取服务管理实例
    public static ServiceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化服务，同时初始化代理对象
     * @param context 上下文参数
     */
    public void init(Context context) {
        // Setters check this flag through isInitialized and do nothing until init has set it.
        initialized = true;
        // Each slot starts as a delegating wrapper around null, so after init the getters return a
        // non-null wrapper even if no setter is ever called.
        messageSender = new DelegatingCrmBus(null);
        cacheStore = new DelegatingActivityReporter(null);
        networkClient = new AccountBusProxy(null);
        dataSource = new DelegatingLifecycleHandler(null);
        eventDispatcher = new DelegatingNetSchoolBus(null);
        logger = new DelegatingResultHandler(null);
        storage = new DelegatingContextInitializer(null);
    }

    public void setMessageSender(BusInterface service) {
        if (isInitialized()) {
            // A new wrapper replaces the old one; a reference obtained earlier from
            // getMessageSender still points to the previous wrapper.
            messageSender = new DelegatingCrmBus(service);
        }
    }

    public BusInterface getMessageSender() {
        return messageSender;
    }

    public void setCacheStore(ActivityReporter cacheStore) {
        if (isInitialized()) {
            this.cacheStore = new DelegatingActivityReporter(cacheStore);
        }
    }

    public ActivityReporter getCacheStore() {
        return cacheStore;
    }

    public void setNetworkClient(AccountBus service) {
        if (isInitialized()) {
            networkClient = new AccountBusProxy(service);
        }
    }

    public AccountBus getNetworkClient() {
        return networkClient;
    }

    public void setDataSource(LifecycleHandler service) {
        if (isInitialized()) {
            dataSource = new DelegatingLifecycleHandler(service);
        }
    }

    public LifecycleHandler getDataSource() {
        return dataSource;
    }

    public void setEventDispatcher(NetSchoolBus service) {
        if (isInitialized()) {
            eventDispatcher = new DelegatingNetSchoolBus(service);
        }
    }

    public NetSchoolBus getEventDispatcher() {
        return eventDispatcher;
    }

    public void setLogger(ResultHandler logger) {
        if (isInitialized()) {
            this.logger = new DelegatingResultHandler(logger);
        }
    }

    public ResultHandler getLogger() {
        return logger;
    }

    public void setStorage(ContextInitializer service) {
        if (isInitialized()) {
            this.storage = new DelegatingContextInitializer(service);
        }
    }

    public ContextInitializer getStorage() {
        return storage;
    }

    private boolean isInitialized() {
        return initialized;
    }
}
