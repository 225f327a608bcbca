// Stand-in for an outside colour picker library, which no registry here serves, under the short names
// that EditActivity calls.
package com.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circle of colours: white in the middle, then rings of growing saturation with the hues round
 * them. A touch selects the nearest colour.
 */
public class c_2 extends View {
    public enum a {
        CIRCLE
    }

    public int density = 10;
    public int selectedColor = Color.WHITE;
    public e listener;
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public c_2(Context context) {
        super(context);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (240 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    private float spacing() {
        return Math.min(getWidth(), getHeight()) / (2f * density);
    }

    private int cellCount(int ring) {
        return ring == 0 ? 1 : 6 * ring;
    }

    // x and y of cell k of a ring
    private float[] cell(int ring, int k) {
        float angle = (float) (2 * Math.PI * k / cellCount(ring));
        float radius = ring * spacing();
        return new float[]{getWidth() / 2f + radius * (float) Math.cos(angle), getHeight() / 2f + radius * (float) Math.sin(angle)};
    }

    private int cellColor(int ring, int k) {
        return Color.HSVToColor(new float[]{360f * k / cellCount(ring), ring / (density - 1f), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellRadius = spacing() / 2;
        for (int ring = 0; ring < density; ring++) {
            for (int k = 0; k < cellCount(ring); k++) {
                float[] c = cell(ring, k);
                int color = cellColor(ring, k);
                cellPaint.setColor(color);
                canvas.drawCircle(c[0], c[1], cellRadius, cellPaint);
                if (color == selectedColor) {
                    canvas.drawCircle(c[0], c[1], cellRadius, outlinePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double nearest = Double.MAX_VALUE;
        for (int ring = 0; ring < density; ring++) {
            for (int k = 0; k < cellCount(ring); k++) {
                float[] c = cell(ring, k);
                double distance = Math.hypot(c[0] - event.getX(), c[1] - event.getY());
                if (distance < nearest) {
                    nearest = distance;
                    selectedColor = cellColor(ring, k);
                }
            }
        }
        if (listener != null) {
            listener.a(selectedColor);
        }
        invalidate();
        return true;
    }
}
