/*
 * Measures a linear RecyclerView list by measuring its items one at a time, so the list can take
 * the size of its content inside a bounded or unbounded parent. When both sides are EXACTLY the
 * normal measure pass is used unchanged. Otherwise each child is fetched from the Recycler,
 * measured with its margins and item decorations, and recycled, and its size is written into a
 * shared two-slot array. Sizes are summed along the scroll axis, and the cross-axis size comes
 * from the first item. When the layout was built from a RecyclerView whose overscroll mode is
 * IF_CONTENT_SCROLLS, overscroll is switched off while the content fits.
 */
package com.baijiahulian.tianxiao.marketing.sdk.uikit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class MyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Shared by every instance; once reflection fails, it stays off for the rest of the process.
     */
    private static boolean sReflectionEnabled = true;
    /**
     * Cached on first successful lookup so later calls skip getDeclaredField.
     */
    private static Field sInsetsDirtyField = null;

    /**
     * Slot 0 is width and slot 1 is height. It is reused across items, so a position that is not
     * measured counts with the size of the item before it, or with the seed from applyDefaultSize.
     */
    private final int[] mChildDimensions = new int[2];
    /**
     * Null for the Context constructors, which turns off the overscroll adjustment in onMeasure.
     */
    private final RecyclerView mRecyclerView;
    /**
     * Captured once from the RecyclerView. onMeasure later changes the view's mode but not this
     * field, so the fit test runs again on every measure.
     */
    private int mOverScrollMode = ViewCompat.OVER_SCROLL_ALWAYS;
    /**
     * Out-parameter for calculateItemDecorationsForChild; sizes are read afterwards through the
     * get*Decoration* methods.
     */
    private final Rect mDecorInsets = new Rect();
    private int mDefaultChildSize = 100;
    private boolean mSkipMeasure;

    public MyLinearLayoutManager(Context context) {
        super(context);
        mRecyclerView = null;
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mRecyclerView = null;
    }

    public MyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        mRecyclerView = recyclerView;
        mOverScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public MyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        mRecyclerView = recyclerView;
        mOverScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    /** Returns a measure spec of size 0 with mode {@code View.MeasureSpec.UNSPECIFIED}. */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // "wrap" here means bounded: true for both AT_MOST and EXACTLY, and false only for
        // UNSPECIFIED.
        final boolean wrapWidth = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean wrapHeight = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = unspecifiedMeasureSpec();

        if (exactWidth && exactHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = getOrientation() == VERTICAL;
        applyDefaultSize(widthSize, heightSize, vertical);

        int width = 0;
        int height = 0;

        // Starts from an empty scrap list so getViewForPosition creates or rebinds views for
        // measuring.
        recycler.clear();

        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();

        for (int i = 0; i < adapterItemCount; i++) {
            if (vertical) {
                // When mSkipMeasure is set, every item counts with the dimensions already in the
                // array.
                if (!mSkipMeasure) {
                    if (i < stateItemCount) {
                        measureChildAt(recycler, i, widthSize, unspecified, mChildDimensions);
                    } else {
                        fillExtraItem(i);
                    }
                }
                height += mChildDimensions[1];
                if (i == 0) {
                    width = mChildDimensions[0];
                }

                // Stops once the bounded height is used up. For example, at AT_MOST 500 with 120px
                // items, height reaches 600 after five items, the loop breaks, and the measured
                // height is clamped to 500.
                if (wrapHeight && height >= heightSize) {
                    break;
                }
            } else {
                if (!mSkipMeasure) {
                    if (i < stateItemCount) {
                        measureChildAt(recycler, i, unspecified, heightSize, mChildDimensions);
                    } else {
                        fillExtraItem(i);
                    }
                }
                width += mChildDimensions[0];
                if (i == 0) {
                    height = mChildDimensions[1];
                }
                if (wrapWidth && width >= widthSize) {
                    break;
                }
            }
        }

        int measuredWidth;
        int measuredHeight;
        if (exactWidth) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = getPaddingLeft() + getPaddingRight() + width;
            if (wrapWidth) {
                measuredWidth = Math.min(measuredWidth, widthSize);
            }

        }
        if (exactHeight) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = getPaddingTop() + getPaddingBottom() + height;
            if (wrapHeight) {
                measuredHeight = Math.min(measuredHeight, heightSize);
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);

        // Disable overscroll when the content fits into the available space.
        final RecyclerView rv = mRecyclerView;
        if (rv != null && mOverScrollMode == ViewCompat.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            // An unbounded axis always counts as fitting. A bounded one fits only when the clamped
            // size stays below the limit, so content that exactly fills it enables overscroll.
            boolean vFits = vertical && (!wrapHeight || measuredHeight < heightSize);
            boolean hFits = !vertical && (!wrapWidth || measuredWidth < widthSize);
            boolean fits = vFits || hFits;
            ViewCompat.setOverScrollMode(mRecyclerView, fits ? ViewCompat.OVER_SCROLL_NEVER : ViewCompat.OVER_SCROLL_ALWAYS);
        }
    }

    /**
     * Called for positions beyond the state's item count; does nothing.
     *
     * @param position
     */
    private void fillExtraItem(int position) {
    }

    /**
     * Runs only while both slots are zero, that is, before the first measurement or after an
     * orientation change. A vertical list seeds the available width and 100px of height.
     */
    private void applyDefaultSize(int width, int height, boolean vertical) {
        // Seed the child size estimate before the first measurement.
        if (mChildDimensions[0] == 0 && mChildDimensions[1] == 0) {
            if (vertical) {
                mChildDimensions[0] = width;
                mChildDimensions[1] = mDefaultChildSize;
            } else {
                mChildDimensions[0] = mDefaultChildSize;
                mChildDimensions[1] = height;
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The superclass constructor may call this before field initializers have run, while the
        // array is still null. On a real orientation change the slots are cleared so
        // applyDefaultSize seeds them again.
        if (mChildDimensions != null && getOrientation() != orientation) {
            mChildDimensions[0] = 0;
            mChildDimensions[1] = 0;
        }
        super.setOrientation(orientation);
    }

    private void measureChildAt(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, final int[] result) {
        final View child;
        try {
            // A position the Recycler cannot supply is skipped, and result keeps its previous
            // values.
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int wKeep = getPaddingLeft() + getPaddingRight();
        final int hKeep = getPaddingTop() + getPaddingBottom();
        final int wMargin = lp.leftMargin + lp.rightMargin;
        final int hMargin = lp.topMargin + lp.bottomMargin;

        // Force the item decoration insets of this child to be recomputed.
        markInsetsDirty(lp);
        // Insets are marked dirty first so the decorations are asked again instead of reusing
        // cached values.
        calculateItemDecorationsForChild(child, mDecorInsets);
        final int wDecor = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int hDecor = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // Padding, margins and decoration insets are all taken from the parent spec. On the scroll
        // axis the spec passed in is UNSPECIFIED, so the child takes its natural size.
        child.measure(getChildMeasureSpec(widthSpec, wKeep + wMargin + wDecor, lp.width, canScrollHorizontally()),
                getChildMeasureSpec(heightSpec, hKeep + hMargin + hDecor, lp.height, canScrollVertically()));

        // Decorated sizes already include the insets, so adding margins gives the full space the
        // item occupies.
        result[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        result[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;

        // Mark the insets dirty again so they are recomputed on the next layout.
        markInsetsDirty(lp);

        // The view goes back to the pool so the real layout pass can reuse it.
        recycler.recycleView(child);
    }

    // Sets the hidden mInsetsDirty flag via reflection; disables itself if that fails.
    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        // Both failure types turn reflection off, so a missing field is looked up only once.
        if (sReflectionEnabled) {
            try {
                if (sInsetsDirtyField == null) {
                    sInsetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    sInsetsDirtyField.setAccessible(true);
                }

                sInsetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException e) {
                disableInsetsFix();
            } catch (IllegalAccessException e) {
                disableInsetsFix();
            }
        }
    }

    private static void disableInsetsFix() {
        sReflectionEnabled = false;
    }
}
