/*
 * Drives an MPAndroidChart LineChart for time series whose x values are minutes counted from the
 * first point's day, carried past midnight into the next day. Both axis formatters and the marker
 * read the shared unit field at draw time, so labels follow the last show call. A show call clears
 * the chart's data and sets the y range; each later addLine appends one data set and can only
 * widen that range through axisMin and axisMax. showLineChart fixes the x range from a full list
 * of time points, and setChartFillDrawable must come before addLine to affect it.
 */
package com.example.electricity.monitor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.example.electricity.R;
import com.example.electricity.monitor.data.CompositeIndexBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史曲线：showLineChart 用一天的时间点定出横轴，showElectricityChart、showVoltageChart、showTemperatureChart、showResidualcurrentChart 换成电流、电压、温度、剩余电流的纵轴，
 * addLine 每次加一条线（横坐标是时间点在一天中的分钟数，过了午夜的接着往后数）
 */
public class LineChartManager {
    private LineChart lineChart;
    private YAxis leftAxis;
    private Drawable fillDrawable;
    /**
     * Suffix for y labels and the marker; starts empty, and showLineChart keeps whatever an
     * earlier show call set.
     */
    private String unit = "";
    /**
     * Current y range that addLine widens and each reset replaces.
     */
    private float axisMin;
    private float axisMax;

    public LineChartManager(LineChart mLineChart) {
        this.lineChart = mLineChart;
        leftAxis = lineChart.getAxisLeft();
        // Turns a minute count back into HH:mm, folding values past midnight onto the clock.
        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return timeAt(value);
            }
        });
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // unit is read when a label is drawn, e.g. 3.14 with unit V shows 3.1V.
                return new DecimalFormat("0.0").format(value) + unit;
            }
        });
    }

    private String timeAt(float value) {
        // Rounds to whole minutes and folds later days into 0..1439, e.g. 1530 gives 90, shown as
        // 01:30.
        int minute = Math.round(value) % (24 * 60);
        return String.format("%02d:%02d", minute / 60, minute % 60);
    }

    /**
     * 各时间点（HH:mm）的分钟数，比前一个小的算作第二天
     */
    private List<Float> minutes(List<CompositeIndexBean> list) {
        List<Float> minutes = new ArrayList<>();
        float day = 0;
        for (CompositeIndexBean bean : list) {
            String time = bean.getTime();
            // Reads HH from characters 0-1 and mm from 3-4, so each time needs that layout; a
            // shorter string throws StringIndexOutOfBoundsException and non-digits
            // NumberFormatException.
            float minute = day + Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
            // Only a drop below the previous point advances the day: 23:50 then 00:10 gives 1430
            // and 1450, while equal times stay on the same day.
            if (!minutes.isEmpty() && minute < minutes.get(minutes.size() - 1)) {
                day += 24 * 60;
                minute += 24 * 60;
            }
            minutes.add(minute);
        }
        return minutes;
    }

    /**
     * 横轴取 xAxisValues 的全部时间点，纵轴从 min 到 max
     */
    public void showLineChart(List<CompositeIndexBean> xAxisValues, float min, float max) {
        // An empty list throws here since there is no first element; otherwise the x range spans
        // first to last point, e.g. 08:00 to 07:30 next day gives 480..1890.
        List<Float> minutes = minutes(xAxisValues);
        lineChart.getXAxis().setAxisMinimum(minutes.get(0));
        lineChart.getXAxis().setAxisMaximum(minutes.get(minutes.size() - 1));
        // Passes the current unit so the y labels keep their suffix while data and y range are
        // reset.
        resetLines(min, max, unit);
    }

    public void showElectricityChart(float min, float max) {
        resetLines(min, max, "A");
    }

    public void showVoltageChart(float min, float max) {
        resetLines(min, max, "V");
    }

    public void showTemperatureChart(float min, float max) {
        resetLines(min, max, "℃");
    }

    public void showResidualcurrentChart(float min, float max) {
        resetLines(min, max, "mA");
    }

    /**
     * Installs an empty LineData, which drops every line, and makes min..max the baseline addLine
     * widens from.
     */
    private void resetLines(float min, float max, String unit) {
        this.unit = unit;
        axisMin = min;
        axisMax = max;
        leftAxis.setAxisMinimum(min);
        leftAxis.setAxisMaximum(max);
        lineChart.setData(new LineData());
        lineChart.invalidate();
    }

    /**
     * 加一条线，纵轴放宽到能容下这条线的 min 与 max
     */
    public void addLine(List<CompositeIndexBean> list, String name, int color, float min, float max) {
        List<Entry> entries = new ArrayList<>();
        // Minutes come from this list alone, so this line's first point counts as day 0 even if
        // the showLineChart list started earlier.
        List<Float> minutes = minutes(list);
        for (int i = 0; i < list.size(); i++) {
            entries.add(new Entry(minutes.get(i), (float) list.get(i).getValue()));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        lineDataSet.setColor(color);
        // Fill applies only to lines added after setChartFillDrawable was called.
        if (fillDrawable != null) {
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(fillDrawable);
        }
        // Gives the first line a container when no show method has run yet.
        if (lineChart.getData() == null) {
            lineChart.setData(new LineData());
        }
        lineChart.getData().addDataSet(lineDataSet);
        // Widens but never narrows: a range of 0..10 plus a line spanning 5..12 gives 0..12.
        axisMin = Math.min(axisMin, min);
        axisMax = Math.max(axisMax, max);
        leftAxis.setAxisMinimum(axisMin);
        leftAxis.setAxisMaximum(axisMax);
        // Makes the chart recompute its bounds for the new set before invalidate redraws it.
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    public void setDescription(String str) {
        lineChart.getDescription().setText(str);
        lineChart.invalidate();
    }

    /**
     * 点到曲线上时显示该点的时间和数值
     */
    public void setMarkerView(Context context) {
        // Marker text reuses timeAt and unit, e.g. an entry at x=1450, y=220.46 with unit V reads
        // 00:10  220.5V.
        lineChart.setMarker(new MarkerView(context, R.layout.chart_marker) {
            @Override
            public void refreshContent(Entry e, Highlight highlight) {
                TextView textView = findViewById(R.id.marker_text);
                textView.setText(timeAt(e.getX()) + "  " + new DecimalFormat("0.0").format(e.getY()) + unit);
                // Called after the text is set so the marker is measured and laid out with the new
                // text.
                super.refreshContent(e, highlight);
            }
        });
    }

    public void setChartFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    public LineChart getlineChart() {
        return lineChart;
    }
}
