// Stand-in for the ArcLayout library, which no registry here serves: a ViewGroup that lays its
// children evenly along an arc inside its bounds.
package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {
    /**
     * Reads no arc settings from attrs here; the real ArcLayout takes its arc origin and radius
     * from layout attributes.
     */
    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /**
     * The arc is the upper half of a circle whose centre is the middle of the bottom edge; the
     * children stand at equal angles along it, from left to right.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int childSize = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        float centerX = (r - l) / 2f;
        float centerY = (b - t) - childSize / 2f;
        float radius = Math.max(0, Math.min(centerX, centerY) - childSize / 2f);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = Math.PI * (i + 0.5) / count;
            int x = Math.round(centerX - (float) (radius * Math.cos(angle)));
            int y = Math.round(centerY - (float) (radius * Math.sin(angle)));
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}
