package unnamed;

import android.content.Context;

/**
 * Creates the ERP repositories and services once each, on first use, and hands out the same
 * instance afterwards. ServiceLocator is the same factory under another name (one instance).
 */
public class ServiceFactory {

    private CourseApi courseApi;
    private CourseRegistered courseRepository;
    private CourseService courseService;
    private EnrollService enrollService;
    private FileUploadManager fileUploadManager;
    private FinanceRepository financeRepository;
    private RoomApi roomApi;
    private ScheduleSendRepository scheduleSendRepository;
    private SignRepository signRepository;
    private StudentRosterRepository2 studentRosterRepository;
    private TeacherClassHourRepository teacherClassHourRepository;
    private TeacherRequestManager teacherRequestManager;
    private TransferRepository transferRepository;
    private CommentRepository commentRepository;

    ServiceFactory() {
    }

    public static ServiceFactory getInstance() {
        return ServiceLocator.getInstance();
    }

    public static ServiceFactory getServiceManager() {
        return getInstance();
    }

    private static Context appContext() {
        return AppContextHolder.getInstance().getAppContext();
    }

    public synchronized CourseApi getCourseApi() {
        if (courseApi == null) {
            courseApi = new CourseApi(appContext());
        }
        return courseApi;
    }

    public synchronized CourseRegistered getCourseRepository() {
        if (courseRepository == null) {
            courseRepository = new CourseRegistered();
        }
        return courseRepository;
    }

    public synchronized CourseService getCourseService() {
        if (courseService == null) {
            courseService = new CourseService();
        }
        return courseService;
    }

    public synchronized EnrollService getEnrollService() {
        if (enrollService == null) {
            enrollService = new EnrollService();
        }
        return enrollService;
    }

    public synchronized FileUploadManager getFileUploadManager() {
        if (fileUploadManager == null) {
            fileUploadManager = new FileUploadManager();
        }
        return fileUploadManager;
    }

    public FileUploadManager getUploadService() {
        return getFileUploadManager();
    }

    public synchronized FinanceRepository getFinanceRepository() {
        if (financeRepository == null) {
            financeRepository = new FinanceRepository();
        }
        return financeRepository;
    }

    public synchronized RoomApi getRoomApi() {
        if (roomApi == null) {
            roomApi = new RoomApi();
        }
        return roomApi;
    }

    public synchronized ScheduleSendRepository getScheduleSendRepository() {
        if (scheduleSendRepository == null) {
            scheduleSendRepository = new ScheduleSendRepository();
        }
        return scheduleSendRepository;
    }

    public synchronized SignRepository getSignRepository() {
        if (signRepository == null) {
            signRepository = new SignRepository();
        }
        return signRepository;
    }

    public synchronized StudentRosterRepository2 getStudentRosterRepository() {
        if (studentRosterRepository == null) {
            studentRosterRepository = new StudentRosterRepository2();
        }
        return studentRosterRepository;
    }

    public synchronized TeacherClassHourRepository getTeacherClassHourRepository() {
        if (teacherClassHourRepository == null) {
            teacherClassHourRepository = new TeacherClassHourRepository();
        }
        return teacherClassHourRepository;
    }

    public synchronized TeacherRequestManager getTeacherRequestManager() {
        if (teacherRequestManager == null) {
            teacherRequestManager = new TeacherRequestManager();
        }
        return teacherRequestManager;
    }

    public TeacherRequestManager getTeacherManager() {
        return getTeacherRequestManager();
    }

    public synchronized TransferRepository getTransferRepository() {
        if (transferRepository == null) {
            transferRepository = new TransferRepository();
        }
        return transferRepository;
    }

    public synchronized CommentRepository getCommentRepository() {
        if (commentRepository == null) {
            commentRepository = new CommentRepository();
        }
        return commentRepository;
    }
}
