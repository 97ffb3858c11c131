/*
 * Confirms that a student was added and offers two follow-ups. The id, name and mobile arrive as
 * extras from launch; the name fills the tip text. The enroll button is visible only with
 * permission 122 and passes all three values to ModuleFacade.showTextDialog. The add button opens
 * a fresh add form with request code 1.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.AccountManager;
import unnamed.BaseActivity;
import unnamed.ModuleFacade;

public class TXAddStudentSuccessActivity extends BaseActivity {
    private long studentId;
    private String studentName;
    private String mobile;

    public static void launch(Context context, long studentId, String name, String mobile) {
        Intent intent = new Intent(context, TXAddStudentSuccessActivity.class);
        intent.putExtra("intent.studentId", studentId);
        intent.putExtra("intent.studentName", name);
        intent.putExtra("intent.mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_student_add_success);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setTitle(getString(R.string.txc_student_add_success_title));

        // A missing id extra reads as 0, which is then passed to the enroll dialog unchanged.
        studentId = getIntent().getLongExtra("intent.studentId", 0);
        studentName = getIntent().getStringExtra("intent.studentName");
        mobile = getIntent().getStringExtra("intent.mobile");

        ((TextView) findViewById(R.id.tx_activity_student_add_success_tip)).setText(String.format(getString(R.string.txc_student_add_success_tip), studentName));
        // The click listener below is attached either way; without the permission the button is
        // simply hidden.
        if (AccountManager.getInstance().hasPermission(122L)) {
            findViewById(R.id.tx_activity_student_add_success_enroll).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tx_activity_student_add_success_enroll).setVisibility(View.GONE);
        }
        findViewById(R.id.tx_activity_student_add_success_enroll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleFacade.showTextDialog(TXAddStudentSuccessActivity.this, studentName, mobile, studentId);
            }
        });

        findViewById(R.id.tx_activity_student_add_success_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays beneath the new add form.
                TXAddEditStudentActivity.launchAdd(TXAddStudentSuccessActivity.this, 1);
            }
        });
    }
}
