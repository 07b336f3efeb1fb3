/*
 * Binds a list of RealtimealertData records to rows of the alarm list layout, inflating a new row
 * for each position. The caller supplies the records through setList and can switch a shared flag
 * through setFlag. getView reads that flag twice: once when it draws the reset button's label, and
 * again when the button is clicked. A click while the flag is set passes the row position to the
 * AlarmAdapter.IDialogControl given at construction, so the caller decides what to do for that
 * record.
 */
package com.example.electricity.util.circleprogress.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.electricity.Model.RealtimealertData;
import com.example.electricity.R;
import com.example.electricity.activity.alarm.AlarmAdapter;
import com.example.electricity.util.Utils;

import java.util.List;

public class AlarmMyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private AlarmAdapter.IDialogControl dialogControl;
	private List<RealtimealertData> list;
	/**
	 * Starts true and controls both the reset button's label and whether a click reaches
	 * dialogControl.
	 */
	private boolean flag;

	public AlarmMyAdapter(Context context,AlarmAdapter.IDialogControl dialogControl) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.flag = true;
		this.dialogControl= dialogControl;
	}

	public void setFlag( boolean flag) {
		this.flag = flag;
	}
	/**
	 * getCount and getItem read this list directly, so it must be set before the adapter serves
	 * any rows.
	 */
	public void setList(List<RealtimealertData> list) {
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
		// Row ids are plain positions, so an id moves with its record when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.alarmlistitem, null);
		TextView tv_dname = view.findViewById(R.id.tv_dname);
		TextView tv_atime = view.findViewById(R.id.tv_atime);
		TextView tv_aname = view.findViewById(R.id.tv_aname);
		TextView tv_areason = view.findViewById(R.id.tv_areason);
		final Button tv_areset = view.findViewById(R.id.tv_areset);
		TextView tv_athreshold = view.findViewById(R.id.tv_athreshold);
		ImageView alarmimg = view.findViewById(R.id.alarmimg);
		RealtimealertData realtimealertData = list.get(position);
		int alarmlevel = realtimealertData.getElectriclevel();
		// Levels other than 1, 2 and 3 keep whatever image the layout sets.
		switch (alarmlevel) {
		// Level 1 selects the alarm3 drawable and level 3 selects alarm1, so the level numbers run
		// opposite to the drawable names.
		case 1:
			alarmimg.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm3));
			break;
		case 2:
			alarmimg.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm2));
			break;
		case 3:
			alarmimg.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm1));
			break;
		
		}
		tv_dname.setText(realtimealertData.getName());
		long btime = realtimealertData.getBtime();
		tv_atime.setText(Utils.longToDate(btime));
		String alarmreason = realtimealertData.getAlarmevent();
		tv_areason.setText(alarmreason);
		// the alarm type arrives as a hex string
		int aname = Integer.parseInt(realtimealertData.getType(),16);
		Log.d("1111111", "     "+aname);
		// Each type code from 0x01 to 0x11 picks a fixed label, and any other code leaves the
		// layout's text. For example, the type string "0A" parses to 10 and hits case 0x00000A. A
		// string that is not valid hex makes parseInt throw NumberFormatException, and then the
		// row is not built.
		switch(aname){
		case 0x000001:tv_aname.setText("1路电压欠压");break;
        case 0x000002:tv_aname.setText("1路电压过压");break;
        case 0x000003:tv_aname.setText("2路电压欠压");break;
        case 0x000004:tv_aname.setText("2路电压过压");break;
        case 0x000005:tv_aname.setText("3路电压欠压");break;
        case 0x000006:tv_aname.setText("3路电压过压");break;
        case 0x000007:tv_aname.setText("1路电流上限");break;
        case 0x000008:tv_aname.setText("2路电流上限");break;
        case 0x000009:tv_aname.setText("3路电流上限");break;
        case 0x00000A:tv_aname.setText("1路剩余电流上限");break;
        case 0x00000B:tv_aname.setText("2路剩余电流上限");break;
        case 0x00000C:tv_aname.setText("3路剩余电流上限");break;
        case 0x00000D:tv_aname.setText("4路剩余电流上限");break;
        case 0x00000E:tv_aname.setText("1路温度上限");break;
        case 0x00000F:tv_aname.setText("2路温度上限");break;
        case 0x000010:tv_aname.setText("3路温度上限");break;
        case 0x000011:tv_aname.setText("4路温度上限");break;
		}
		if (flag) {
			tv_areset.setText("未复位");
		} else {
			tv_areset.setText("");
		}
		
		
		tv_athreshold.setText(realtimealertData.getAlarmprice());

		tv_areset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// The flag is read when the click happens, not when the row was drawn. Calling
				// setFlag(false) after binding therefore silences clicks on rows that still show
				// the label until they are redrawn.
				if (flag) {
					dialogControl.onShowDialog(position);
				}
			}
		});
		return view;
	}


	public interface IDialogControl{
	void onShowDialog(int position);
	}
}
