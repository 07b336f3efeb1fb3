/*
 * Draws a gauge in onDraw: a grey 270-degree track starting at 135 degrees, a blue arc covering
 * the share of it that value fills out of 50000, and the value as text in the middle. All sizes
 * are recomputed from the smaller view side on each draw, and setValue only stores the number and
 * asks for a redraw.
 */
package com.example.electricity.util.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 仪表盘：270° 的表盘弧，按 setValue 的数值画出进度，中间显示数值
 */
public class DialProgress extends View {
    private static final float MAX_VALUE = 50000f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value;

    public DialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setColor(Color.LTGRAY);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setColor(Color.rgb(9, 119, 199));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Stroke is a twelfth of the side and the oval is inset by it so the thick stroke stays
        // inside the view, e.g. a 240x300 view gives size 240, stroke 20 and an oval 200 wide
        // starting at (20, 50).
        float stroke = size / 12;
        backPaint.setStrokeWidth(stroke);
        valuePaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 6);
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, backPaint);
        // Clamped to 0..1, so a negative value draws no arc and anything above 50000 fills the
        // track; 25000 sweeps 135 degrees.
        float ratio = Math.max(0f, Math.min(value / MAX_VALUE, 1f));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * ratio, false, valuePaint);
        // Shows the raw value, not the clamped one; the baseline sits size/12 below centre so the
        // digits sit roughly in the middle.
        canvas.drawText(new DecimalFormat("0.0").format(value), getWidth() / 2f, getHeight() / 2f + size / 12, textPaint);
    }
}
