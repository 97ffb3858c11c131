/*
 * Process-wide singleton owning one SchoolInfoService. The nested holder defers creation until
 * getInstance first runs, and class initialization makes that thread-safe.
 */
package unnamed;

public class NetSchoolDataManager extends BaseDataService {

    private SchoolInfoService schoolInfoService;

    private NetSchoolDataManager() {
        schoolInfoService = new SchoolInfoService();
    }

    public static NetSchoolDataManager getInstance() {
        return Holder.INSTANCE;
    }

    public SchoolInfoService getSchoolInfoService() {
        return schoolInfoService;
    }

    static class Holder {
        public static final NetSchoolDataManager INSTANCE = new NetSchoolDataManager();
    }
}
