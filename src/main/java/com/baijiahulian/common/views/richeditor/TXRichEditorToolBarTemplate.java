/*
 * Builds a rich-editor toolbar by inflating a button layout into this RelativeLayout and exposing
 * each button as a public field. All the work happens in the constructor, which inflates the
 * layout and then looks up every ImageButton by its id. The class registers no listeners and holds
 * no editor state, so a holder of the instance attaches click handlers to the fields directly.
 */
package com.baijiahulian.common.views.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baijiahulian.common.views.R;

public class TXRichEditorToolBarTemplate extends RelativeLayout {

    /**
     * These fields are filled only in the constructor, and findViewById returns null for any id
     * missing from the inflated layout, so a button can be null.
     */
    public ImageButton undoIB, redoIB, boldIB, italicIB, subscriptIB, superscriptIB, strikethroughIB, underlineIB,
                heading1IB, heading2IB, heading3IB, heading4IB, heading5IB, heading6IB, txtColorIB, bgColorIB,
                indentIB, outdentIB, alignLeftIB, alignCenterIB, alignRightIB, blockquoteIB, insertImageIB,
                insertLinkIB, insertCheckboxIB;

    /**
     * This is the only constructor, and it has the two-argument form used when the view is
     * inflated from XML attributes.
     */
    public TXRichEditorToolBarTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this with attachToRoot true adds the layout's views under this view and returns
        // this view as the root, so every lookup below searches its children.
        View toolbarLayout = LayoutInflater.from(context).inflate(R.layout.component_richeditor_toobar, this, true);
        // Each cast assumes the view with that id is an ImageButton, so any other widget type
        // under one of these ids throws ClassCastException during construction.
        undoIB = (ImageButton) toolbarLayout.findViewById(R.id.action_undo);
        redoIB = (ImageButton) toolbarLayout.findViewById(R.id.action_redo);
        boldIB = (ImageButton) toolbarLayout.findViewById(R.id.action_bold);
        italicIB = (ImageButton) toolbarLayout.findViewById(R.id.action_italic);
        subscriptIB = (ImageButton) toolbarLayout.findViewById(R.id.action_subscript);
        superscriptIB = (ImageButton) toolbarLayout.findViewById(R.id.action_superscript);
        strikethroughIB = (ImageButton) toolbarLayout.findViewById(R.id.action_strikethrough);
        underlineIB = (ImageButton) toolbarLayout.findViewById(R.id.action_underline);
        heading1IB = (ImageButton) toolbarLayout.findViewById(R.id.action_heading1);
        heading2IB = (ImageButton) toolbarLayout.findViewById(R.id.action_heading2);
        heading3IB = (ImageButton) toolbarLayout.findViewById(R.id.action_heading3);
        heading4IB = (ImageButton) toolbarLayout.findViewById(R.id.action_heading4);
        heading5IB = (ImageButton) toolbarLayout.findViewById(R.id.action_heading5);
        heading6IB = (ImageButton) toolbarLayout.findViewById(R.id.action_heading6);
        txtColorIB = (ImageButton) toolbarLayout.findViewById(R.id.action_txt_color);
        bgColorIB = (ImageButton) toolbarLayout.findViewById(R.id.action_bg_color);
        indentIB = (ImageButton) toolbarLayout.findViewById(R.id.action_indent);
        outdentIB = (ImageButton) toolbarLayout.findViewById(R.id.action_outdent);
        alignLeftIB = (ImageButton) toolbarLayout.findViewById(R.id.action_align_left);
        alignCenterIB = (ImageButton) toolbarLayout.findViewById(R.id.action_align_center);
        alignRightIB = (ImageButton) toolbarLayout.findViewById(R.id.action_align_right);
        blockquoteIB = (ImageButton) toolbarLayout.findViewById(R.id.action_blockquote);
        insertImageIB = (ImageButton) toolbarLayout.findViewById(R.id.action_insert_image);
        insertLinkIB = (ImageButton) toolbarLayout.findViewById(R.id.action_insert_link);
        insertCheckboxIB = (ImageButton) toolbarLayout.findViewById(R.id.action_insert_checkbox);
    }
}
