/*
 * Edits a list of tags. It loads popular ("hot") tags from the server as toggleable chips in
 * `tagLayout` and keeps the chosen tags as removable chips in `addTagLayout`. The tags passed in
 * are applied only after the hot-tag request ends, whether it succeeds or fails, so matching hot
 * chips can be lit. Typed tags are added when the keyboard's Done action fires. Save flushes any
 * typed text, sends `selectedTags` to `EventDispatcher` under "tags", and closes. At most
 * `maxTags` tags can be chosen.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTagHot;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.view.FlowLayout;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.EventDispatcher;
import unnamed.LoadingDialog;
import unnamed.RequestError;
import unnamed.ServiceCallback;

public class TXLabelActivity extends BaseActivity {
    FlowLayout tagLayout;
    FlowLayout addTagLayout;
    EditText addEditText;
    /**
     * Chosen tags in display order. Chip i in `addTagLayout` shows `selectedTags.get(i)`, and
     * `onTagToggled` relies on that when it removes by index.
     */
    private ArrayList<String> selectedTags = new ArrayList<String>();
    private ArrayList<String> initialTags = new ArrayList<String>();
    private ArrayList<String> hotTags = new ArrayList<String>();
    /**
     * `addSelectedTag` silently ignores new tags once 30 are chosen.
     */
    private int maxTags = 30;
    private CrmConsultService consultService = DataServiceManager.getInstance().getTodoService();

    public static void start(Context context, ArrayList<String> tags) {
        Intent intent = new Intent(context, TXLabelActivity.class);
        intent.putStringArrayListExtra("tags", tags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialTags = getIntent().getStringArrayListExtra("tags");
        tagLayout = (FlowLayout)findViewById(R.id.tag_layout);
        addTagLayout = (FlowLayout)findViewById(R.id.addtag_layout);
        addEditText = (EditText)findViewById(R.id.add_edit);
        addEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Done adds the trimmed text once. An empty string is ignored. A duplicate is not
                // added, but the field is still cleared.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String tag = addEditText.getEditableText().toString()
                            .trim();
                    if (tag.length() > 0) {
                        if (indexOfTag(tag) < 0) {
                            addSelectedTag(tag);
                        }
                        addEditText.setText("");
                    }

                    return true;
                }
                return false;
            }

        });
        loadHotTags();
        setActionBarTitle(getString(R.string.add_consult_choose_tag));
        initTitleBar();
        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Firing the Done action on the field runs the listener above, so text typed but
                // not yet confirmed is added before the list is sent.
                addEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                // Sends the live `selectedTags` list itself to whoever listens on "tags".
                EventDispatcher.getInstance().dispatch("tags", selectedTags);
                finish();
            }
        });
    }

    @Override
    protected boolean initLayout() {
        setContentView(R.layout.tx_activity_tag);
        return true;
    }

    public void loadHotTags() {

        LoadingDialog.show(this, getString(R.string.add_consult_get_hot_tags));

        consultService.loadHotTags(this, new ServiceCallback<TXTagHot>() {
            @Override
            public void onSuccess(ApiError apiError, TXTagHot data, Object addition) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    hotTags = toTagNames(data.list);
                    // Hot chips are built only here or in `onError`, after the loading dialog is
                    // dismissed.
                    renderHotTags();
                }
            }

            @Override
            public void onError(RequestError error, Object e) {
                // On failure renderHotTags runs with no hot tags, so only initialTags are applied.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    renderHotTags();
                }

            }
        }, null);

    }

    /**
     * Maps each hot tag to its `content` text and keeps the server's order.
     */
    public ArrayList<String> toTagNames(TXTagHot.Tag[] taglist) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < taglist.length; i++) {
            names.add(taglist[i].content);
        }
        return names;
    }

    /**
     * Exact, case-sensitive search; returns -1 when the tag is not chosen.
     */
    protected int indexOfTag(String tag) {
        int count = selectedTags.size();
        for (int i = 0; i < count; i++) {
            if (tag.equals(selectedTags.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hot chips are added in `hotTags` order, so child i of `tagLayout` is `hotTags.get(i)`.
     * `updateHotTagState` depends on that order. The initial tags are added afterwards so their
     * hot chips exist to be lit.
     */
    private void renderHotTags() {


        for (int i = 0; i < hotTags.size(); ++i) {
            final TextView tagView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.txc_tag_text, tagLayout, false);
            tagView.setText(hotTags.get(i));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip flips first, then `onTagToggled` updates the list, then the chip's
                    // state is set again from the list. For example, with 30 tags chosen, tapping
                    // an unlit chip lights it, the add is refused, and the chip goes dark again.
                    tagView.setActivated(!tagView.isActivated());
                    onTagToggled(tagView.getText().toString(),
                            tagView.isActivated());
                    updateHotTagState(tagView.getText().toString(),
                            indexOfTag(tagView.getText().toString()) >= 0);
                }
            });
            tagLayout.addView(tagView);
        }

        for (int i = 0; i < initialTags.size(); ++i) {
            addSelectedTag(initialTags.get(i));
        }

    }

    /**
     * Lights or dims the first hot chip whose text equals `tag` and sets its text colour to match.
     * A tag that is not a hot tag leaves every chip unchanged.
     */
    public void updateHotTagState(String tag, boolean actived) {
        for (int i = 0; i < hotTags.size(); ++i) {
            if (hotTags.get(i).equals(tag)) {
                TextView textView = (TextView) tagLayout.getChildAt(i);
                textView.setActivated(actived);
                if (actived) {
                    textView.setTextColor(getResources().getColor(R.color.TX_CO_WHITE));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.TX_CO_BSIX));
                }
                break;
            }
        }
    }

    protected void onTagToggled(String tag, boolean actived) {
        if (!actived) {
            // Removes the list entry and the chip at the same index, which keeps the two aligned.
            for (int i = 0; i < selectedTags.size(); ++i) {
                if (selectedTags.get(i).equals(tag)) {
                    selectedTags.remove(i);
                    addTagLayout.removeViewAt(i);
                    break;
                }
            }
        } else {
            if (!selectedTags.contains(tag)) {
                addSelectedTag(tag);
            }
        }
    }

    public void addSelectedTag(final String tag) {
        // Rejecting duplicates and enforcing the cap here covers every path that adds a tag:
        // typed, hot chip, and initial.
        if (selectedTags.contains(tag)) {
            return;
        }

        if (maxTags == selectedTags.size()) {
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.addtag_text,
                addTagLayout, false);
        ((TextView) view.findViewById(R.id.txc_addtag_text)).setText(tag);
        // Removes the chip by reference and the tag by value, then dims the matching hot chip if
        // there is one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTagLayout.removeView(v);
                selectedTags.remove(tag);
                updateHotTagState(tag, false);
            }
        });
        // The chip is inserted at the current count before the tag is appended, so both land at
        // the same index.
        addTagLayout.addView(view, selectedTags.size());
        selectedTags.add(tag);
        updateHotTagState(tag, true);

    }
}
