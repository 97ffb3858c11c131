/*
 * Lets the user choose group-message recipients in one of two ways: students, through
 * TXEStudentChoiceActivity with request code 1, or followers, through the router action
 * "erp_to_student_choice" with request code 2. The choice is kept in ObjectCache under the key
 * "TXEGroupMessageChoiceResult". On create, restoreChoice reads that entry and, if an earlier
 * choice of type 1 or 2 exists, reopens the matching picker with the earlier maps.
 * onActivityResult turns a successful pick into a new cached result, sets RESULT_OK and finishes.
 * The result intent carries only a marker string; the selection itself lives in the cache.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.groupmsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEGroupMessageChoiceResult;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionRouter;
import unnamed.ObjectCache;
import unnamed.BaseActivity;

public class TXEGroupMessageChoiceActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = TXEGroupMessageChoiceActivity.class.getSimpleName();

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_group_message);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txe_group_msg_receive_choice_title));
        
        findViewById(R.id.enroll_fast_charge_rl).setOnClickListener(this);
        findViewById(R.id.enroll_fast_enroll_rl).setOnClickListener(this);
        
        restoreChoice();
    }
    
    /** 恢复上次选择值*/
    private void restoreChoice(){
        TXEGroupMessageChoiceResult receiveChoiceResult = ObjectCache.getInstance().get("TXEGroupMessageChoiceResult", TXEGroupMessageChoiceResult.class);
        if(receiveChoiceResult != null){
            // Type is an Integer that can be null. The null check must come first, because
            // comparing a null Integer with == 1 would unbox it and throw. Type 1 reopens the
            // student picker with the saved student and course maps.
            if(receiveChoiceResult.getType() != null && receiveChoiceResult.getType() == 1){
                Intent intent = new Intent(this, TXEStudentChoiceActivity.class);
                // The HashMap cast picks the Serializable overload of putExtra. A missing map is
                // passed on as a null extra.
                intent.putExtra("studentMap", (receiveChoiceResult.getStudentMap() == null? null : (HashMap)receiveChoiceResult.getStudentMap()));
                intent.putExtra("courseMap", (receiveChoiceResult.getCourseMap() == null? null : (HashMap)receiveChoiceResult.getCourseMap()));
                startActivityForResult(intent, 1);
            }else if(receiveChoiceResult.getType() != null && receiveChoiceResult.getType() == 2){
                Map<String, Object> params = new HashMap<>();
                params.put("weixinfansMap", receiveChoiceResult.getWeixinfansMap() == null? null : (HashMap)receiveChoiceResult.getWeixinfansMap());
                params.put("requestCode", 2);
                ActionRouter.getInstance().route(TXEGroupMessageChoiceActivity.this, "erp_to_student_choice", "erp_to_student_choice", params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The student picker started here gets no earlier maps, so the user starts a fresh
        // selection.
        Intent intent = null;
        if(v.getId() == R.id.enroll_fast_charge_rl){
            intent = new Intent(this, TXEStudentChoiceActivity.class);
            startActivityForResult(intent, 1);
        }else if(v.getId() == R.id.enroll_fast_enroll_rl){
            Map<String, Object> params = new HashMap<>();
            params.put("requestCode",2);
            ActionRouter.getInstance().route(this,
                            "erp_to_student_choice",
                            "erp_to_student_choice",
                            params
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("resultCode = " + resultCode);
        // Only RESULT_OK is handled. A cancelled picker leaves this screen open and the cached
        // choice unchanged.
        if(resultCode == RESULT_OK){
            Bundle extras = data.getExtras();

            if (1 == requestCode){ //学员选择
                // The maps come back as Serializable extras, so they are read with get and cast.
                Map<Long, Map<String,Object>> studentMap = (Map<Long, Map<String,Object>>)extras.get("studentMap");
                Map<Long, Map<String,Object>> courseMap = (Map<Long, Map<String,Object>>)extras.get("courseMap");
                String choiceNameResult = extras.getString("choiceNameResult");
                // Each result builds a fresh object, so the other type's maps are dropped. For
                // example, choosing followers after students leaves studentMap null in the cache.
                TXEGroupMessageChoiceResult receiveChoiceResult = new TXEGroupMessageChoiceResult();
                receiveChoiceResult.setType(1);
                receiveChoiceResult.setStudentMap(studentMap);
                receiveChoiceResult.setCourseMap(courseMap);
                receiveChoiceResult.setChoiceNameResult(choiceNameResult);
                ObjectCache.getInstance().put("TXEGroupMessageChoiceResult", receiveChoiceResult);
                Intent intent = new Intent();  
                // The extra's value is the same as its key. It only tells the caller that a new
                // choice is in the cache.
                intent.putExtra("TXEGroupMessageChoiceResult", "TXEGroupMessageChoiceResult");  
                setResult(RESULT_OK, intent);  
            }else if (2 == requestCode){ //粉丝选择
                Map<Long, Map<String,Object>> weixinfansMap = (Map<Long, Map<String,Object>>)extras.get("weixinfansMap");
                String choiceNameResult = extras.getString("choiceNameResult");
                TXEGroupMessageChoiceResult receiveChoiceResult = new TXEGroupMessageChoiceResult();
                receiveChoiceResult.setType(2);
                receiveChoiceResult.setWeixinfansMap(weixinfansMap);
                receiveChoiceResult.setChoiceNameResult(choiceNameResult);
                ObjectCache.getInstance().put("TXEGroupMessageChoiceResult", receiveChoiceResult);
                Intent intent = new Intent();  
                intent.putExtra("TXEGroupMessageChoiceResult", "TXEGroupMessageChoiceResult");  
                setResult(RESULT_OK, intent);  
            }
            // finish runs for every RESULT_OK, even with an unknown request code, in which case no
            // result intent was set here.
            TXEGroupMessageChoiceActivity.this.finish();
        }
    }
    
}
