/*
 * A ListView adapter that shows each DeviceBeanData as a row with its name, code and type; setList
 * must be called before the view first asks for a count.
 */
package com.example.electricity.util.circleprogress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.electricity.Model.DeviceBeanData;
import com.example.electricity.R;

import java.util.List;

/**
 * 我的设备列表：自定义适配器
 * **/
public class MydAdapter extends BaseAdapter {
    /**
     * Null until setList is called, so getCount and getView throw before then.
     */
    List<DeviceBeanData> list;
    LayoutInflater inflater;
    /**
     * Does not notify the view; the caller has to trigger a refresh after replacing the list.
     */
    public void setList(List<DeviceBeanData> list) {
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public MydAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so rows are never reused.
        convertView = inflater.inflate(R.layout.cell_normall, null);
        TextView textView17 = convertView.findViewById(R.id.textView17); // 设备名称
        TextView textView18 = convertView.findViewById(R.id.textView18); // 设备编号
        TextView textView19 = convertView.findViewById(R.id.textView19); // 设备类型

        DeviceBeanData mt = list.get(position);
        // Appending "" turns any value into text, and a null field shows as the word "null".
        textView17.setText(mt.getName() + "");
        textView18.setText(mt.getElectriceqcode() + "");
        textView19.setText(mt.getElectriceqtype() + "");
        return convertView;
    }
}
