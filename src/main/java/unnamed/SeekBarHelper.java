/*
 * Adds tick marks to a SeekBarView: loading reads thumb, tick drawable, tint list and tint mode
 * from styled attributes, applyTickTint applies the stored tint to the tick drawable, and
 * drawTickMarks paints one tick per step across the padded width. The tint fields and their
 * has-flags are shared state: a tint is applied only when its flag is set, so an unset list or
 * mode leaves the drawable's own tint alone.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public final class SeekBarHelper extends MeasurementClient
{
    public final SeekBarView seekBar;
    public Drawable tickMark;
    public ColorStateList tickTintList = null;
    public PorterDuff.Mode tickTintMode = null;
    public boolean hasTickTintList = false;
    public boolean hasTickTintMode = false;

    public SeekBarHelper(SeekBarView seekBar)
    {
        super(seekBar);
        this.seekBar = seekBar;
    }

    public final void applyTickTint()
    {
        if (tickMark != null && (hasTickTintList || hasTickTintMode))
        {
            // Mutating first keeps the tint from changing other users of the same drawable's
            // constant state.
            tickMark = tickMark.mutate();
            if (hasTickTintList)
            {
                tickMark.setTintList(tickTintList);
            }
            if (hasTickTintMode)
            {
                tickMark.setTintMode(tickTintMode);
            }
            if (tickMark.isStateful())
            {
                tickMark.setState(seekBar.getDrawableState());
            }
        }
    }

    public final void drawTickMarks(Canvas canvas)
    {
        if (tickMark != null)
        {
            final int displayedValues = seekBar.getMax();
            // A max of 0 or 1 draws no ticks.
            if (displayedValues > 1)
            {
                final int w = tickMark.getIntrinsicWidth();
                final int h = tickMark.getIntrinsicHeight();
                // A negative intrinsic size, as from a drawable without one, falls back to a
                // half-size of 1.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                tickMark.setBounds(-halfW, -halfH, halfW, halfH);
                // For width 200, padding 10 on each side and max 4, spacing is 45 and five ticks
                // land at x 10, 55, 100, 145 and 190, centred vertically.
                final float spacing = (float) (seekBar.getWidth()
                        - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / displayedValues;
                final int saveCount = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                for (int i = 0; i <= displayedValues; i++)
                {
                    tickMark.draw(canvas);
                    canvas.translate(spacing, 0);
                }
                // Restores the canvas so the per-tick translations do not leak into later drawing.
                canvas.restoreToCount(saveCount);
            }
        }
    }

    @Override
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr)
    {
        // The default style attribute is fixed here; the passed one is not used.
        super.loadFromAttributes(attrs, 2130904109);
        SeekBarView appCompatSeekBar = seekBar;
        Context context = appCompatSeekBar.getContext();
        int[] attrIds = StyleableArrays.seekBarAttrs;
        StyledAttributes attributes = StyledAttributes.obtain(context, attrs, attrIds, 2130904109);
        TypedArray typedArray = (TypedArray) attributes.array;
        ViewPropertyHolder.saveAttributeData(appCompatSeekBar, appCompatSeekBar.getContext(), attrIds, attrs,
                (TypedArray) attributes.array, 2130904109);
        Drawable thumb = attributes.getDrawableIfKnown(0);
        if (thumb != null) {
            appCompatSeekBar.setThumb(thumb);
        }
        Drawable tickMarkDrawable = attributes.getDrawable(1);
        Drawable oldTickMark = this.tickMark;
        if (oldTickMark != null) {
            // The old tick drawable is detached so it no longer asks the seek bar to redraw.
            oldTickMark.setCallback(null);
        }
        this.tickMark = tickMarkDrawable;
        if (tickMarkDrawable != null) {
            tickMarkDrawable.setCallback(appCompatSeekBar);
            tickMarkDrawable.setLayoutDirection(appCompatSeekBar.getLayoutDirection());
            if (tickMarkDrawable.isStateful()) {
                tickMarkDrawable.setState(appCompatSeekBar.getDrawableState());
            }
            // Tint attributes have not been read yet at this point, so this call only applies
            // earlier tint state; the final call below applies the newly read values.
            applyTickTint();
        }
        appCompatSeekBar.invalidate();
        if (typedArray.hasValue(3)) {
            this.tickTintMode = TintUtils.parseTintMode(typedArray.getInt(3, -1), this.tickTintMode);
            this.hasTickTintMode = true;
        }
        if (typedArray.hasValue(2)) {
            this.tickTintList = attributes.getColorStateList(2);
            this.hasTickTintList = true;
        }
        attributes.recycle();
        applyTickTint();
    }

}
