/*
 * Shows one day of a device's electrical readings as a line chart and a min/max summary panel,
 * switchable between phase current, phase voltage, phase temperature and residual current. A
 * device index (from the device list or the enterprise list, chosen by Utils.Authority) and the
 * date in findDate drive an asynchronous request. Its callback replaces readingList and, when
 * readings arrive, runs initChartData. initChartData sorts the readings, fills every per-quantity
 * series with its min/max values and times, builds the time axis, and shows current by default.
 * The quantity buttons then redraw from the same cached lists without a new request, and each
 * get*Data method also rewrites the shared summary text views.
 */
package com.example.electricity.monitor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.electricity.Model.Applist;
import com.example.electricity.Model.JsonRootBean;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.monitor.data.CompositeIndexBean;
import com.example.electricity.monitor.data.LineChartBean;
import com.example.electricity.util.LoadingDialog;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;
import com.github.mikephil.charting.charts.LineChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HistoryMonitorFragment extends Fragment {

    /**
     * Preferences key under which the login token is read from the "login" preferences file before
     * each request.
     */
    private static final String SP_TOKEN = "sp_token";

    /**
     * Readings from the last successful response, sorted ascending by getNewtime before every use;
     * it is replaced only when the server answers with state 200.
     */
    private List<Applist> readingList = new ArrayList<>();

    /**
     * Time-axis entries: one per reading, plus zero-valued padding up to the end of today when
     * today is selected. The other lists hold one chart point per reading for a single quantity
     * and phase.
     */
    private List<CompositeIndexBean> rdatetime = new ArrayList<>();
    private List<CompositeIndexBean> voltagea = new ArrayList<>();
    private List<CompositeIndexBean> voltageb = new ArrayList<>();
    private List<CompositeIndexBean> voltagec = new ArrayList<>();
    private List<CompositeIndexBean> residualcurrent = new ArrayList<>();
    private List<CompositeIndexBean> electricitya = new ArrayList<>();
    private List<CompositeIndexBean> electricityb = new ArrayList<>();
    private List<CompositeIndexBean> electricityc = new ArrayList<>();
    private List<CompositeIndexBean> temperaturea = new ArrayList<>();
    private List<CompositeIndexBean> temperatureb = new ArrayList<>();
    private List<CompositeIndexBean> temperaturec = new ArrayList<>();


    /**
     * Extremes of each series from the last get*Data pass. Each pass resets them to 0 and then
     * seeds them from the first reading, so with no readings they stay 0.
     */
    private float minelectricitya;
    private float maxelectricitya;
    private float minelectricityb;
    private float maxelectricityb;
    private float minelectricityc;
    private float maxelectricityc;

    private float minvoltagea;
    private float maxvoltagea;
    private float minvoltageb;
    private float maxvoltageb;
    private float minvoltagec;
    private float maxvoltagec;

    private float mintemperaturea;
    private float maxtemperaturea;
    private float mintemperatureb;
    private float maxtemperatureb;
    private float mintemperaturec;
    private float maxtemperaturec;

    private float maxresidualcurrent;
    private float minresidualcurrent;


    /**
     * Raw millisecond timestamps, kept as strings, of the readings that set each extreme; they are
     * converted for display only when the summary texts are written.
     */
    private String maxvoltageaTime;
    private String maxvoltagebTime;
    private String maxvoltagecTime;
    private String minvoltageaTime;
    private String minvoltagebTime;
    private String minvoltagecTime;

    private String maxtemperatureaTime;
    private String maxtemperaturebTime;
    private String maxtemperaturecTime;
    private String mintemperatureaTime;
    private String mintemperaturebTime;
    private String mintemperaturecTime;

    private String maxresidualcurrentTime;
    private String minresidualcurrentTime;

    private String minelectricityaTime;
    private String maxelectricityaTime;

    private String minelectricitybTime;
    private String maxelectricitybTime;

    private String minelectricitycTime;
    private String maxelectricitycTime;

    private LineChart lineChart;
    private LineChartManager lineChartManager;
    private View view_a;
    private View view_c;
    private View view_b;

    private LineChartBean lineChartBean;

    /**
     * Server id of the selected device. It is -1 until getElectricinfoouts finds an index in
     * range, and the date picker reuses whatever value it holds.
     */
    private int devid;
    /**
     * Index into Utils.devlist or Utils.enterpriselist of the selected device. It is compared by
     * refreshData to skip reloading the same device.
     */
    public int whichIndex;

    private TextView cl_a;
    private TextView cl_b;
    private TextView cl_c;
    private Button currentButton;
    private Button voltageButton;
    private Button temperatureButton;
    private Button residualcurrentButton;
    private Button selectdevButton;
    private Button selectdateButton;
    /**
     * Selected day as "yyyy-MM-dd", sent with each request and compared against today's date when
     * the time axis is padded.
     */
    private String findDate;
    private TextView tv_a, tv_b, tv_c;
    private TextView tv_amax, tv_bmax, tv_cmax;
    private TextView tv_amin, tv_bmin, tv_cmin;
    private TextView tv_amaxtime, tv_bmaxtime, tv_cmaxtime;
    private TextView tv_amintime, tv_bmintime, tv_cmintime;
    private LoadingDialog loadingDialog;

    /**
     * Records the index even if it is out of range and always starts a reload, unlike refreshData.
     */
    public void swRefreshData(int deviceNo) {
        this.whichIndex = deviceNo;
        getElectricinfoouts(deviceNo);
    }

    /**
     * Reloads only when a different device index is asked for, so repeated calls for the current
     * device send no request.
     */
    public void refreshData(int deviceNo) {
        if (deviceNo != whichIndex)
            getElectricinfoouts(deviceNo);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_monitor_layout, container, false);
    }

    /**
     * initView must run first because it looks up every view through getView() and sets findDate,
     * which the request below uses.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        initView();
        devid = -1;
        whichIndex = 0;
        // Starts an asynchronous request for the first device; the chart is filled later in the
        // response callback, not before this method returns.
        getElectricinfoouts(0);
        ListSort(readingList);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sorts in place, ascending by reading time. Any exception while comparing makes that pair
     * count as equal instead of stopping the sort.
     */
    private static void ListSort(List<Applist> list) {
        Collections.sort(list, new Comparator<Applist>() {
            @Override
            public int compare(Applist o1, Applist o2) {
                try {

                    // Explicit comparisons return -1, 0 or 1, which avoids the overflow that
                    // subtracting two large timestamps could cause.
                    if (o1.getNewtime() > o2.getNewtime())
                        return 1;
                    if (o1.getNewtime() < o2.getNewtime())
                        return -1;
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Rebuilds rdatetime as the chart's time axis, one entry per sorted reading carrying its phase
     * A current. Requires a non-empty readingList, because it reads the last element;
     * initChartData only runs when readings exist.
     */
    private void getMaxTimestamp() {
        rdatetime.clear();
        long newtime;
        ListSort(readingList);
        for (int i = 0; i < readingList.size(); i++) {
            Applist p = readingList.get(i);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float pdata = p.getElectricitya();
            CompositeIndexBean bean = new CompositeIndexBean(pdata, Utils.timeStamp2Time(timestamp));
            rdatetime.add(bean);
        }
        // The last reading after sorting is the newest, so padding starts from its time.
        Applist p = readingList.get(readingList.size() - 1);
        newtime = p.getNewtime();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //最后一个时间戳
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        // Padding applies only when the selected date equals today's device-local date, both
        // formatted "%04d-%02d-%02d". For past days the axis ends at the last reading.
        if (String.format("%04d-%02d-%02d", year, month, day).equals(findDate)) {
            String endOfDay = findDate + " 23:59:59";

            Date date = null;
            try {
                date = simpledateformat.parse(endOfDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The end of the selected day is parsed in the device's default time zone, as a
            // millisecond value.
            long ts = date.getTime();//一天最后的时间戳
            // Adds zero-valued points every 180000 ms (3 minutes) while the running time is before
            // 23:59:59. With a last reading at 10:00:00, this adds 10:03:00, 10:06:00 and so on,
            // 280 points in all. The last point is 00:00:00 of the next day, because the check
            // runs before each step.
            while (newtime < ts) {
                newtime += (60 * 3 * 1000);
                String timestamp = String.valueOf(newtime);
                CompositeIndexBean bean = new CompositeIndexBean(0, Utils.timeStamp2Time(timestamp));
                rdatetime.add(bean);
            }
        }
    }

    /**
     * Builds the three phase-current series and their extremes from the sorted readings, then
     * writes the current summary with "A" units into the shared text views.
     */
    private void getElectricityData() {
        electricitya.clear();
        electricityb.clear();
        electricityc.clear();

        // Resetting first keeps a previous device or day from leaking into an empty result.
        minelectricitya = 0;
        maxelectricitya = 0;
        minelectricityb = 0;
        maxelectricityb = 0;
        minelectricityc = 0;
        maxelectricityc = 0;

        minelectricityaTime = "";
        maxelectricityaTime = "";
        minelectricitybTime = "";
        maxelectricitybTime = "";
        minelectricitycTime = "";
        maxelectricitycTime = "";

        int j;

        ListSort(readingList);
        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getElectricitya();
            // The first reading seeds both min and max, so the extremes never depend on the 0
            // reset when data exists.
            if (j == 0) {
                minelectricitya = vdata;
                maxelectricitya = vdata;
                maxelectricityaTime = timestamp;
                minelectricityaTime = timestamp;
            } else {
                // Strict comparisons keep the earliest time among equal phase A values. For
                // example, readings 5, 7, 7 give a max of 7 at the second reading.
                if (maxelectricitya < vdata) {
                    maxelectricitya = vdata;
                    maxelectricityaTime = timestamp;
                }
                if (minelectricitya > vdata) {
                    minelectricitya = vdata;
                    minelectricityaTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            electricitya.add(bean);
        }

        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getElectricityb();
            if (j == 0) {
                minelectricityb = vdata;
                maxelectricityb = vdata;
                maxelectricitybTime = timestamp;
                minelectricitybTime = timestamp;
            } else {
                if (maxelectricityb < vdata) {
                    maxelectricityb = vdata;
                    maxelectricitybTime = timestamp;
                }
                // With >=, a tie for the phase B minimum moves the recorded time to the later
                // reading; the phase C loop below does the same.
                if (minelectricityb >= vdata) {
                    minelectricityb = vdata;
                    minelectricitybTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            electricityb.add(bean);
        }

        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getElectricityc();
            if (j == 0) {
                minelectricityc = vdata;
                maxelectricityc = vdata;
                maxelectricitycTime = timestamp;
                minelectricitycTime = timestamp;
            } else {
                if (maxelectricityc < vdata) {
                    maxelectricityc = vdata;
                    maxelectricitycTime = timestamp;
                }
                if (minelectricityc >= vdata) {
                    minelectricityc = vdata;
                    minelectricitycTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            electricityc.add(bean);
        }
        // These labels and values share the views used by voltage, temperature and residual
        // current, so whichever get*Data ran last decides what the panel shows.
        tv_a.setText("A相电流");
        tv_b.setText("B相电流");
        tv_c.setText("C相电流");
        tv_amax.setText("" + maxelectricitya + "A");
        tv_amaxtime.setText("" + Utils.timeStamp2Time(maxelectricityaTime));
        tv_amin.setText("" + minelectricitya + "A");
        tv_amintime.setText("" + Utils.timeStamp2Time(minelectricityaTime));
        tv_bmax.setText("" + maxelectricityb + "A");
        tv_bmaxtime.setText("" + Utils.timeStamp2Time(maxelectricitybTime));
        tv_bmin.setText("" + minelectricityb + "A");
        tv_bmintime.setText("" + Utils.timeStamp2Time(minelectricitybTime));
        tv_cmax.setText("" + maxelectricityc + "A");
        tv_cmaxtime.setText("" + Utils.timeStamp2Time(maxelectricitycTime));
        tv_cmin.setText("" + minelectricityc + "A");
        tv_cmintime.setText("" + Utils.timeStamp2Time(minelectricitycTime));
    }

    /**
     * Same scan as getElectricityData, but over the three phase voltages, using strict comparisons
     * for both extremes and writing "V" values into the summary.
     */
    private void getVoltageaData() {
        ListSort(readingList);
        voltagea.clear();
        voltageb.clear();
        voltagec.clear();

        minvoltagea = 0;
        maxvoltagea = 0;
        minvoltageb = 0;
        maxvoltageb = 0;
        minvoltagec = 0;
        maxvoltagec = 0;

        minvoltageaTime = "";
        minvoltagebTime = "";
        minvoltagecTime = "";
        maxvoltageaTime = "";
        maxvoltagebTime = "";
        maxvoltagecTime = "";

        int j;

        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getVoltagea();
            if (j == 0) {
                minvoltagea = vdata;
                maxvoltagea = vdata;
                minvoltageaTime = timestamp;
                maxvoltageaTime = timestamp;
            } else {
                if (maxvoltagea < vdata) {
                    maxvoltagea = vdata;
                    maxvoltageaTime = timestamp;
                }
                if (minvoltagea > vdata) {
                    minvoltagea = vdata;
                    minvoltageaTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            voltagea.add(bean);
        }

        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getVoltageb();
            if (j == 0) {
                minvoltageb = vdata;
                maxvoltageb = vdata;
                minvoltagebTime = timestamp;
                maxvoltagebTime = timestamp;
            } else {
                if (maxvoltageb < vdata) {
                    maxvoltageb = vdata;
                    maxvoltagebTime = timestamp;
                }
                if (minvoltageb > vdata) {
                    minvoltageb = vdata;
                    minvoltagebTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            voltageb.add(bean);
        }

        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getVoltagec();
            if (j == 0) {
                minvoltagec = vdata;
                maxvoltagec = vdata;
                minvoltagecTime = timestamp;
                maxvoltagecTime = timestamp;
            } else {
                if (maxvoltagec < vdata) {
                    maxvoltagec = vdata;
                    maxvoltagecTime = timestamp;
                }
                if (minvoltagec > vdata) {
                    minvoltagec = vdata;
                    minvoltagecTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            voltagec.add(bean);
        }
        // Overwrites the summary panel with the voltage labels and extremes.
        tv_a.setText("A相电压");
        tv_b.setText("B相电压");
        tv_c.setText("C相电压");
        tv_amax.setText("" + maxvoltagea + "V");
        tv_amaxtime.setText("" + Utils.timeStamp2Time(maxvoltageaTime));
        tv_amin.setText("" + minvoltagea + "V");
        tv_amintime.setText("" + Utils.timeStamp2Time(minvoltageaTime));
        tv_bmax.setText("" + maxvoltageb + "V");
        tv_bmaxtime.setText("" + Utils.timeStamp2Time(maxvoltagebTime));
        tv_bmin.setText("" + minvoltageb + "V");
        tv_bmintime.setText("" + Utils.timeStamp2Time(minvoltagebTime));
        tv_cmax.setText("" + maxvoltagec + "V");
        tv_cmaxtime.setText("" + Utils.timeStamp2Time(maxvoltagecTime));
        tv_cmin.setText("" + minvoltagec + "V");
        tv_cmintime.setText("" + Utils.timeStamp2Time(minvoltagecTime));

    }

    /**
     * Same scan over the three phase temperatures, writing "℃" values into the summary.
     */
    private void getTemperatureData() {
        ListSort(readingList);
        temperaturea.clear();
        temperatureb.clear();
        temperaturec.clear();

        mintemperaturea = 0;
        maxtemperaturea = 0;
        mintemperatureb = 0;
        maxtemperatureb = 0;
        mintemperaturec = 0;
        maxtemperaturec = 0;

        maxtemperatureaTime = "";
        mintemperatureaTime = "";
        maxtemperaturebTime = "";
        mintemperaturebTime = "";
        maxtemperaturecTime = "";
        mintemperaturecTime = "";

        int j;

        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getTemperaturea();
            if (j == 0) {
                mintemperaturea = vdata;
                maxtemperaturea = vdata;
                mintemperatureaTime = timestamp;
                maxtemperatureaTime = timestamp;
            } else {
                if (maxtemperaturea < vdata) {
                    maxtemperaturea = vdata;
                    maxtemperatureaTime = timestamp;
                }
                if (mintemperaturea > vdata) {
                    mintemperaturea = vdata;
                    mintemperatureaTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            temperaturea.add(bean);
        }

        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getTemperatureb();
            if (j == 0) {
                mintemperatureb = vdata;
                maxtemperatureb = vdata;
                mintemperaturebTime = timestamp;
                maxtemperaturebTime = timestamp;
            } else {
                if (maxtemperatureb < vdata) {
                    maxtemperatureb = vdata;
                    maxtemperaturebTime = timestamp;
                }
                if (mintemperatureb > vdata) {
                    mintemperatureb = vdata;
                    mintemperaturebTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            temperatureb.add(bean);
        }

        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getTemperaturec();
            if (j == 0) {
                mintemperaturec = vdata;
                maxtemperaturec = vdata;
                mintemperaturecTime = timestamp;
                maxtemperaturecTime = timestamp;
            } else {
                if (maxtemperaturec < vdata) {
                    maxtemperaturec = vdata;
                    maxtemperaturecTime = timestamp;
                }
                if (mintemperaturec > vdata) {
                    mintemperaturec = vdata;
                    mintemperaturecTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            temperaturec.add(bean);
        }
        tv_a.setText("A相温度");
        tv_b.setText("B相温度");
        tv_c.setText("C相温度");
        tv_amax.setText("" + maxtemperaturea + "℃");
        tv_amaxtime.setText("" + Utils.timeStamp2Time(maxtemperatureaTime));
        tv_amin.setText("" + mintemperaturea + "℃");
        tv_amintime.setText("" + Utils.timeStamp2Time(mintemperatureaTime));
        tv_bmax.setText("" + maxtemperatureb + "℃");
        tv_bmaxtime.setText("" + Utils.timeStamp2Time(maxtemperaturebTime));
        tv_bmin.setText("" + mintemperatureb + "℃");
        tv_bmintime.setText("" + Utils.timeStamp2Time(mintemperaturebTime));
        tv_cmax.setText("" + maxtemperaturec + "℃");
        tv_cmaxtime.setText("" + Utils.timeStamp2Time(maxtemperaturecTime));
        tv_cmin.setText("" + mintemperaturec + "℃");
        tv_cmintime.setText("" + Utils.timeStamp2Time(mintemperaturecTime));

    }

    /**
     * Single-series scan for residual current, using "mA" units. The B and C rows of the panel are
     * blanked because there is only one series.
     */
    private void getResidualcurrentData() {
        ListSort(readingList);
        residualcurrent.clear();

        minresidualcurrent = 0;
        maxresidualcurrent = 0;

        maxresidualcurrentTime = "";
        minresidualcurrentTime = "";

        int j;

        for (j = 0; j < readingList.size(); j++) {
            Applist p = readingList.get(j);
            //时间戳转换
            String timestamp = String.valueOf(p.getNewtime());
            float vdata = p.getResidualcurrent();
            if (j == 0) {
                minresidualcurrent = vdata;
                maxresidualcurrent = vdata;
                minresidualcurrentTime = timestamp;
                maxresidualcurrentTime = timestamp;
            } else {
                if (maxresidualcurrent < vdata) {
                    maxresidualcurrent = vdata;
                    maxresidualcurrentTime = timestamp;
                }
                if (minresidualcurrent > vdata) {
                    minresidualcurrent = vdata;
                    minresidualcurrentTime = timestamp;
                }
            }
            CompositeIndexBean bean = new CompositeIndexBean(vdata, Utils.timeStamp2Time(timestamp));
            residualcurrent.add(bean);
        }

        // The space-filled strings clear the unused rows while keeping text in those views.
        tv_a.setText("剩余电流");
        tv_b.setText("        ");
        tv_c.setText("        ");
        tv_amax.setText("" + maxresidualcurrent + "mA");
        tv_amaxtime.setText("" + Utils.timeStamp2Time(maxresidualcurrentTime));
        tv_amin.setText("" + minresidualcurrent + "mA");
        tv_amintime.setText("" + Utils.timeStamp2Time(minresidualcurrentTime));
        tv_bmax.setText("      ");
        tv_bmaxtime.setText("      ");
        tv_bmin.setText("      ");
        tv_bmintime.setText("      ");
        tv_cmax.setText("      ");
        tv_cmaxtime.setText("      ");
        tv_cmin.setText("      ");
        tv_cmintime.setText("      ");

    }


    /**
     * Sorts once more, recomputes all four quantities, builds the time axis, and sets up the chart
     * with the time entries and the phase A current range. It ends on the current view. Because
     * displayElectricity recomputes current last, the summary panel shows current after a reload.
     */
    private void initChartData() {
        ListSort(readingList);
        getElectricityData();//为折线赋值
        getVoltageaData();
        getTemperatureData();
        getResidualcurrentData();
        // Must follow the data passes and come before showLineChart, which takes rdatetime as its
        // entries.
        getMaxTimestamp();
        // Uses the phase A current range computed just above; a zero range would result if this
        // ran before getElectricityData.
        lineChartManager.showLineChart(rdatetime, minelectricitya, maxelectricitya);
        lineChartManager.setMarkerView(getContext());
        lineChartManager.getlineChart().zoomOut();
        // Draws the current lines and then runs the full current display, which also sets the
        // legend colours and the summary.
        displayElectricity1();
        displayElectricity();//默认展示
    }


    /**
     * Binds the chart and summary views, wires the quantity, device and date buttons, and
     * initialises findDate to today. Must run after the view exists, since every lookup goes
     * through getView().
     */
    private void initView() {
        lineChart = getView().findViewById(R.id.lineChart);
        lineChartManager = new LineChartManager(lineChart);
        // This text is what the chart shows after the response callback clears it for an empty
        // result.
        lineChart.setNoDataText("设备当前日期没有监控数据");

        view_a = getView().findViewById(R.id.view_mine);
        view_c = getView().findViewById(R.id.view_shenzhen);
        view_b = getView().findViewById(R.id.view_shanghai);
        cl_a = getView().findViewById(R.id.cl_TextView1);
        cl_b = getView().findViewById(R.id.cl_TextView2);
        cl_c = getView().findViewById(R.id.cl_TextView3);

        tv_a = getView().findViewById(R.id.tv_a);
        tv_b = getView().findViewById(R.id.tv_b);
        tv_c = getView().findViewById(R.id.tv_c);

        tv_amax = getView().findViewById(R.id.tv_amax);
        tv_bmax = getView().findViewById(R.id.tv_bmax);
        tv_cmax = getView().findViewById(R.id.tv_cmax);

        tv_amin = getView().findViewById(R.id.tv_amin);
        tv_bmin = getView().findViewById(R.id.tv_bmin);
        tv_cmin = getView().findViewById(R.id.tv_cmin);

        tv_amaxtime = getView().findViewById(R.id.tv_amaxtime);
        tv_bmaxtime = getView().findViewById(R.id.tv_bmaxtime);
        tv_cmaxtime = getView().findViewById(R.id.tv_cmaxtime);

        tv_amintime = getView().findViewById(R.id.tv_amintime);
        tv_bmintime = getView().findViewById(R.id.tv_bmintime);
        tv_cmintime = getView().findViewById(R.id.tv_cmintime);

        currentButton = getView().findViewById(R.id.currentButton);
        currentButton.setOnClickListener(listener);
        voltageButton = getView().findViewById(R.id.voltageButton);
        voltageButton.setOnClickListener(listener);
        temperatureButton = getView().findViewById(R.id.temperatureButton);
        temperatureButton.setOnClickListener(listener);
        // The residual-current button uses the temperatureButton2 id, which is why the click
        // listener routes that id to displayResidualcurrent.
        residualcurrentButton = getView().findViewById(R.id.temperatureButton2);
        residualcurrentButton.setOnClickListener(listener);

        Drawable drawable = getResources().getDrawable(R.drawable.fade_blue);
        lineChartManager.setChartFillDrawable(drawable);
        lineChartManager.setMarkerView(getContext());

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        selectdevButton = getView().findViewById(R.id.selectdevButton);
        selectdevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineChart.fitScreen();
                showListDialog();
            }
        });

        // Calendar.MONTH is zero-based, so the +1 above turns month index 2 into "03".
        findDate = String.format("%04d-%02d-%02d", year, month, day);
        selectdateButton = getView().findViewById(R.id.selectdateButton);
        selectdateButton.setText(findDate);
        selectdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
    }

    /**
     * Selects a device by index and requests its readings for findDate. An index at or past the
     * end of the list is ignored, leaving whichIndex and devid unchanged and sending no request.
     */
    public void getElectricinfoouts(int whichIndex) {
        // Authority 0 selects from Utils.devlist; any other value selects from
        // Utils.enterpriselist. showListDialog makes the same choice, so a dialog position maps to
        // the same list here.
        if (Utils.Authority == 0) {
            if (whichIndex < Utils.devlist.size()) {
                this.whichIndex = whichIndex;
                devid = Utils.devlist.get(whichIndex).getId();
                selectdevButton.setText(Utils.devlist.get(whichIndex).getName());
                Log.e("QX", "" + Utils.devlist.get(whichIndex).getName());
                reqElectricinfoouts(devid);
            }
        } else {
            if (whichIndex < Utils.enterpriselist.size()) {
                this.whichIndex = whichIndex;
                devid = Utils.enterpriselist.get(whichIndex).getId();
                selectdevButton.setText(Utils.enterpriselist.get(whichIndex).getName());
                reqElectricinfoouts(devid);
            }
        }
    }

    /**
     * Shared by the four quantity buttons. It only redraws from the cached readings and never
     * issues a request.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.currentButton:
                    displayElectricity();
                    break;
                case R.id.voltageButton:
                    displayVoltage();
                    break;
                case R.id.temperatureButton:
                    displayTemperature();
                    break;
                case R.id.temperatureButton2:
                    displayResidualcurrent();
                    break;
            }
        }
    };

    /**
     * Lists the names of the list chosen by Utils.Authority; the tapped position is passed
     * straight to getElectricinfoouts as the index.
     */
    private void showListDialog() {
        if (Utils.Authority == 0) {
            final String[] items = new String[Utils.devlist.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = Utils.devlist.get(i).getName();
            }
            AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
            listDialog.setTitle("请选择需要控制的设备");
            listDialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getElectricinfoouts(which);
                }
            });
            listDialog.show();
        } else {
            final String[] items = new String[Utils.enterpriselist.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = Utils.enterpriselist.get(i).getName();
            }
            AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
            listDialog.setTitle("请选择企业需要控制的设备");
            listDialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getElectricinfoouts(which);
                }
            });
            listDialog.show();
        }
    }

    /**
     * Opens a date picker on today. The chosen date becomes findDate and is requested for the
     * current devid without changing the selected device.
     */
    private void showDateDialog() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        DatePickerDialog dpd = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month + 1 gives the calendar month
                        // in the "yyyy-MM-dd" string.
                        findDate = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        selectdateButton.setText(findDate);
                        reqElectricinfoouts(devid);
                    }
                }, year, month, day);
        dpd.show();
    }

    /**
     * Adds the three current series to the chart during initChartData, after showLineChart. Unlike
     * displayElectricity, it does not call showElectricityChart or touch the residual-current
     * button colour.
     */
    private void displayElectricity1() {
        currentButton.setTextColor(getResources().getColor(R.color.background_blue));
        voltageButton.setTextColor(getResources().getColor(R.color.black));
        temperatureButton.setTextColor(getResources().getColor(R.color.black));
        if (readingList.size() > 0) {
            lineChartManager.addLine(electricitya, "A相电流", getResources().getColor(R.color.Yellow), minelectricitya, maxelectricitya);
            lineChartManager.addLine(electricityb, "A相电流", getResources().getColor(R.color.GREEN), minelectricityb, maxelectricityb);
            lineChartManager.addLine(electricityc, "A相电流", getResources().getColor(R.color.RED), minelectricityc, maxelectricityc);
        }
        lineChartManager.setDescription("电流");//设置描述信息
        cl_a.setText("A相电流");
        cl_b.setText("B相电流");
        cl_c.setText("C相电流");

    }


    /**
     * Highlights the current button, draws the three phase-current lines when readings exist,
     * restores the phase legend colours, and recomputes current so the summary shows it.
     */
    private void displayElectricity() {
        currentButton.setTextColor(getResources().getColor(R.color.background_blue));
        voltageButton.setTextColor(getResources().getColor(R.color.black));
        temperatureButton.setTextColor(getResources().getColor(R.color.black));
        residualcurrentButton.setTextColor(getResources().getColor(R.color.black));
        if (readingList.size() > 0) {
            // Gets the chart ready using the phase A range before the three lines are added on
            // top.
            lineChartManager.showElectricityChart(minelectricitya, maxelectricitya);
            lineChartManager.addLine(electricitya, "A相电流", getResources().getColor(R.color.Yellow), minelectricitya, maxelectricitya);
            lineChartManager.addLine(electricityb, "B相电流", getResources().getColor(R.color.GREEN), minelectricityb, maxelectricityb);
            lineChartManager.addLine(electricityc, "C相电流", getResources().getColor(R.color.RED), minelectricityc, maxelectricityc);
        }
        lineChartManager.setDescription("电流");//设置描述信息
        cl_a.setText("A相电流");
        cl_b.setText("B相电流");
        cl_c.setText("C相电流");
        setcolor();
        // Runs last so the shared summary views show current rather than the last quantity
        // computed.
        getElectricityData();//为单个表赋值

    }


    /**
     * Same flow as displayElectricity for the three phase voltages; getVoltageaData at the end
     * refreshes the summary with voltage values.
     */
    private void displayVoltage() {
        currentButton.setTextColor(getResources().getColor(R.color.black));
        voltageButton.setTextColor(getResources().getColor(R.color.background_blue));
        temperatureButton.setTextColor(getResources().getColor(R.color.black));
        residualcurrentButton.setTextColor(getResources().getColor(R.color.black));
        if (readingList.size() > 0) {
            lineChartManager.showVoltageChart(minvoltagea, maxvoltagea);
            lineChartManager.addLine(voltagea, "A相电压", getResources().getColor(R.color.Yellow), minvoltagea, maxvoltagea);
            lineChartManager.addLine(voltageb, "B相电压", getResources().getColor(R.color.GREEN), minvoltageb, maxvoltageb);
            lineChartManager.addLine(voltagec, "C相电压", getResources().getColor(R.color.RED), minvoltagec, maxvoltagec);
        }
        lineChartManager.setDescription("电压");//设置描述信息
        cl_a.setText("A相电压");
        cl_b.setText("B相电压");
        cl_c.setText("C相电压");

        setcolor();
        getVoltageaData();
    }


    /**
     * Same flow for the three phase temperatures, ending with a temperature summary.
     */
    private void displayTemperature() {
        currentButton.setTextColor(getResources().getColor(R.color.black));
        voltageButton.setTextColor(getResources().getColor(R.color.black));
        temperatureButton.setTextColor(getResources().getColor(R.color.background_blue));
        residualcurrentButton.setTextColor(getResources().getColor(R.color.black));
        if (readingList.size() > 0) {
            lineChartManager.showTemperatureChart(mintemperaturea, maxtemperaturea);
            lineChartManager.addLine(temperaturea, "A相温度", getResources().getColor(R.color.Yellow), mintemperaturea, maxtemperaturea);
            lineChartManager.addLine(temperatureb, "B相温度", getResources().getColor(R.color.GREEN), mintemperatureb, maxtemperatureb);
            lineChartManager.addLine(temperaturec, "C相温度", getResources().getColor(R.color.RED), mintemperaturec, maxtemperaturec);
        }
        lineChartManager.setDescription("温度");//设置描述信息
        cl_a.setText("A相温度");
        cl_b.setText("B相温度");
        cl_c.setText("C相温度");
        setcolor();
        getTemperatureData();
    }

    /**
     * Draws the single residual-current line and sets the legend so only the middle slot is
     * labelled and coloured. setcolor is not called here, which keeps the white side swatches.
     */
    private void displayResidualcurrent() {
        currentButton.setTextColor(getResources().getColor(R.color.black));
        voltageButton.setTextColor(getResources().getColor(R.color.black));
        temperatureButton.setTextColor(getResources().getColor(R.color.black));
        residualcurrentButton.setTextColor(getResources().getColor(R.color.background_blue));
        if (readingList.size() > 0) {
            lineChartManager.showResidualcurrentChart(minresidualcurrent, maxresidualcurrent);
            lineChartManager.addLine(residualcurrent, "剩余电流", getResources().getColor(R.color.background_blue), minresidualcurrent, maxresidualcurrent);

        }
        lineChartManager.setDescription("剩余电流");//设置描述信息
        cl_a.setText("    ");
        cl_b.setText("剩余电流");
        cl_c.setText("    ");
        // The side swatches are set to white to hide them, and setcolor restores the phase colours
        // when another quantity is chosen.
        view_a.setBackgroundColor(Color.WHITE);
        view_c.setBackgroundColor(Color.WHITE);
        view_b.setBackgroundColor(Color.parseColor("#FF0977C7"));
        getResidualcurrentData();
    }

    /**
     * Phase legend colours: A yellow, B green, C red, matching the Yellow, GREEN and RED resources
     * used for the phase lines.
     */
    private void setcolor() {
        view_a.setBackgroundColor(Color.YELLOW);
        view_c.setBackgroundColor(Color.RED);
        view_b.setBackgroundColor(Color.GREEN);
    }


    /**
     * Fetches readings for one device and the current findDate, showing a loading dialog until the
     * callback ends. A new Retrofit client and dialog are built on each call.
     */
    private void reqElectricinfoouts(int devid) {

        loadingDialog = new LoadingDialog(getContext(), "正在加载数据...", R.drawable.ic_dialog_loading);
        loadingDialog.show();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login",
                Context.MODE_PRIVATE);
        // The token may be null if no login value was stored; it is passed to the service as it
        // is.
        String token = sharedPreferences.getString(SP_TOKEN, null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create())//设置数据解析器
                .build();
        UserMgrService service = retrofit.create(UserMgrService.class);
        // The date and device id are captured now, so a later change to findDate does not affect a
        // request already in flight.
        Call<JsonRootBean> call = service.getnewelectricinfoouts(token, findDate, devid);
        call.enqueue(new Callback<JsonRootBean>() {
            @Override
            public void onResponse(Call<JsonRootBean> call, Response<JsonRootBean> response) {
                // After the fragment is detached there is no activity, and touching views or
                // resources could throw, so the response is dropped.
                if (getActivity() == null) return;
                Log.e("TAG>>>>>", ">>>>>>> " + response.raw().toString());
                Log.e("TAG>>>>>", ">>>>>>> " + response.isSuccessful());
                if (response.isSuccessful()) {
                    int rspcode = response.body().getState();
                    // State 200 replaces the cached readings. Any other state leaves the previous
                    // readings and chart in place while the date button already shows the new
                    // date.
                    if (rspcode == 200) {
                        readingList.clear();
                        readingList.addAll(response.body().getData());
                        // initChartData requires at least one reading, since getMaxTimestamp reads
                        // the last element.
                        if (readingList.size() > 0) {
                            initChartData();
                        } else {
                            // Clearing the chart shows the no-data text set in initView.
                            lineChartManager.getlineChart().clear();
                        }
                        loadingDialog.dismiss();
                    } else if (rspcode == 406) {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonRootBean> call, Throwable t) {
                Log.i("TAG", "获取失败" + t.toString());
                // The log line above runs even when detached, but the dialog is dismissed only
                // while an activity is attached.
                if (getActivity() == null) return;
                loadingDialog.dismiss();
            }
        });
    }

}
