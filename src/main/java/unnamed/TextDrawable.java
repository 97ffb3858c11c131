/*
 * Draws one CharSequence as an Android Drawable, taking its starting size, typeface, style and
 * color from the theme's text appearance. Setters that change text metrics (text, size, typeface)
 * rebuild a StaticLayout sized to the unwrapped text and reset bounds to it, and those bounds feed
 * the intrinsic width and height. Color comes from a ColorStateList resolved against the drawable
 * state, so state changes only recolor the paint. Drawing shifts the canvas to the bounds origin
 * and renders the layout, or the text along textPath when that path is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextDrawable extends Drawable {

    /**
     * Single attribute looked up in the theme to find the text appearance style resource, if any.
     */
    private static final int[] textAppearanceAttrs = {
            android.R.attr.textAppearance
    };

    /**
     * The constructor's switch reads position 0 as size, 1 as typeface, 2 as style and 3 as color,
     * so reordering this array changes what each case reads.
     */
    private static final int[] textAttrs = {
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor
    };

    private Resources resources;

    private ColorStateList textColor;
    private Rect bounds;
    private Layout.Alignment alignment;
    private TextPaint paint;


    private CharSequence text;
    private StaticLayout layout;
    /**
     * When non-null, updateLayout drops the layout and empties bounds, and draw renders along this
     * path instead.
     */
    private Path textPath; // not setter

    public TextDrawable(Context context) {
        alignment = Layout.Alignment.ALIGN_NORMAL;
        // text must be non-null before setTextSizePx or setTypeface reach updateLayout, which
        // measures it.
        text = "";

        resources = context.getResources();
        bounds = new Rect();

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);

        // Fallbacks kept when no appearance is set or an attribute is absent: 15 px, and -1
        // meaning no family and no style.
        int textSize = 15;
        int typefaceId = -1;
        int textStyle = -1;
        ColorStateList textColor = null;
        TypedArray textAppearance = context.getTheme().obtainStyledAttributes(textAppearanceAttrs);
        // A -1 result marks that the theme defines no textAppearance, skipping the style lookup.
        int textAppearanceId = textAppearance.getResourceId(0, -1);
        textAppearance.recycle();
        if (textAppearanceId != -1) {
            TypedArray appearance = context.obtainStyledAttributes(textAppearanceId, textAttrs);
            if (appearance != null) {
                int count = appearance.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int index = appearance.getIndex(i);
                    // getIndex returns the position in textAttrs, and only attributes present in
                    // the style are reported, so missing ones keep their fallbacks.
                    switch (index) {
                        case 0:
                            textSize = appearance.getDimensionPixelSize(index, textSize);
                            break;
                        case 1:
                            typefaceId = appearance.getInt(index, typefaceId);
                            break;
                        case 2:
                            textStyle = appearance.getInt(index, textStyle);
                            break;
                        case 3:
                            textColor = appearance.getColorStateList(index);
                            break;
                    }
                }
                appearance.recycle();
            }
        }

        // An appearance without a color falls back to opaque black.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xFF000000);
        }
        // textColor must be non-null before isStateful or updateColorForState run, since both
        // dereference it.
        setTextColorList(textColor);

        setTextSizePx(textSize);

        Typeface tf = null;
        // Values 1, 2 and 3 map to sans serif, serif and monospace; any other value, including -1,
        // leaves tf null so the default family is used.
        switch (typefaceId) {
            case 1:
                tf = Typeface.SANS_SERIF;
                break;
            case 2:
                tf = Typeface.SERIF;
                break;
            case 3:
                tf = Typeface.MONOSPACE;
                break;
        }

        setTypefaceAndStyle(tf, textStyle);
    }


    public void setText(CharSequence text) {
        // Null becomes an empty string so measuring and drawTextOnPath always get a non-null
        // value.
        this.text = text == null ? "" : text;
        updateLayout();
    }

    public void setTextSize(int unit, float size) {
        // Converts to pixels with the display metrics; for example 14 sp at a font scale of 2.0
        // becomes 28 px.
        setTextSizePx(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }

    private void setTextSizePx(float textSize) {
        // Skips relayout and invalidation when the size is unchanged.
        if (textSize != paint.getTextSize()) {
            paint.setTextSize(textSize);
            updateLayout();
        }
    }

    public void setTypeface(Typeface tf) {
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);
            updateLayout();
        }
    }

    public void setTypefaceAndStyle(Typeface tf, int style) {

        // A positive style asks for bold, italic or both; 0 or -1 means none.
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }

            setTypeface(tf);

            int typefaceStyle = tf != null ? tf.getStyle() : 0;
            // Styles the typeface can't supply are simulated: BOLD_ITALIC (3) on a typeface whose
            // style is BOLD (1) leaves need = 2, so only the -0.25 skew is applied.
            int need = style & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);

        } else {

            // Clears any earlier simulated bold or skew before switching typeface.
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);

            setTypeface(tf);
        }
    }

    public void setTextColor(int color) {
        setTextColorList(ColorStateList.valueOf(color));
    }

    public void setTextColorList(ColorStateList textColor) {
        this.textColor = textColor;
        updateColorForState(getState());
    }


    private void updateLayout() {

        // Path mode has no layout, and empty bounds make both intrinsic sizes report -1.
        if (textPath != null) {

            layout = null;
            bounds.setEmpty();

        } else {

            // Width of the text with no wrapping, so lines break only at explicit newlines.
            double desiredWidth = Layout.getDesiredWidth(text, paint);

            // Rounding up keeps the last glyph inside the width, e.g. 10.2 becomes 11; spacing 1.0
            // and 0 keep the paint's own line height.
            layout = new StaticLayout(text, paint, (int) Math.ceil(desiredWidth), alignment, 1.0f, 0.0f, false);
            bounds.set(0, 0, layout.getWidth(), layout.getHeight());

        }

        invalidateSelf();
    }

    private boolean updateColorForState(int[] state) {

        // Used when no entry in the list matches the state.
        int defaultColor = 0xFFFFFFFF;
        int color = textColor.getColorForState(state, defaultColor);
        boolean changed = false;

        // Returns true only on a real change, which tells the Drawable framework from
        // onStateChange that a redraw is needed.
        if (paint.getColor() != color) {
            paint.setColor(color);
            changed = true;
        }

        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // After setBounds the intrinsic size reports the assigned bounds until the next
        // updateLayout replaces them.
        this.bounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        return textColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColorForState(state);
    }


    @Override
    public int getIntrinsicHeight() {
        // -1 is the Drawable convention for having no intrinsic size.
        return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
    }


    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        // Save and restore keep the translation from leaking into the caller's canvas.
        final int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        if (textPath == null) {
            layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), textPath, 0, 0, paint);
        }

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        // Glyphs cover only part of the bounds, so the rest stays see-through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint.getColorFilter() != colorFilter) {
            paint.setColorFilter(colorFilter);
        }
    }


}
