/*
 * Wraps SignInApi sign-in endpoints: listing lessons and students, searching courses, fast
 * sign-in, batch and union sign, and sign records. Each method parses the raw reply into a model
 * or list for the caller through the inherited parseModel, parseModelList or dispatchRawCallback.
 * Several methods first join long ids into a comma-separated string, sending null when the input
 * is null or empty. The class also keeps an in-memory student list, written and read through
 * copies, which no request method reads or writes.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXELessonScheduleByTimeModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXELessonsSignInListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignBatchEditLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignFastCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignLessonsUnionStudentsModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignRecordModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignResultModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSearchModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentUnionBatchSignModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSuccessModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;

import java.util.ArrayList;
import java.util.List;

public class SignRepository extends ServiceDataHelper {
    private SignInApi api;
    /**
     * Null until the first setStudents call; after that the same list instance is reused and only
     * its contents change.
     */
    private List<TXESignStudentModel> students;

    public SignRepository() {
        api = new SignInApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * Dates, pageIndex and id go to listLessonSignInsByTime unchanged, and the caller's extra
     * comes back with the parsed list.
     */
    public RequestHandle getLessonSignInList(Object tag, long startTime, long endTime, int pageIndex, int id, final ModelCallback<TXELessonsSignInListModel> callback, Object extra) {
        return api.listLessonSignInsByTime(tag, startTime, endTime, pageIndex, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXELessonsSignInListModel.class, callback, extra);
            }
        });
    }

    public RequestHandle getStudentSignList(Object tag, long courseScheduleId, final ModelCallback<TXStudentSignListModel> callback) {
        return api.listLessonStudents(tag, courseScheduleId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                // The RequestDumper, not a caller value, is passed as extra, so the callback's
                // third argument is the dumper.
                parseModel(response, TXStudentSignListModel.class, callback, requestDumper);
            }
        });
    }

    /**
     * A null or empty studentId list sends null for the ids; otherwise the ids are joined with
     * commas.
     */
    public RequestHandle getSignResult(Object tag, long courseScheduleId, List<Long> studentId, int reportOption, int isIgnoreCheckin, final ModelCallback<TXESignResultModel> callback) {
        String studentIds = null;
        if (studentId != null && studentId.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (long i : studentId) {
                builder.append(",").append(i);
            }
            // Each id is written with a leading comma, e.g. [3, 5, 8] builds ",3,5,8", and
            // substring(1) gives "3,5,8". The loop has run at least once here, so the leading
            // comma is always present.
            studentIds = builder.substring(1);
        }
        return api.batchSignStudents(tag, courseScheduleId, studentIds, reportOption, isIgnoreCheckin, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                // As in getStudentSignList, the dumper takes the place of extra in the callback.
                parseModel(response, TXESignResultModel.class, callback, requestDumper);
            }
        });
    }

    /**
     * Free-text course search; the reply and the caller's extra go to parseModel as
     * TXESignSearchModel.
     */
    public RequestHandle searchSign(Object tag, String key, final ModelCallback<TXESignSearchModel> callback, Object extra) {
        return api.searchCourse(tag, key, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXESignSearchModel.class, callback, extra);
            }
        });
    }

    /**
     * Same reply shape as searchSign, but the api call searches by student name.
     */
    public RequestHandle searchSignByName(Object tag, String studentName, final ModelCallback<TXESignSearchModel> callback, Object extra) {
        return api.searchCourseByStudentName(tag, studentName, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXESignSearchModel.class, callback, extra);
            }
        });
    }

    /**
     * courseCode is passed to searchCourseByCourseName; the reply is parsed as TXESignSearchModel
     * like the other searches.
     */
    public RequestHandle searchSignByCode(Object tag, String courseCode, final ModelCallback<TXESignSearchModel> callback, Object extra) {
        return api.searchCourseByCourseName(tag, courseCode, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXESignSearchModel.class, callback, extra);
            }
        });
    }

    /**
     * Loads the fast sign-in view for one course schedule.
     */
    public RequestHandle getFastSignCourse(Object tag, long courseScheduleId, final ModelCallback<TXESignFastCourseModel> callback, Object extra) {
        return api.getFastSignInCourseView(tag, courseScheduleId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXESignFastCourseModel.class, callback, extra);
            }
        });
    }

    /**
     * The ChargeUnit constant, the report and ignore-check-in flags and the openingTime string all
     * pass through unchanged to saveFastSignIn.
     */
    public RequestHandle submitSign(Object tag, long studentId, TXErpModelConst.ChargeUnit classType, int reportOption, int isIgnoreCheckin, String openingTime, final ModelCallback<TXESignSuccessModel> callback, Object extra) {
        return api.saveFastSignIn(tag, studentId, classType, reportOption, isIgnoreCheckin, openingTime, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXESignSuccessModel.class, callback, extra);
            }
        });
    }

    /**
     * The submits list goes out as is, and dispatchRawCallback hands the reply to a
     * DataBackCallback without parsing it into a model.
     */
    public RequestHandle batchEditSignLessons(Object tag, List<TXESignBatchEditLessonModel> submits, final DataBackCallback callback, final Object extra) {
        return api.editFastSignInBatch(tag, submits, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * All filters, including the OrgCourseType constant, are forwarded to getLessonSchedule
     * unchanged.
     */
    public RequestHandle getLessonScheduleByTime(Object tag, long startTime, long endTime, TXErpModelConst.OrgCourseType courseType, long orgType, long targetId, final ModelCallback<TXELessonScheduleByTimeModel> callback, final Object extra) {
        return api.getLessonSchedule(tag, startTime, endTime, courseType, orgType, targetId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXELessonScheduleByTimeModel.class, callback, extra);
            }
        });
    }

    /**
     * The endTime array is joined into the ids string, e.g. {10, 20} gives "10,20", and sent after
     * startTime; a null or empty array sends null.
     */
    public RequestHandle getSignLessonsUnionStudents(Object tag, long startTime, long[] endTime, final ModelCallback<TXESignLessonsUnionStudentsModel> callback, Object extra) {
        String ids = null;
        if (endTime != null && endTime.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (long l : endTime) {
                builder.append(",").append(l);
            }
            ids = builder.substring(1);
        }
        return api.listLessonsUnionStudents(tag, startTime, ids, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXESignLessonsUnionStudentsModel.class, callback, extra);
            }
        });
    }

    /**
     * Ids are joined as in getSignLessonsUnionStudents, and list is sent as one JSON string from
     * JsonUtils.
     */
    public RequestHandle submitBatchSign(Object tag, long startTime, long[] endTime, List<TXESignStudentUnionBatchSignModel> list, int dissenseNotification, final ModelCallback<TXESignResultModel> callback, Object extra) {
        String ids = null;
        if (endTime != null && endTime.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (long l : endTime) {
                builder.append(",").append(l);
            }
            ids = builder.substring(1);
        }
        // The dissenseNotification flag passes through unchanged after the JSON list.
        return api.batchSignUnion(tag, startTime, ids, JsonUtils.toJson(list), dissenseNotification, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXESignResultModel.class, callback, extra);
            }
        });
    }

    public RequestHandle getSignRecords(Object tag, long lessonId, long studentId, final ListDataCallback<TXESignRecordModel> callback, Object extra) {
        return api.getSignRecords(tag, lessonId, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                // parseModelList delivers a list of TXESignRecordModel to the ListDataCallback
                // rather than a single model.
                parseModelList(response, TXESignRecordModel.class, callback, extra);
            }
        });
    }

    /**
     * The lesson ids are joined the same way, e.g. {4, 9} gives "4,9". Price goes out as a string,
     * and the charge and type flags pass through as ints.
     */
    public RequestHandle submitSignByIds(Object tag, long[] ids, long classHour, long discount, int chargeClz, String price, int chargeUnit, int isIgnoreCheckin, int type, final ModelCallback<TXESignResultModel> callback, Object extra) {
        String lessonIds = null;
        if (ids != null && ids.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (long l : ids) {
                builder.append(",").append(l);
            }
            lessonIds = builder.substring(1);
        }
        return api.batchSignWithRemark(tag, lessonIds, classHour, discount, chargeClz, price, chargeUnit, isIgnoreCheckin, type, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXESignResultModel.class, callback, extra);
            }
        });
    }

    public List<TXESignStudentModel> getStudents() {
        // Always returns a new list, empty when nothing was ever set, so changes by callers never
        // reach the stored students.
        return students == null ? new ArrayList<TXESignStudentModel>() : new ArrayList<>(students);
    }

    /**
     * Replaces the contents rather than the reference; a null list leaves the store empty, and
     * duplicate entries are kept.
     */
    public void setStudents(List<TXESignStudentModel> list) {
        if (students == null) {
            students = new ArrayList<>();
        }
        students.clear();
        if (list != null) {
            students.addAll(list);
        }
    }

    /**
     * Empties the list but keeps the instance; if nothing was ever set, it does nothing.
     */
    public void clearStudents() {
        if (students != null) {
            students.clear();
        }
    }

}
