/*
 * Shows one CRM comment with its text, voice clip and photo grid, built from a JSON comment passed
 * in the launching intent. onCreate unpacks the JSON into flat fields, turning the comma-separated
 * urls and storageIds into lists. It then binds the views and routes the cancel, confirm, record
 * and add-photo buttons to one CommentClickListener. A photo picked under request code 1 is
 * appended from pendingPhotoPath. saveAndFinish publishes the comment through EventDispatcher
 * under the intent's eventKey and also as JSON in the result intent.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.uikit.sound.TXSoundView;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.CommentClickListener;
import unnamed.CommentPhotoAdapter;
import unnamed.CommentRecordCallback;
import unnamed.CommentService;
import unnamed.ConsultService;
import unnamed.DismissDialogRunnable;
import unnamed.EventDispatcher;
import unnamed.ServiceLocator;
import unnamed.SoundRecorder;
import unnamed.SoundRecorderCallback;

public class TXShowCommentActivity extends BaseActivity {

    private static final String TAG = TXShowCommentActivity.class.getSimpleName();
    public long commentId = 0;
    public String content = "";
    public int seconds = 0;
    public long soundId = 0;
    public long createTime = 0;
    public String soundUrl = "";
    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<String> storageIds = new ArrayList<>();
    BaseAdapter photoAdapter = new CommentPhotoAdapter(this);
    public TXCCommentModel comment;
    private String eventKey;
    private boolean editable = true;
    public long consultUserId = 0;
    private Button cancelButton, confirmButton;
    public TXCrmModelConst.StudentType studentType = TXCrmModelConst.StudentType.CONSULT;
    private TextView contentText;
    public CommentService commentService = (CommentService) ServiceLocator.getService(CommentService.SERVICE_NAME);
    private ConsultService consultService = (ConsultService) ServiceLocator.getService(ConsultService.SERVICE_NAME);

    private ImageButton recordButton;
    private ImageButton addPhotoButton;
    public String pendingPhotoPath;

    private GridView imageGrid;
    public TXSoundView soundView;

    public SoundRecorder recordHelper;

    SoundRecorderCallback recordCallback = new CommentRecordCallback(this);

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_add_comment);
        return true;
    }

    /**
     * The event goes out before the activity finishes, and the dialog is dismissed last through
     * runOnUiThread. The caller receives the comment as JSON under the extra key "commnetData"
     * with result code 3, so both must match what the reader expects exactly.
     */
    public void saveAndFinish(Intent i, TXDialog progressDialog) {
        EventDispatcher.getInstance().dispatch(eventKey, comment);
        i.putExtra("commnetData", new Gson().toJson(comment));
        setResult(3, i);
        finish();
        runOnUiThread(new DismissDialogRunnable(this, progressDialog));
    }

    /**
     * Splits on commas, and null or empty input gives an empty list. For example, "a.jpg,b.jpg"
     * gives ["a.jpg", "b.jpg"]. Because String.split drops trailing empty strings, "a,," gives
     * ["a"].
     */
    public ArrayList<String> splitToList(String source) {
        ArrayList<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(source)) {
            String[] items = source.split(",");
            for (String item : items) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Reverses splitToList: each item is prefixed with a comma and the leading comma is then cut
     * off. For ["a", "b"] the loop builds ",a,b" and the method returns "a,b"; an empty list
     * returns "".
     */
    public String joinList(ArrayList<String> list) {
        String result = "";
        for (String item : list) {
            result = result + "," + item;
        }
        if (result.length() > 0)
            return result.substring(1);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String data = getIntent().getStringExtra("data");
        eventKey = getIntent().getStringExtra("eventKey");
        consultUserId = getIntent().getLongExtra("consultUserId", 0);
        // The type extra defaults to 0, and any value that matches neither CONSULT nor ROSTER
        // falls back to CONSULT.
        int type = getIntent().getIntExtra("type", 0);
        if (type == TXCrmModelConst.StudentType.CONSULT.getValue()) {
            studentType = TXCrmModelConst.StudentType.CONSULT;
        } else if (type == TXCrmModelConst.StudentType.ROSTER.getValue()) {
            studentType = TXCrmModelConst.StudentType.ROSTER;
        } else {
            studentType = TXCrmModelConst.StudentType.CONSULT;
        }
        // Without a data extra, the fields keep their defaults: zero ids, empty strings and empty
        // lists.
        if (!TextUtils.isEmpty(data)) {
            TXCCommentModel commentData = new Gson().fromJson(data, TXCCommentModel.class);
            commentId = commentData.commentId;
            // A missing createTime is stored as 0 instead of failing.
            createTime = commentData.createTime != null ? commentData.createTime.getTimeInMillis() : 0;
            content = commentData.content;
            seconds = commentData.seconds;
            soundId = commentData.soundId;
            soundUrl = commentData.soundUrl;
            urls = splitToList(commentData.urls);
            storageIds = splitToList(commentData.storageIds);
        }
        // The recorder is created and given its callback before the buttons that may start
        // recording get their listener.
        recordHelper = new SoundRecorder(this);
        recordHelper.setCallback(recordCallback);
        cancelButton = (Button) findViewById(R.id.add_commnet_cancel);
        confirmButton = (Button) findViewById(R.id.add_commnet_yes);
        contentText = (TextView) findViewById(R.id.add_commnet_text_tv);
        soundView = (TXSoundView) findViewById(R.id.add_commnet_voice_btn);
        imageGrid = (GridView) findViewById(R.id.add_commnet_image_gv);
        recordButton = (ImageButton) findViewById(R.id.add_commnet_record);
        addPhotoButton = (ImageButton) findViewById(R.id.add_commnet_addPhoto);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        if (TextUtils.isEmpty(content)) {
            contentText.setText("");
        } else
            contentText.setText("" + content);
        // The voice view is shown only when a sound URL exists, and it is then given that URL and
        // the duration in seconds.
        if (TextUtils.isEmpty(soundUrl)) {
            soundView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(soundUrl)) {
            soundView.setVisibility(View.VISIBLE);
            soundView.setSound(soundUrl, seconds);
        } else {
            soundView.setVisibility(View.GONE);
        }

        imageGrid.setAdapter(photoAdapter);
        recordButton.setOnClickListener(clickListener);
        addPhotoButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so pendingPhotoPath is added only when the
        // picker reports RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                urls.add(pendingPhotoPath);
                // An empty storage id is added alongside the new path, so the new photo's url and
                // storage id sit at the same index in their lists.
                storageIds.add("");
                photoAdapter.notifyDataSetChanged();
                break;
        }
    }

    private View.OnClickListener clickListener = new CommentClickListener(this);

    /**
     * Sound playback is released before the activity closes. super.onBackPressed is not called and
     * no result is set here, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (soundView != null)
            soundView.release();

        this.finish();
    }
}
