package unnamed;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds services: the repositories of ServiceFactory (the same instance under this name), and
 * the services named by key. A key is the service's class name ("unnamed.CrmService") or one of
 * the module keys below ("erp.service.sign"); the service is created on first request, with the
 * app context when it has a (Context) constructor, else with its no-argument constructor, and
 * kept for later requests.
 */
public class ServiceLocator extends ServiceFactory {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    /** Module keys that are not class names, and the class each one names. */
    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put("erp.service.classroom.manager", "unnamed.ClassRoomManager");
        KEYS.put("erp.service.classroom", "unnamed.ClassRoomService");
        KEYS.put("consult_info", "unnamed.ConsultInfo");
        KEYS.put("txm.service.address", "unnamed.AddressService");
        KEYS.put("txm.service.introduce.draft", "unnamed.DraftStore");
        KEYS.put("txm.service.marketing.data", "unnamed.MarketingDataService");
        KEYS.put("txm.service.party", "unnamed.PartyService");
        KEYS.put("erp.service.roster.request", "unnamed.RosterRequest");
        KEYS.put("erp.service.sign", "unnamed.SignService");
        KEYS.put("erp.service.teacher", "unnamed.TeacherService");
        KEYS.put("txm.service.vote", "unnamed.VoteService");
    }

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public CourseRegistered getLessonRepository() {
        return getCourseRepository();
    }

    public StudentRosterRepository2 rosterRepository() {
        return getStudentRosterRepository();
    }

    public static Object getService(String key) {
        if (key == null) {
            return null;
        }
        Object service = SERVICES.get(key);
        if (service == null) {
            synchronized (SERVICES) {
                service = SERVICES.get(key);
                if (service == null) {
                    service = create(KEYS.containsKey(key) ? KEYS.get(key) : key);
                    if (service != null) {
                        SERVICES.put(key, service);
                    }
                }
            }
        }
        return service;
    }

    public static Object get(String key) {
        return getService(key);
    }

    public static Object locate(String key) {
        return getService(key);
    }

    private static Object create(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            try {
                Constructor<?> withContext = clazz.getDeclaredConstructor(Context.class);
                withContext.setAccessible(true);
                return withContext.newInstance(AppContextHolder.getInstance().getAppContext());
            } catch (NoSuchMethodException e) {
                Constructor<?> plain = clazz.getDeclaredConstructor();
                plain.setAccessible(true);
                return plain.newInstance();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            ChunkedLogger.error("TXServiceLocator", "no service for " + className + ", e:" + e);
            return null;
        }
    }
}
