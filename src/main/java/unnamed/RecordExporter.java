package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import java.util.Hashtable;

/**
 * Exports records as an Excel file sent by email: asks for the address, then asks the server to
 * send the export of sign records (of a student or a course), of a teacher's class hours, or of
 * the course table with its filters.
 */
public class RecordExporter {

    public static final int STUDENT_TYPE = 1;
    public static final int COURSE_TYPE = 2;

    /**
     * Sign records of one student (STUDENT_TYPE) or one course (COURSE_TYPE).
     */
    public static void export(Context context, long id, int type, String name) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(id));
        params.put("type", String.valueOf(type));
        params.put("name", name == null ? "" : name);
        askEmailAndSend(context, "/export/signRecord.json", params);
    }

    /**
     * Class hours of a teacher (teacherId 0: all teachers) between startTime and endTime; zero
     * times mean the current month.
     */
    public static void export(Context context, long teacherId, String teacherName, long startTime, long endTime) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("teacherId", String.valueOf(teacherId));
        params.put("teacherName", teacherName == null ? "" : teacherName);
        if (startTime > 0) {
            params.put("startTime", String.valueOf(startTime));
        }
        if (endTime > 0) {
            params.put("endTime", String.valueOf(endTime));
        }
        askEmailAndSend(context, "/export/teacherClassHour.json", params);
    }

    /**
     * The course table between startTime and endTime, filtered by teacher, room and course type
     * (an id or type of -1 means no filter).
     */
    public static void export(Context context, long teacherId, String teacherName, long startTime, long endTime, String rangeText,
                              long roomId, String roomName, int courseType, String courseTypeName) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("teacherId", String.valueOf(teacherId));
        params.put("teacherName", teacherName == null ? "" : teacherName);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("timeRange", rangeText == null ? "" : rangeText);
        params.put("roomId", String.valueOf(roomId));
        params.put("roomName", roomName == null ? "" : roomName);
        params.put("courseType", String.valueOf(courseType));
        params.put("courseTypeName", courseTypeName == null ? "" : courseTypeName);
        askEmailAndSend(context, "/export/courseTable.json", params);
    }

    private static void askEmailAndSend(final Context context, final String path, final Hashtable<String, String> params) {
        final EditText emailEdit = new EditText(context);
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEdit.setHint("请输入接收Excel的邮箱");
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("导出到邮箱")
                .setView(emailEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("导出", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        String email = emailEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            emailEdit.setError("邮箱格式不正确");
                            return;
                        }
                        dialog.dismiss();
                        params.put("email", email);
                        new ExportApi(context).send(path, params, new ResponseCallback() {
                            @Override
                            public void onResult(ApiResponse result, RequestDumper dumper) {
                                if (result.code == 0L) {
                                    ToastHelper.showText(context, "导出成功，请查收邮件");
                                } else {
                                    ToastHelper.showText(context, result.msg);
                                }
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
    }

    private static class ExportApi extends ServerUrlApi {
        ExportApi(Context context) {
            super(context);
        }

        void send(String path, Hashtable<String, String> params, ResponseCallback callback) {
            requestPost(null, path, params, callback);
        }
    }
}
