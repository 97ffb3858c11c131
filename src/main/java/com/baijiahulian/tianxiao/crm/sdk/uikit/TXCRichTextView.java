/*
 * Renders an HTML string as styled text and recolors it in two groups: the runs covered by
 * ClickableSpan objects (the links) and every run outside them. Text is set first through
 * setRichText. setCommonColor and setLinkColor then copy the current text into a new builder, add
 * ForegroundColorSpan ranges and set the copy back. They only take effect on text that is already
 * Spannable, so they must run after the text is set. Both setters install LinkMovementMethod so
 * the links react to taps.
 */
package com.baijiahulian.tianxiao.crm.sdk.uikit;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 *  支持换色等功能
 */
public class TXCRichTextView extends TextView {
    /**
     * Last color passed to setCommonColor; 0 is treated as no color.
     */
    private int commonColor;
    /**
     * Last color passed to setLinkColor; 0 is treated as no color and leaves links with their
     * existing color.
     */
    private int linkColor;
    private OnLinkClickListener linkListener = null;
    /**
     * Single shared span whose color setLinkColor updates; its draw state reads that stored color.
     */
    private LinkSpan linkSpan = new LinkSpan();


    /**
     * Html.fromHtml turns anchor tags into URLSpan, a ClickableSpan subclass, which is what both
     * color setters look for. A later setText replaces these spans, so the colors have to be
     * applied again after it.
     */
    public void setRichText(String text) {
        Spanned spanned;
        spanned = Html.fromHtml(text);
        setText(spanned);
    }

    public TXCRichTextView(Context context) {
        super(context, null);
    }

    public TXCRichTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TXCRichTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each press the whole text is wrapped in a fresh SpannableString, which keeps the
        // existing spans, with a transparent background span over its full length. That text is
        // set again before the base class handles the touch.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            SpannableString spanText = new SpannableString(getText());
            BackgroundColorSpan backTouch = new BackgroundColorSpan(Color.TRANSPARENT);
            spanText.setSpan(backTouch, 0, getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spanText);
        }
        return super.onTouchEvent(event);
    }

    public void setCommonColor(@ColorInt int color){
        setMovementMethod(LinkMovementMethod.getInstance());
        commonColor = color;

        CharSequence text = getText();
        if (text instanceof Spannable) {

            int end = getText().length();
            Spannable sp = (Spannable) getText();
            ClickableSpan[] urls = sp.getSpans(0, end, ClickableSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // A color of 0 means "no color", so fully transparent cannot be applied here. Every
            // part of the text that lies outside the links is colored.
            if (commonColor != 0) {
                // Walks the text from one ClickableSpan boundary to the next. Example: length 10
                // with one link over 3..6 gives runs 0..3, 3..6 and 6..10. The first and last runs
                // hold no link and get the color; the middle run is skipped.
                int start = 0;
                while (start < end) {
                    int next = sp.nextSpanTransition(start, end, ClickableSpan.class);
                    //超链接以外的文字
                    if (sp.getSpans(start, next, ClickableSpan.class).length == 0) {
                        style.setSpan(new ForegroundColorSpan(commonColor), start, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = next;
                }
            }
            setText(style);
        }
    }

    public void setLinkColor(@ColorInt int color) {
        setMovementMethod(LinkMovementMethod.getInstance());
        linkColor = color;

        CharSequence text = getText();
        if (text instanceof Spannable) {
            int end = getText().length();
            Spannable sp = (Spannable) getText();
            ClickableSpan[] urls = sp.getSpans(0, end, ClickableSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // Each link range gets a ForegroundColorSpan in the copy. The ranges are read from sp,
            // the text before copying, whose offsets match the copy.
            for (ClickableSpan url : urls) {
                if (linkColor != 0) {
                    linkSpan.setColor(linkColor);
                    style.setSpan(new ForegroundColorSpan(linkColor), sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            setText(style);
        }
    }

    public interface OnLinkClickListener
    {
        public void onLinkClicked(String url);
    }

    static class LinkSpan extends ClickableSpan {

        private int color = 0;
        private String text;
        private OnLinkClickListener listener;


        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onLinkClicked(text);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Without a stored color the paint's own link color is used; underlines are removed in
            // either case.
            if (color != 0) {
                ds.setColor(color);
            } else {
                ds.setColor(ds.linkColor);
            }
            ds.setUnderlineText(false);
        }
    }
}
