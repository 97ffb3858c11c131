/*
 * Keeps one process-wide set of four services. getInstance returns the single instance from the
 * nested holder. init must run with a context before any getter is used, because each getter only
 * returns the field that init set, and that field is null until then. Calling init again replaces
 * all four services.
 */
package unnamed;

import android.content.Context;

public class AppServices extends BaseDataService2 {


    public void init(Context appContext) {
        this.roomService = new RoomService(appContext);
        this.lessonService = new LessonService(appContext);
        this.messageService = new ExperienceService(appContext);
        this.mediaService = new PayPasswordRequester(appContext);
    }

    /**
     * The JVM initializes this class only when INSTANCE is first read, so the singleton is created
     * lazily without explicit locking.
     */
    static class Holder {
        public static final AppServices INSTANCE = new AppServices();
    }

    public static AppServices getInstance() {
        return Holder.INSTANCE;
    }

    private RoomService roomService;
    private LessonService lessonService;
    private ExperienceService messageService;
    private PayPasswordRequester mediaService;

    public RoomService getRoomService() {
        return roomService;
    }

    public LessonService getLessonService() {
        return lessonService;
    }

    public ExperienceService getMessageService() {
        return messageService;
    }

    public PayPasswordRequester getMediaService() {
        return mediaService;
    }
}
