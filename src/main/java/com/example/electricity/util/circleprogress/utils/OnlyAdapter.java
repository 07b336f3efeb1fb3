/*
 * Binds a list of Applist readings to rows of the only_equipment layout, inflating a new row for
 * each position. Each row shows residual current, three phase temperatures, box temperature, three
 * phase currents, three phase voltages, active power and total energy, each with one decimal place
 * and a unit suffix. Next to the values, setTextColor switches status views to a warning label and
 * colour when a reading passes a fixed limit. setList must supply the list before the adapter is
 * asked for rows.
 */
package com.example.electricity.util.circleprogress.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.electricity.Model.Applist;
import com.example.electricity.R;

import java.text.DecimalFormat;
import java.util.List;

public class OnlyAdapter  extends BaseAdapter{

	List<Applist> list;
	LayoutInflater inflater;

	
	
	public OnlyAdapter(Context context) {
		inflater=LayoutInflater.from(context);
	}

	public  void setList(List<Applist> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so it starts from the layout defaults. Because
		// status views are changed only when a limit is passed, this stops an earlier row's
		// warning colour from showing up on a row whose readings are within bounds.
		View view=inflater.inflate(R.layout.only_equipment, null);
		TextView tv_611=view.findViewById(R.id.tv_611);
		final TextView tv_612=view.findViewById(R.id.tv_612);
		TextView tv_613=view.findViewById(R.id.tv_613);
		TextView tv_614=view.findViewById(R.id.tv_614);
		TextView tv_2=view.findViewById(R.id.tv_2);
		TextView tv_3=view.findViewById(R.id.tv_3);
		TextView tv_4=view.findViewById(R.id.tv_4);
		TextView tv_5=view.findViewById(R.id.tv_5);
		TextView tv_6=view.findViewById(R.id.tv_6);
		TextView tv_7=view.findViewById(R.id.tv_7);
		TextView tv_8=view.findViewById(R.id.tv_8);
		TextView tv_9=view.findViewById(R.id.tv_9);
		TextView tv_10=view.findViewById(R.id.tv_10);
		final Applist applist=list.get(position);
		// The "0.0" pattern keeps one decimal place and at least one integer digit, so 3.14159
		// shows as "3.1" and 0.04 as "0.0".
		DecimalFormat format=new DecimalFormat("0.0");
		tv_611.setText(format.format(applist.getResidualcurrent())+"mA");
		tv_612.setText(format.format(applist.getTemperaturea())+" ℃");
		tv_613.setText(format.format(applist.getTemperatureb())+" ℃");
		tv_614.setText(format.format(applist.getTemperaturec())+" ℃");
		tv_2.setText(format.format(applist.getBoxtemperature())+"℃");
		tv_3.setText(format.format(applist.getElectricitya())+"A");
		tv_4.setText(format.format(applist.getElectricityb())+"A");
		tv_5.setText(format.format(applist.getElectricityc())+"A");
		tv_6.setText(format.format(applist.getVoltagea())+"V");
		tv_7.setText(format.format(applist.getVoltageb())+"V");
		tv_8.setText(format.format(applist.getVoltagec())+"V");
		tv_9.setText(format.format(applist.getActivepower())+"kw");
		tv_10.setText(format.format(applist.getTotalpower())+"kwh");
		TextView stu_1=view.findViewById(R.id.stu_1);
		// Residual current above 300 turns the first status view red. A value of exactly 300
		// leaves it at the layout default.
		if (applist.getResidualcurrenta()>300) {
			setTextColor(stu_1, 3);
		}
		TextView stu_2=view.findViewById(R.id.stu_2);
		// Each temperature, including the box temperature below, turns its status view red only
		// when it is strictly above 70. A reading of exactly 70 stays unmarked.
		if (applist.getTemperaturea()> 70) {
			setTextColor(stu_2, 3);
		}
		TextView stu_3=view.findViewById(R.id.stu_3);
		if (applist.getTemperatureb()> 70) {
			setTextColor(stu_3, 3);
		}
		TextView stu_4=view.findViewById(R.id.stu_4);
		if (applist.getTemperaturec()> 70) {
			setTextColor(stu_4, 3);
		}
		TextView stu_5=view.findViewById(R.id.stu_5);
		if (applist.getBoxtemperature()> 70) {
			setTextColor(stu_5, 3);
		}
		TextView stu_6=view.findViewById(R.id.stu_6);
		// The current of each phase is marked above 300.
		if (applist.getElectricitya() > 300) {
			setTextColor(stu_6, 3);
		}
		
		TextView stu_7=view.findViewById(R.id.stu_7);
		if (applist.getElectricityb()> 300) {
			setTextColor(stu_7, 3);
		}
		TextView stu_8=view.findViewById(R.id.stu_8);
		if (applist.getElectricityc()> 300) {
			setTextColor(stu_8, 3);
		}
		TextView stu_9=view.findViewById(R.id.stu_9);
		// Voltage has two bounds. Above 242 marks red (level 3), below 150 marks orange (level 2),
		// and 150 to 242 inclusive keeps the default. For example, 245 gives red, 120 gives orange
		// and 230 is left as is.
		if (applist.getVoltagea()> 242) {
			setTextColor(stu_9, 3);
		}else if ( applist.getVoltagea() < 150) {
			setTextColor(stu_9, 2);
			
		}
		TextView stu_10=view.findViewById(R.id.stu_10);
		if (applist.getVoltageb()> 242) {
			setTextColor(stu_10, 3);
		}else if ( applist.getVoltageb() < 150) {
			setTextColor(stu_10, 2);
		}
		TextView stu_11=view.findViewById(R.id.stu_11);
		if (applist.getVoltagec()> 242) {
			setTextColor(stu_11, 3);
		}else if ( applist.getVoltagec() < 150) {
			setTextColor(stu_11, 2);
		}
		TextView stu_12=view.findViewById(R.id.stu_12);
		

		TextView stu_13=view.findViewById(R.id.stu_13);
		
		
	return view;
		
	}
	// marks the status view as a warning, coloured by level (1 green, 2 orange, 3 red)
	private void setTextColor(TextView tv, int i) {
		tv.setText("告警");
		// getView passes only levels 2 and 3. Any value outside 1 to 3 still sets the warning text
		// but leaves the text colour unchanged.
		switch (i) {
		case 1:
			tv.setTextColor(Color.rgb(144, 238, 144));
			break;
		case 2:
			tv.setTextColor(Color.rgb(255, 165, 0));
			break;
		case 3:
			tv.setTextColor(Color.RED);
			break;
		}

	}
	

}
