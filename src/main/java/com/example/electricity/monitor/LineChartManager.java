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
 * 历史曲线：showLineChart 用一天的时间点定出横轴，showLineChart1~4 换成电流、电压、温度、剩余电流的纵轴，
 * addLine 每次加一条线（横坐标是时间点的序号）
 */
public class LineChartManager {
    private LineChart lineChart;
    private YAxis leftAxis;
    private Drawable fillDrawable;
    private final List<String> times = new ArrayList<>();
    private String unit = "";
    private float axisMin;
    private float axisMax;

    public LineChartManager(LineChart mLineChart) {
        this.lineChart = mLineChart;
        leftAxis = lineChart.getAxisLeft();
        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return timeAt(value);
            }
        });
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return new DecimalFormat("0.0").format(value) + unit;
            }
        });
    }

    private String timeAt(float value) {
        int i = Math.round(value);
        return i >= 0 && i < times.size() ? times.get(i) : "";
    }

    /**
     * 横轴取 xAxisValues 的全部时间点，纵轴从 min 到 max
     */
    public void showLineChart(List<CompositeIndexBean> xAxisValues, float min, float max) {
        times.clear();
        for (CompositeIndexBean bean : xAxisValues) {
            times.add(bean.getTradeDate());
        }
        lineChart.getXAxis().setAxisMinimum(0);
        lineChart.getXAxis().setAxisMaximum(Math.max(times.size() - 1, 1));
        resetLines(min, max, unit);
    }

    public void showLineChart1(float min, float max) {
        resetLines(min, max, "A");
    }

    public void showLineChart2(float min, float max) {
        resetLines(min, max, "V");
    }

    public void showLineChart3(float min, float max) {
        resetLines(min, max, "℃");
    }

    public void showLineChart4(float min, float max) {
        resetLines(min, max, "mA");
    }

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
        for (int i = 0; i < list.size(); i++) {
            entries.add(new Entry(i, (float) list.get(i).getRate()));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        lineDataSet.setColor(color);
        if (fillDrawable != null) {
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(fillDrawable);
        }
        if (lineChart.getData() == null) {
            lineChart.setData(new LineData());
        }
        lineChart.getData().addDataSet(lineDataSet);
        axisMin = Math.min(axisMin, min);
        axisMax = Math.max(axisMax, max);
        leftAxis.setAxisMinimum(axisMin);
        leftAxis.setAxisMaximum(axisMax);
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
        lineChart.setMarker(new MarkerView(context, R.layout.chart_marker) {
            @Override
            public void refreshContent(Entry e, Highlight highlight) {
                TextView textView = findViewById(R.id.marker_text);
                textView.setText(timeAt(e.getX()) + "  " + new DecimalFormat("0.0").format(e.getY()) + unit);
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
