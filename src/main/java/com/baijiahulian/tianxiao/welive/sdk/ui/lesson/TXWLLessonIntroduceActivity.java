/*
 * Presents a lesson's detail page in a web view fragment and routes the enter-live action by who
 * opened it. startAsStudent and startAsTeacher set owner type 0 or 1 on the model and pass it
 * serialized under "intent.item". onCreate reads the model back, binds it to the layout and embeds
 * its detail URL, and onResume loads that URL again on every return to the foreground. Share
 * results from ShareCallback are shown as a toast.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.edit.TXWLLessonEditActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.live.TXWLLessonLiveActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.live.TXWLLessonLiveHistoryActivity;

import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.LessonIntroduceBinding;
import unnamed.ShareCallback;
import unnamed.ShareResultToast;

public class TXWLLessonIntroduceActivity extends BaseActivity implements ShareCallback, View.OnClickListener {
    private LessonIntroduceBinding binding;
    private TXWLLessonModel lessonModel;
    private TXWebViewFragment webFragment;
    
    public static void startAsStudent(Context context, TXWLLessonModel model) {
        // Both launchers need a non-null model with a non-empty name and detail URL; otherwise the
        // call does nothing. The owner type is written onto the caller's own model object before
        // it is put in the intent.
        if (model != null && !TextUtils.isEmpty(model.name) && !TextUtils.isEmpty(model.detailUrl)) {
            model.setOwnerType(0);
            Intent intent = new Intent(context, TXWLLessonIntroduceActivity.class);
            intent.putExtra("intent.item", model);
            context.startActivity(intent);
        }
    }
    
    public static void startAsTeacher(Context context, TXWLLessonModel model) {
        if (model != null && !TextUtils.isEmpty(model.name) && !TextUtils.isEmpty(model.detailUrl)) {
            model.setOwnerType(1);
            Intent intent = new Intent(context, TXWLLessonIntroduceActivity.class);
            intent.putExtra("intent.item", model);
            context.startActivity(intent);
        }
    }
    
    @Override
    protected boolean inflateLayout() {
        binding = (LessonIntroduceBinding) DataBindingUtil.setContentView(this, R.layout.txwl_activity_lesson_introduce);
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonModel = (TXWLLessonModel) getIntent().getSerializableExtra("intent.item");
        // A launch without the extra ends here, before any field is used.
        if (lessonModel == null) {
            finish();
            return;
        }
        
        setBarTitle(lessonModel.name);
        initTitleBar();
        binding.enterLiveText.setOnClickListener(this);
        binding.introText.setOnClickListener(this);
        binding.setLesson(lessonModel);
        
        webFragment = new TXWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", lessonModel.detailUrl);
        webFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, webFragment).commitAllowingStateLoss();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the edit screen opened in onClick, so
        // the detail page is fetched again each time.
        webFragment.loadUrl(lessonModel.detailUrl);
    }
    
    @Override
    public void onShareResult(TXSharePlatform platform, ApiError2 error) {
        ShareResultToast.showResultToast(this, platform, error);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit_introduce) {
            TXWLLessonEditActivity.start(this, lessonModel);
        } else if (v.getId() == R.id.tv_into_Live) {
            // Owner type 0, set by startAsStudent, opens the live room when status is 0 and the
            // history screen when status is 1; any other status does nothing. Any other owner
            // type, such as 1 from startAsTeacher, opens liveUrl in a web view instead.
            if (lessonModel.getOwnerType() == 0) {
                if (lessonModel.getStatus() == 0) {
                    TXWLLessonLiveActivity.start(this, lessonModel);
                } else if (lessonModel.getStatus() == 1) {
                    TXWLLessonLiveHistoryActivity.launch(this, lessonModel);
                }
            } else {
                TXWebViewFragment.launch(this, lessonModel.liveUrl);
            }
            
        }
    }
}
