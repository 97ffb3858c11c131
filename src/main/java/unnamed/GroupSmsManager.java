/*
 * Holds the state of one group SMS compose flow in a lazily created singleton. The recipient
 * picker records student and class choices either as an explicit selected list or, under
 * select-all, as a list of exclusions against a total reported by the server. saveGroupSms turns
 * those choices into comma-joined id strings and asks the data service for the resolved
 * recipients. On success it builds a display string of names, copies the choices into the smsModel
 * snapshot and resets the picker fields. validate, sendSms, fetchReceiverList and queryRecord work
 * from that snapshot, restoreState copies it back into the picker, and addReceiver edits it
 * directly.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverResultModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsSendSmsResultModel;

import java.util.ArrayList;
import java.util.List;

public class GroupSmsManager {
    /**
     * Built on the first getInstance call; release clears it, so the next call builds a manager
     * whose lists start empty and whose snapshot is null.
     */
    private static GroupSmsManager instance;

    private GroupSmsDataService repository;
    private String smsContent;  //短信的内容
    /**
     * When true, unselectedStudents holds the exclusions and selectedStudents is not read by the
     * count, marking or id code.
     */
    private boolean selectAllStudents; //学生是否全选
    private boolean selectAllClasses;  //班级是否全选
    /**
     * Comma-joined ids that updateIds builds from whichever student list the current mode uses;
     * clearSelection sets it back to null.
     */
    private String studentIds;         //选中的学生
    private String classIds;           //选中的班级
    /**
     * Overwritten by each page passed to addStudentReceivers; under select-all the count shown is
     * this total minus the exclusions.
     */
    private int totalStudentCount;     //学生总数
    private int totalClassCount;       //班级总数
    /**
     * Only one of the two student lists and one of the two class lists is read at a time, chosen
     * by the matching select-all flag.
     */
    private List<TXMGroupSmsReceiverModel> selectedStudents; //收件人
    private List<TXMGroupSmsReceiverModel> unselectedStudents;
    private List<TXMGroupSmsReceiverModel> selectedClasses;
    private List<TXMGroupSmsReceiverModel> unselectedClasses;
    /**
     * Collects every loaded page of students and classes so the selectAll methods can flip each
     * entry's isSelected flag; clearSelection empties it.
     */
    private TXMGroupSmsReceiverResultModel receiverResult; //收件人结果模型
    private String receiverNames; //收件人姓名

    /**
     * Null until saveGroupSms succeeds or addReceiver creates it; validate, sendSms,
     * fetchReceiverList and queryRecord dereference it, so one of those two must run first.
     */
    private TXMGroupSmsModel smsModel; //group sms 模型

    private GroupSmsManager() {
        // The data service is fetched once here and kept for every request this manager sends.
        repository = ManagerHolder.getInstance().getReceiverManager();
        receiverResult = new TXMGroupSmsReceiverResultModel();
        selectedStudents = new ArrayList<>();
        unselectedStudents = new ArrayList<>();
        selectedClasses = new ArrayList<>();
        unselectedClasses = new ArrayList<>();
    }

    public static GroupSmsManager getInstance() {
        if (instance == null) {
            instance = new GroupSmsManager();
        }
        return instance;
    }

    /**
     * Reopens the picker with the last saved choice; does nothing while no snapshot exists, and it
     * leaves receiverResult and receiverNames as they are.
     */
    public void restoreState() {
        if (smsModel != null) {
            selectAllStudents = smsModel.isSelectStudentAll;
            selectAllClasses = smsModel.isSelectClassAll;
            studentIds = smsModel.studentIds;
            classIds = smsModel.classIds;
            totalStudentCount = smsModel.totalStudentCount;
            totalClassCount = smsModel.totalClassCount;
            // The picker gets copies, so edits made there leave the snapshot lists alone until the
            // next successful saveGroupSms replaces the snapshot.
            selectedStudents = new ArrayList<>(smsModel.selectedStudentList);
            unselectedStudents = new ArrayList<>(smsModel.noSelectedStudentList);
            selectedClasses = new ArrayList<>(smsModel.selectedClassList);
            unselectedClasses = new ArrayList<>(smsModel.noSelectedClassList);
        }
    }

    /*学生更新选择收件人*/
    public int updateStudentSelection(TXMGroupSmsReceiverModel model) {
        // The model is removed first and added back only when its state differs from the mode's
        // default, so a list never holds it twice and toggling twice undoes the change. Example:
        // under select-all with a total of 50 and two exclusions, unticking a third student gives
        // 50 - 3 = 47; otherwise, ticking a fourth student gives 4. A null model just recomputes
        // the count.
        int count;
        if (selectAllStudents) {
            count = totalStudentCount;
            if (model != null) {
                unselectedStudents.remove(model);
                if (!model.isSelected) {
                    unselectedStudents.add(model);
                }
            }
            count -= unselectedStudents.size();
        } else {
            if (model != null) {
                selectedStudents.remove(model);
                if (model.isSelected) {
                    selectedStudents.add(model);
                }
            }
            count = selectedStudents.size();
        }
        return count;
    }


    /*班级更新选择收件人*/
    public int updateClassSelection(TXMGroupSmsReceiverModel model) {
        // Same as the student version but checked against totalClassCount. Example: with
        // select-all off and two classes ticked, unticking one removes it from selectedClasses and
        // returns 1.
        int count;
        if (selectAllClasses) {
            count = totalClassCount;
            if (model != null) {
                unselectedClasses.remove(model);
                if (!model.isSelected) {
                    unselectedClasses.add(model);
                }
            }
            count -= unselectedClasses.size();
        } else {
            if (model != null) {
                selectedClasses.remove(model);
                if (model.isSelected) {
                    selectedClasses.add(model);
                }
            }
            count = selectedClasses.size();
        }
        return count;
    }

    /**
     * @brief 添加学生收件人
     * @param resultModel 收件人模型
     */
    public void addStudentReceivers(TXMGroupSmsReceiverResultModel resultModel) {
        // Marks each student on a newly loaded page with the state the current choices imply, so
        // later pages match earlier toggles. Under select-all a student is ticked unless it is
        // among the exclusions; otherwise it is ticked only if it was chosen. The page is then
        // appended, the total replaced by the page's total, and a change event posted.
        if (selectAllStudents) {
            for (TXMGroupSmsReceiverModel receiverModel : resultModel.studentList) {
                receiverModel.isSelected = !unselectedStudents.contains(receiverModel);
            }
        } else {
            for (TXMGroupSmsReceiverModel receiverModel : resultModel.studentList) {
                receiverModel.isSelected = selectedStudents.contains(receiverModel);
            }
        }
        receiverResult.studentList.addAll(resultModel.studentList);
        totalStudentCount = resultModel.totalStuCount;
        notifySelectionChanged();
    }
    /**
     * @brief 添加班级收件人
     * @param resultModel 收件人模型
     */
    public void addClassReceivers(TXMGroupSmsReceiverResultModel resultModel) {
        // Class version of addStudentReceivers; its total comes from the page's totalCourseCount.
        if (selectAllClasses) {
            for (TXMGroupSmsReceiverModel receiverModel : resultModel.classList) {
                receiverModel.isSelected = !unselectedClasses.contains(receiverModel);
            }
        } else {
            for (TXMGroupSmsReceiverModel receiverModel : resultModel.classList) {
                receiverModel.isSelected = selectedClasses.contains(receiverModel);
            }
        }
        receiverResult.classList.addAll(resultModel.classList);
        totalClassCount = resultModel.totalCourseCount;
        notifySelectionChanged();
    }

    public boolean isSelectAllStudents() {
        return selectAllStudents;
    }

    public boolean isSelectAllClasses() {
        return selectAllClasses;
    }

    /**
     * @brief 选择所有学生
     * @param isSelectAll 是否全选
     */
    public int selectAllStudents(boolean isSelectAll) {
        // Flips every loaded student to the new state and empties the list the new mode reads; the
        // other list is left as it is but is not read while this mode holds.
        selectAllStudents = isSelectAll;
        for (TXMGroupSmsReceiverModel receiverModel : receiverResult.studentList) {
            receiverModel.isSelected = selectAllStudents;
        }
        int count;
        if (selectAllStudents) {
            unselectedStudents.clear();
            count = totalStudentCount;
        } else {
            selectedStudents.clear();
            // selectedStudents was just cleared, so this always returns 0.
            count = selectedStudents.size();
        }
        return count;
    }

    /**
     * @brief 选择所有班级
     * @param isSelectAll 是否全选
     */
    public int selectAllClasses(boolean isSelectAll) {
        // Class version of selectAllStudents: returns totalClassCount when selecting all and 0
        // when clearing.
        selectAllClasses = isSelectAll;
        for (TXMGroupSmsReceiverModel receiverModel : receiverResult.classList) {
            receiverModel.isSelected = selectAllClasses;
        }
        int count;
        if (selectAllClasses) {
            unselectedClasses.clear();
            count = totalClassCount;
        } else {
            selectedClasses.clear();
            count = selectedClasses.size();
        }
        return count;
    }

    private void notifySelectionChanged() {
        // Posted only from the two methods that append a page of receivers.
        EventUtils.postEvent(new SelectionChangedEvent());
    }

    /**
     * Under select-all the ids name exclusions, otherwise choices; for example chosen students 3
     * and 7 give "3,7". saveGroupSms calls this before sending.
     */
    private void updateIds() {
        if (selectAllStudents) {
            studentIds = joinIds(unselectedStudents);
        } else {
            studentIds = joinIds(selectedStudents);
        }
        if (selectAllClasses) {
            classIds = joinIds(unselectedClasses);
        } else {
            classIds = joinIds(selectedClasses);
        }
    }

    /**
     * @brief 提交所选收件人，获取收件人结果并保存快照
     * @param context context
     * @param resultCallback 收件人结果的回调
     */
    public RequestHandle saveGroupSms(Context context, final ServiceCallback<TXMGroupSmsReceiverResultModel> resultCallback) {
        // The id strings go out together with the select-all flags, which tell whether they are
        // inclusions or exclusions, so they are rebuilt from the lists first.
        updateIds();
        return repository.loadSmsReceiverResults(context, studentIds, selectAllStudents, classIds,
                selectAllClasses, new ServiceCallback<TXMGroupSmsReceiverResultModel>() {
                    @Override
                    public void onSuccess(ApiResult result, TXMGroupSmsReceiverResultModel res, Object object) {
                        // The order matters: names come from the server's result, the snapshot
                        // copies the working fields, and only then does clearSelection empty them,
                        // because clearing first would save an empty snapshot. The caller's
                        // callback runs last so it sees the new names and snapshot; an error
                        // leaves all state untouched.
                        buildReceiverNames(res);
                        saveSnapshot();
                        clearSelection();
                        resultCallback.onSuccess(result, res, object);
                    }

                    @Override
                    public void onError(ApiError error, Object object) {
                        resultCallback.onError(error, object);
                    }
                });
    }

    /**
     * Joins student names and then class names with the ideographic comma. The student loop places
     * separators by index, while the class loop checks the buffer length so no leading separator
     * appears when there are no students. Example: students A and B with class C give "A、B、C", and
     * class C alone gives "C". Empty lists give "", which validate treats as having no receivers.
     */
    public void buildReceiverNames(TXMGroupSmsReceiverResultModel res) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < res.studentList.size(); i++) {
            TXMGroupSmsReceiverModel student = res.studentList.get(i);
            if (i != 0) {
                names.append("、");
            }
            names.append(student.name);
        }
        for (int i = 0; i < res.classList.size(); i++) {
            TXMGroupSmsReceiverModel clazz = res.classList.get(i);
            if (names.length() != 0) {
                names.append("、");
            }
            names.append(clazz.name);
        }
        receiverNames = names.toString();
    }

    public String getReceiverNames() {
        return receiverNames;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getSmsContent() {
        return smsContent;
    }

    /**
     * Checks the receivers first and then the content, showing a toast for the first missing one.
     */
    public boolean validate(Context context) {
        if (TextUtils.isEmpty(receiverNames)) {
            ToastHelper.showText(context, context.getString(R.string.txm_group_sms_please_select_receivers));
            return false;
        }
        if (TextUtils.isEmpty(smsContent)) {
            ToastHelper.showText(context, context.getString(R.string.txm_group_sms_please_input_sms_content));
            return false;
        }
        // Copied onto the snapshot because sendSms reads its content only from smsModel.
        smsModel.content = smsContent;
        return true;
    }

    public RequestHandle sendSms(Context context, final DataCallbacks.ResultCallback<TXMGroupSmsSendSmsResultModel> callback) {
        // Sends only snapshot fields, so validate must have stored the content first. On code 0
        // the returned recordId is kept, which fetchReceiverList and queryRecord use and which a
        // later send passes back. The caller's callback gets null in place of the tag object.
        return repository.sendSms(context, smsModel.recordId, smsModel.studentIds, smsModel.isSelectStudentAll,
                smsModel.classIds, smsModel.isSelectClassAll, smsModel.content,
                new DataCallbacks.ResultCallback<TXMGroupSmsSendSmsResultModel>() {
                    @Override
                    public void onResult(ApiResult result, TXMGroupSmsSendSmsResultModel res, Object object) {
                        if (result.code == 0) {
                            smsModel.recordId = res.recordId;
                        }
                        callback.onResult(result, res, null);
                    }
                });
    }

    public RequestHandle fetchReceiverList(Context context, final ApiCallbacks.ListCallback<TXMGroupSmsReceiverModel> callback) {
        // Loads the recipient details for the stored recordId and caches the list on the snapshot
        // only when the code is 0.
        return repository.loadSmsReceiverDetails(context, smsModel.recordId, new ApiCallbacks.ListCallback<TXMGroupSmsReceiverModel>() {
            @Override
            public void onResult(ApiResult result, List<TXMGroupSmsReceiverModel> list, Object object) {
                if (result.code == 0) {
                    smsModel.receiverList = list;
                }
                callback.onResult(result, list, null);
            }
        });
    }

    public RequestHandle queryRecord(Context context, DataCallbacks.ActionCallback callback) {
        // The callback is passed straight through; nothing on the manager changes.
        return repository.loadSmsSendResult(context, smsModel.recordId, callback);
    }

    public void addReceiver(TXMGroupSmsReceiverModel newReceiver, int type) {
        // Adds one receiver straight into the snapshot: type 1 means a student and any other value
        // a class. The picker state is cleared first and an empty snapshot is created if none
        // exists. A receiver already included returns early and leaves receiverNames unchanged.
        // Otherwise its id and name are put at the front: studentIds "5,9" plus id 2 gives
        // "2,5,9", and names "A" plus "B" gives "B、A".
        clearSelection();

        // The four lists are created because the contains, add and remove calls below need them
        // non-null.
        if (smsModel == null) {
            smsModel = new TXMGroupSmsModel();
            smsModel.selectedStudentList = new ArrayList<>();
            smsModel.noSelectedStudentList = new ArrayList<>();
            smsModel.selectedClassList = new ArrayList<>();
            smsModel.noSelectedClassList = new ArrayList<>();
        }

        if (type == 1) {
            if (smsModel.isSelectStudentAll) {
                // Under select-all the ids are exclusions, so the receiver is included by
                // dropping it from them. One not excluded is already included.
                if (!smsModel.noSelectedStudentList.remove(newReceiver)) {
                    return;
                }
                smsModel.studentIds = joinIds(smsModel.noSelectedStudentList);
            } else {
                if (smsModel.selectedStudentList.contains(newReceiver)) {
                    return;
                }
                smsModel.selectedStudentList.add(newReceiver);

                // The first id is stored alone so the string never starts with a comma.
                if (TextUtils.isEmpty(smsModel.studentIds)) {
                    smsModel.studentIds = String.valueOf(newReceiver.id);
                } else {
                    smsModel.studentIds = newReceiver.id + "," + smsModel.studentIds;
                }
            }
        } else {
            if (smsModel.isSelectClassAll) {
                if (!smsModel.noSelectedClassList.remove(newReceiver)) {
                    return;
                }
                // After the removal, the exclusion ids are rebuilt from the remaining exclusions.
                smsModel.classIds = joinIds(smsModel.noSelectedClassList);
            } else {
                if (smsModel.selectedClassList.contains(newReceiver)) {
                    return;
                }
                smsModel.selectedClassList.add(newReceiver);

                if (TextUtils.isEmpty(smsModel.classIds)) {
                    smsModel.classIds = String.valueOf(newReceiver.id);
                } else {
                    smsModel.classIds = newReceiver.id + "," + smsModel.classIds;
                }
            }
        }
        // Uses the same separator as buildReceiverNames so the two name sources read alike.
        if (TextUtils.isEmpty(receiverNames)) {
            receiverNames = newReceiver.name;
        } else {
            receiverNames = newReceiver.name + "、" + receiverNames;
        }
    }

    /**
     * Builds a new model from copies of the lists, so the clearSelection that follows cannot empty
     * them. Fields such as recordId, content and receiverList from an earlier snapshot are not
     * copied over.
     */
    private void saveSnapshot() {
        smsModel = new TXMGroupSmsModel();
        smsModel.isSelectStudentAll = selectAllStudents;
        smsModel.isSelectClassAll = selectAllClasses;
        smsModel.studentIds = studentIds;
        smsModel.classIds = classIds;
        smsModel.totalStudentCount = totalStudentCount;
        smsModel.totalClassCount = totalClassCount;
        smsModel.selectedStudentList = new ArrayList<>(selectedStudents);
        smsModel.noSelectedStudentList = new ArrayList<>(unselectedStudents);
        smsModel.selectedClassList = new ArrayList<>(selectedClasses);
        smsModel.noSelectedClassList = new ArrayList<>(unselectedClasses);
    }

    /**
     * Resets only the picker state; the totals, receiverNames, smsContent and the snapshot are
     * left as they are.
     */
    public void clearSelection() {
        receiverResult.clear();
        selectAllStudents = false;
        selectAllClasses = false;
        studentIds = null;
        classIds = null;
        selectedStudents.clear();
        unselectedStudents.clear();
        selectedClasses.clear();
        unselectedClasses.clear();
    }

    public void release() {
        // Drops only the static reference; the next getInstance builds a fresh manager.
        instance = null;
    }

    /**
     * Separates ids with commas and no spaces, for example "3,7"; an empty list gives "".
     */
    private String joinIds(List<TXMGroupSmsReceiverModel> list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            TXMGroupSmsReceiverModel receiver = list.get(i);
            if (i != 0) {
                ids.append(",");
            }
            ids.append(receiver.id);
        }
        return ids.toString();
    }

    /**
     * Same format as joinIds but uses each receiver's mobile field; nothing in this class calls
     * it.
     */
    public String joinMobiles(List<TXMGroupSmsReceiverModel> list) {
        StringBuilder mobiles = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            TXMGroupSmsReceiverModel receiver = list.get(i);
            if (i != 0) {
                mobiles.append(",");
            }
            mobiles.append(receiver.mobile);
        }
        return mobiles.toString();
    }

}
