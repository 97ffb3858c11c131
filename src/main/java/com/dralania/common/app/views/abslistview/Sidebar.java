/*
 * Vertical index strip. It draws section labels evenly spaced from top to bottom. On touch it maps
 * the finger's y to a label, shows that label in an optional header text view, and asks the
 * indexer to scroll to the section's position. The labels are # and A to Z until setIndexer
 * replaces them with the indexer's sections. itemHeight is computed in onDraw and reused by the
 * touch code.
 */
package com.dralania.common.app.views.abslistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.dralania.org.sdk.R;

import unnamed.SidebarIndexer;

public class Sidebar extends View {

    private Context context; //上下文对象

    private String[] letters;   //指示字母数组
    private Paint paint;        //绘制文字的画笔
    private float itemHeight;   //每项条目的高度

    private TextView header;    //用于显示当前选择的字母
    private Handler handler;
    private SidebarIndexer indexer;

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ten units scaled by screen density; for example, density 3 gives a 30-pixel text size.
        paint.setTextSize(DisplayUtils.getScreenDensity(context) * 10);
        handler = new Handler();
    }

    public void setIndexer(SidebarIndexer indexer) {
        this.indexer = indexer;
        // Calls the indexer directly, so a null argument throws. From then on, touch indices point
        // into the indexer's own sections.
        letters = this.indexer.getSections();
    }

    public void setHeader(TextView textView) {
        header = textView;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.length == 0) {
            return;
        }
        // getWidth()/2 is integer division done before widening to float, so a width of 75 gives
        // 37.
        float centerX = getWidth() / 2;    //绘制的居中坐标。
        // Also integer division. A height of 540 with 27 labels gives 20, and 550 gives 20 too,
        // leaving 10 pixels unused at the bottom. Each baseline sits at the middle of its slot, so
        // label 0 is drawn at y=10.
        itemHeight = getHeight() / letters.length;
        for (int i = letters.length - 1; i > -1; i--) {
            canvas.drawText(letters[i], centerX, itemHeight * (i + 1) - itemHeight / 2, paint);
        }
    }

    private int getIndexAt(float y) {
        if (letters == null || letters.length == 0) {
            return 0;
        }
        // With itemHeight 20, y=45 maps to index 2, which is "B" in the default list. A y of -25
        // gives -1, which is clamped to 0, and drags past the bottom clamp to the last label.
        // Before the first draw itemHeight is 0, so y/0 gives infinity or NaN, and the casts and
        // clamps turn those into the last index or 0.
        int index = (int) (y / itemHeight);  //当前触摸的字母对应 letters 的索引位置。
        if (index < 0) {
            index = 0;
        }
        if (index > letters.length - 1) {
            index = letters.length - 1;
        }
        return index;
    }

    private void setHeaderTextAndScroll(MotionEvent event) {
        // Without an indexer, touches only toggle the header visibility and the background.
        if (indexer != null) {
            // 根据触摸的垂直坐标位置确定选择的是哪个字母
            final float y = event.getY();
            String word = letters[getIndexAt(y)];
            if (header != null) {
                header.setText(word);
            }

            // The indexer receives the section index, not the label text, so its sections must be
            // in the same order as letters.
            int boundPosition = indexer.getPositionForSection(getIndexAt(y));
            // 滚动到该字母对应的位置
            indexer.scrollToPosition(boundPosition);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on DOWN when there are no labels means the view gets no further
                // events from that gesture.
                if (letters == null || letters.length == 0) {
                    return false;
                }
                setHeaderTextAndScroll(event);
                if (header != null) {
                    header.setVisibility(VISIBLE);
                }
                // The background highlights for the whole touch and is cleared on UP or CANCEL.
                setBackgroundResource(R.drawable.shape_sidebar_background);
                break;
            case MotionEvent.ACTION_MOVE:
                setHeaderTextAndScroll(event);
                break;
            case MotionEvent.ACTION_UP:
                if (header != null) {
                    header.setVisibility(INVISIBLE);
                }
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (header != null) {
                    header.setVisibility(INVISIBLE);
                }
                setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                return super.onTouchEvent(event);
        }
        // Consuming DOWN is what keeps the MOVE and UP events of the same gesture coming to this
        // view.
        return true;
    }
}
