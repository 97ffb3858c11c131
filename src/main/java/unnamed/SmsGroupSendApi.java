/*
 * Builds the SMS group-send requests: listing and inspecting send records, searching receivers,
 * resolving receiver details and sending a message. Each method fills a Hashtable and passes it
 * with a fixed path to the inherited requestGet. Optional arguments are left out of the table when
 * empty or not positive, while status and paging values are always sent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class SmsGroupSendApi extends MarketingBaseApi {

    public SmsGroupSendApi(Context context) {
        super(context);
    }

    /**
     * A lastRecordId of 0 or less omits the parameter, so the request carries no lastRecordId at
     * all.
     */
    public RequestHandle listSendRecords(Object tag, long lastRecordId,
                                         ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        if (lastRecordId > 0) {
            hashtable.put("lastRecordId", String.valueOf(lastRecordId));
        }

        return requestGet(tag, "/marketing/smsGroupSend/listSendRecord.json", hashtable, callback);
    }

    /**
     * The id argument is sent under the key recordId.
     */
    public RequestHandle getSendRecordDetail(Object tag, long id, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("recordId", String.valueOf(id));

        return requestGet(tag, "/marketing/smsGroupSend/sendRecordDetail.json", hashtable, callback);
    }

    /**
     * query is sent as keyWord only when non-null and non-empty; currentPage is sent as pageNum.
     */
    public RequestHandle listStudentAndCourses(Object tag, String query, int receiverType,
                                               int currentPage, int pageSize, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        if (!TextUtils.isEmpty(query)) {
            hashtable.put("keyWord", query);
        }
        hashtable.put("type", String.valueOf(receiverType));
        hashtable.put("pageNum", String.valueOf(currentPage));
        hashtable.put("pageSize", String.valueOf(pageSize));
        return requestGet(tag, "/marketing/smsGroupSend/listStudentAndCourse.json", hashtable, callback);
    }

    /**
     * Null or empty id lists are omitted, but both status values are always sent, so a request may
     * carry only the statuses.
     */
    public RequestHandle pullReceiverInfos(Object tag, String students, int studentStatus,
                                           String courses, int courseStatus, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        if (!TextUtils.isEmpty(students)) {
            hashtable.put("studentIds", students);
        }
        hashtable.put("studentStatus", String.valueOf(studentStatus));
        if (!TextUtils.isEmpty(courses)) {
            hashtable.put("courseIds", courses);
        }
        hashtable.put("courseStatus", String.valueOf(courseStatus));
        return requestGet(tag, "/marketing/smsGroupSend/pullReceiverInfos.json"
                , hashtable, callback);
    }

    /**
     * Same receiver rules as pullReceiverInfos, plus recordId only when sendRecordId is positive.
     * content is always put, and Hashtable throws NullPointerException on a null value, so content
     * must not be null.
     */
    public RequestHandle sendSmsMessage(Object tag, long sendRecordId, String studentIds,
                                        int studentStatus, String courseIds, int courseStatus,
                                        String content, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        if (sendRecordId > 0) {
            hashtable.put("recordId", String.valueOf(sendRecordId));
        }
        if (!TextUtils.isEmpty(studentIds)) {
            hashtable.put("studentIds", studentIds);
        }
        hashtable.put("studentStatus", String.valueOf(studentStatus));
        if (!TextUtils.isEmpty(courseIds)) {
            hashtable.put("courseIds", courseIds);
        }
        hashtable.put("courseStatus", String.valueOf(courseStatus));
        hashtable.put("content", content);

        return requestGet(tag, "/marketing/smsGroupSend/sendSmsMessage.json", hashtable, callback);
    }

    public RequestHandle pullStudentInfos(Object tag, long recordId, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("recordId", String.valueOf(recordId));
        return requestGet(tag, "/marketing/smsGroupSend/pullStudentInfos.json", hashtable, callback);
    }

    public RequestHandle getResultStatistics(Object tag, long recordId, ResponseCallback callback) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("recordId", String.valueOf(recordId));
        return requestGet(tag, "/marketing/smsGroupSend/resultStatistics.json", hashtable, callback);
    }
}
