/*
 * Plain stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart is not served by any
 * registry here): only the members that LineChartManager and HistoryMonitorFragment call.
 * It draws each data set as a line over the axes' ranges, fills under it with the data set's
 * drawable, shows the marker for the touched point, and does not zoom or animate.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class LineChart extends View {
    private static final int LABELS = 5;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Description description = new Description();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private MarkerView marker;
    private Entry highlighted;
    private String noDataText = "No chart data available.";
    private float left, top, right, bottom;
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /**
     * Only drops the touched point; MPAndroidChart's notifyDataSetChanged recalculates ranges and
     * axes, which this stub instead works out again on every draw.
     */
    public void notifyDataSetChanged() {
        highlighted = null;
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /**
     * Only redraws; MPAndroidChart's fitScreen resets any zoom and drag, but this stub keeps no
     * such state to reset.
     */
    public void fitScreen() {
        invalidate();
    }

    public void zoomOut() {
        invalidate();
    }

    private boolean hasData() {
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                if (!set.getValues().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void computeRanges() {
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = Float.MAX_VALUE, dyMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                dxMin = Math.min(dxMin, e.getX());
                dxMax = Math.max(dxMax, e.getX());
                dyMin = Math.min(dyMin, e.getY());
                dyMax = Math.max(dyMax, e.getY());
            }
        }
        // A fixed range is used only when the maximum is above the minimum, while MPAndroidChart
        // applies each bound on its own; e.g. setAxisMinimum(5) alone is ignored here because the
        // maximum stays 0.
        xMin = xAxis.getAxisMaximum() > xAxis.getAxisMinimum() ? xAxis.getAxisMinimum() : dxMin;
        xMax = xAxis.getAxisMaximum() > xAxis.getAxisMinimum() ? xAxis.getAxisMaximum() : dxMax;
        yMin = axisLeft.getAxisMaximum() > axisLeft.getAxisMinimum() ? axisLeft.getAxisMinimum() : dyMin;
        yMax = axisLeft.getAxisMaximum() > axisLeft.getAxisMinimum() ? axisLeft.getAxisMaximum() : dyMax;
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMin -= 1;
            yMax += 1;
        }
        // Pads 5% above and below even a fixed range, which MPAndroidChart leaves as set; e.g. a
        // fixed 0..100 draws from -5 to 105.
        float pad = (yMax - yMin) * 0.05f;
        yMin -= pad;
        yMax += pad;
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = textPaint.getTextSize();
        if (!hasData()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeRanges();
        left = textPaint.measureText(label(axisLeft, yMax)) + text;
        top = text;
        right = getWidth() - text * 2;
        bottom = getHeight() - text * 3;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(1);
        canvas.drawLine(left, top, left, bottom, linePaint);
        canvas.drawLine(left, bottom, right, bottom, linePaint);
        // Always five evenly spaced labels between the range ends, not the rounded steps
        // MPAndroidChart picks.
        for (int i = 0; i < LABELS; i++) {
            float y = yMin + (yMax - yMin) * i / (LABELS - 1);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label(axisLeft, y), left - text / 2, py(y) + text / 3, textPaint);
            float x = xMin + (xMax - xMin) * i / (LABELS - 1);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label(xAxis, x), px(x), bottom + text * 1.3f, textPaint);
        }
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // all fills first, then the lines over them, so that no fill hides an earlier line
        for (int pass = 0; pass < 2; pass++) {
            for (LineDataSet set : data.getDataSets()) {
                if (set.getValues().isEmpty()) {
                    continue;
                }
                Path path = new Path();
                for (Entry e : set.getValues()) {
                    if (path.isEmpty()) {
                        path.moveTo(px(e.getX()), py(e.getY()));
                    } else {
                        path.lineTo(px(e.getX()), py(e.getY()));
                    }
                }
                if (pass == 1) {
                    linePaint.setColor(set.getColor());
                    canvas.drawPath(path, linePaint);
                } else if (set.isDrawFilledEnabled() && set.getFillDrawable() != null) {
                    path.lineTo(px(set.getValues().get(set.getValues().size() - 1).getX()), bottom);
                    path.lineTo(px(set.getValues().get(0).getX()), bottom);
                    path.close();
                    int saveId = canvas.save();
                    canvas.clipPath(path);
                    set.getFillDrawable().setBounds((int) left, (int) top, (int) right, (int) bottom);
                    set.getFillDrawable().draw(canvas);
                    canvas.restoreToCount(saveId);
                }
            }
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), right, getHeight() - text / 2, textPaint);
        if (marker != null && highlighted != null) {
            marker.draw(canvas, px(highlighted.getX()), py(highlighted.getY()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData() || marker == null || right <= left) {
            return super.onTouchEvent(event);
        }
        float best = Float.MAX_VALUE;
        int bestSet = -1;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            for (Entry e : data.getDataSets().get(i).getValues()) {
                float d = Math.abs(px(e.getX()) - event.getX()) * 4 + Math.abs(py(e.getY()) - event.getY());
                if (d < best) {
                    best = d;
                    highlighted = e;
                    bestSet = i;
                }
            }
        }
        marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY(), bestSet));
        invalidate();
        return true;
    }
}
