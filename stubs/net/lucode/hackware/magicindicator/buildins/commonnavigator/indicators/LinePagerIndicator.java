// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator), a tab
// strip library that no registry serves: a line along the bottom under the selected title, sliding
// between titles as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private LinearLayout titles;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** The line takes the first colour. */
    public void setColors(Integer... colors) {
        // Only the first colour is used for every page; the library blends between the colours of
        // adjacent pages as the pager scrolls.
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(LinearLayout titleContainer) {
        titles = titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position >= titles.getChildCount()) {
            return;
        }
        View current = titles.getChildAt(position);
        View next = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
        float left = edge(current, true) + (edge(next, true) - edge(current, true)) * positionOffset;
        float right = edge(current, false) + (edge(next, false) - edge(current, false)) * positionOffset;
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float edge(View title, boolean left) {
        float start = titles.getLeft() + title.getLeft();
        float end = titles.getLeft() + title.getRight();
        // Any mode but MODE_EXACTLY falls back to the title's edges here; the library also has
        // MODE_WRAP_CONTENT, which sizes the line to the title's content.
        if (mode == MODE_EXACTLY) {
            float centre = (start + end) / 2;
            return left ? centre - lineWidth / 2 : centre + lineWidth / 2;
        }
        return left ? start : end;
    }
}
