/*
 * Lazily created singleton that owns one ImMessageService and one ImDataManager. The holder class
 * is loaded on the first getInstance call, and class initialization makes that creation happen
 * once even with concurrent callers.
 */
package unnamed;

public class ImServiceLocator extends ImBaseDataService {
    private ImServiceLocator() {
    }

    static class SingletonHolder {
        public static final ImServiceLocator INSTANCE = new ImServiceLocator();
    }

    public static ImServiceLocator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ImMessageService apiService;
    private ImDataManager dataService;

    {
        apiService = new ImMessageService();
        dataService = new ImDataManager();
    }

    public ImMessageService getApiService() {
        return apiService;
    }

    public ImDataManager getDataService() {
        return dataService;
    }

}
