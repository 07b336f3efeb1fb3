/*
 * A ListView adapter that shows one row of electrical readings per Applist entry. The readings are
 * residual current, three temperatures, cabinet temperature, three phase currents, three voltages,
 * active power and total energy, each formatted to one decimal with its unit. The residual-current
 * and three temperature status labels turn into a red alarm when a reading is strictly above its
 * threshold in Utils. The list must be supplied through setList or onDateChange(List) before the
 * ListView asks for a count.
 */
package com.example.electricity.util.circleprogress;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.electricity.Model.Applist;
import com.example.electricity.R;
import com.example.electricity.util.Utils;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {


    LayoutInflater inflater;
    List<Applist> list;
    private int page = 0;
    private int currReq = 0;
    private ImageView imageView;
    private TextView textView;
    private ProgressBar progressBar;
    private SuperSwipeRefreshLayout swipeRefreshLayout;


    /**
     * This overload does not store its argument; it only redraws from the current list. Java picks
     * this overload for any argument whose static type is ArrayList, so new data passed that way
     * is not shown.
     */
    public void onDateChange(ArrayList<Applist> ArrayList) {

        notifyDataSetChanged();

    }
    /**
     * This does not notify the view, so rows change only on the next notify or layout.
     */
    public void setList(List<Applist> list) {
        this.list = list;
    }



    @Override
    public int getCount() {
        // Throws until a list has been set.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    public MyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data and redraws in one call; this is the overload used for arguments typed as
     * List.
     */
    public void onDateChange(List<Applist> data) {
        this.list = data;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no alarm colour can
        // carry over from a recycled row; with a null parent, the layout_ attributes on the row's
        // root are not applied.
        convertView = inflater.inflate(R.layout.itemtext, null);
        TextView RC_full_current = convertView.findViewById(R.id.tv_611);
        TextView Tempture_A = convertView.findViewById(R.id.tv_612);
        TextView Tempture_B = convertView.findViewById(R.id.tv_613);
        TextView Tempture_C = convertView.findViewById(R.id.tv_614);
        TextView cabinet_temp = convertView.findViewById(R.id.tv_2);
        TextView electricity_A = convertView.findViewById(R.id.tv_3);
        TextView electricity_B = convertView.findViewById(R.id.tv_4);
        TextView electricity_C = convertView.findViewById(R.id.tv_5);
        TextView vol_Ab = convertView.findViewById(R.id.tv_6);
        TextView vol_Bc = convertView.findViewById(R.id.tv_7);
        TextView vol_Ca = convertView.findViewById(R.id.tv_8);
        TextView P = convertView.findViewById(R.id.tv_9);
        TextView Electric_quantity = convertView.findViewById(R.id.tv_10);

        Applist t = list.get(position);
        // The pattern keeps one decimal and at least one integer digit, for example 12.345 gives
        // "12.3" and 7 gives "7.0".
        DecimalFormat df = new DecimalFormat("0.0");

        RC_full_current.setText(df.format(t.getResidualcurrent())+"mA");
        Tempture_A.setText(df.format(t.getTemperaturea())+" ℃");
        Tempture_B.setText(df.format(t.getTemperatureb())+" ℃");
        Tempture_C.setText(df.format(t.getTemperaturec())+" ℃");
        cabinet_temp.setText(df.format(t.getBoxtemperature()) + "℃");
        electricity_A.setText(df.format(t.getElectricitya()) + "A");
        electricity_B.setText(df.format(t.getElectricityb()) + "A");
        electricity_C.setText(df.format(t.getElectricityc()) + "A");
        vol_Ab.setText(df.format(t.getVoltagea()) + "V");
        vol_Bc.setText(df.format(t.getVoltageb()) + "V");
        vol_Ca.setText(df.format(t.getVoltagec()) + "V");
        P.setText(df.format(t.getActivepower()) + "kw");
        Electric_quantity.setText(df.format(t.getTotalpower()) + "kwh");

        // 超过阈值时标记为告警
        TextView stu_RC_full_current = convertView.findViewById(R.id.stu_1);
        // At exactly the threshold the label stays normal. Utils.urgentnum is a shared static
        // value set to 3 here and never lowered by this adapter, so it stays 3 after any row has
        // tripped it.
        if (t.getResidualcurrenta()>Utils.residualcurrent) {
            setTextColor(stu_RC_full_current, 3);
            Utils.urgentnum =3;
            Log.e("URGENTNUM",Utils.urgentnum+"");
        }
        TextView stu_Tempture_A = convertView.findViewById(R.id.stu_2);
        // The three temperature checks mark the label only and leave urgentnum unchanged.
        if (t.getTemperaturea()>Utils.temperaturea) {
            setTextColor(stu_Tempture_A, 3);
        }
        TextView stu_Tempture_B = convertView.findViewById(R.id.stu_3);
        if (t.getTemperatureb()>Utils.temperatureb) {
            setTextColor(stu_Tempture_B, 3);
        }
        TextView stu_Tempture_C = convertView.findViewById(R.id.stu_4);
        if (t.getTemperaturec()>Utils.temperaturec) {
            setTextColor(stu_Tempture_C, 3);
        }

        TextView stu_cabinet_temp = convertView.findViewById(R.id.stu_9);

        TextView stu_electricity_A = convertView.findViewById(R.id.stu_10);

        TextView stu_electricity_B = convertView.findViewById(R.id.stu_11);

        TextView stu_electricity_C = convertView.findViewById(R.id.stu_12);

        TextView stu_vol_Ab = convertView.findViewById(R.id.stu_13);
        return convertView;
    }

    /**
     * The text is always set to the alarm word "告警", whatever the level. Level 1 gives light
     * green, 2 gives orange and 3 gives red; any other level leaves the layout's colour. This
     * adapter passes only 3.
     */
    private void setTextColor(TextView textView, int i) {
        textView.setText("告警");
        switch (i) {
            case 1:
                textView.setTextColor(Color.rgb(144, 238, 144));
                break;
            case 2:
                textView.setTextColor(Color.rgb(255, 165, 0));
                break;
            case 3:
                textView.setTextColor(Color.RED);
                break;
        }
    }

}
