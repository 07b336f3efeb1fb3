/*
 * Turns each RealAlarmData in the activity's list into a row showing the name, the formatted time,
 * the event, the threshold, an icon chosen by level and a label for the hex alarm type. The list
 * is set from outside and read directly, so the activity must call notifyDataSetChanged after
 * changing it. flag decides whether rows show the reset label and whether a tap reaches
 * IDialogControl, which hands the row position back to the activity.
 */
package com.example.electricity.activity.alarm;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.electricity.R;
import com.example.electricity.util.Utils;

import java.util.List;

public class AlarmAdapter extends BaseAdapter {
    /**
     * The same list the activity changes, not a copy. setList must run before the ListView calls
     * getCount.
     */
    private  List<RealAlarmData> list;
    private LayoutInflater inflater;
    private Context context; // 声明上下文
    /**
     * True on the first tab: rows show the reset label and a tap opens the dialog. When false, the
     * label is blank and a tap does nothing for Authority 0.
     */
    private boolean flag;
    private IDialogControl dialogControl;

    public AlarmAdapter(Context context,IDialogControl dialogControl) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.flag = true;
        this.dialogControl=dialogControl;
    }
    public void setFlag(boolean flag){
        this.flag = flag;
    }
    public void setList(List<RealAlarmData> list){
        this.list=list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is not used, so each row's
        // click listener holds its own position.
        View v=inflater.inflate(R.layout.alarmlistitem,null);
        TextView tvDname=v.findViewById(R.id.tv_dname);
        TextView tvATime=v.findViewById(R.id.tv_atime);
        TextView tvAName=v.findViewById(R.id.tv_aname);
        TextView tvAReason=v.findViewById(R.id.tv_areason);
        Button tvAReset=v.findViewById(R.id.tv_areset);
        TextView tvAThreshold=v.findViewById(R.id.tv_athreshold);
        ImageView alarmImage=v.findViewById(R.id.alarmimg);
        RealAlarmData alarmData=list.get(position);
        // Level 1 shows alarm3, level 2 shows alarm2 and level 3 shows alarm1; any other level
        // sets no image.
        switch (alarmData.getElectriclevel()){
            case 1:
                alarmImage.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm3));
                break;
            case 2:
                alarmImage.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm2));
                break;
            case 3:
                alarmImage.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm1));
                break;
        }
        tvDname.setText(alarmData.getName());
        tvATime.setText(Utils.timeStamp2Date(alarmData.getBtime()));
        tvAReason.setText(alarmData.getAlarmevent());
        // type is hex text. For example, "000A" parses to 10 and shows the 1路剩余电流上限 label. Values
        // outside 1 to 17 set no label, and null or non-hex text throws NumberFormatException.
        int alarmType = Integer.parseInt(alarmData.getType(), 16);
        Log.d("1111111" ,"     "+alarmType);
        switch (alarmType) {
            case (0x0001):
                tvAName.setText("1路电压欠压");
                break;
            case (0x0002):
                tvAName.setText("1路电压过压");
                break;
            case (0x0003):
                tvAName.setText("2路电压欠压");
                break;
            case (0x0004):
                tvAName.setText("2路电压过压");
                break;
            case (0x0005):
                tvAName.setText("3路电压欠压");
                break;
            case (0x0006):
                tvAName.setText("3路电压过压");
                break;
            case (0x0007):
                tvAName.setText("1路电流上限");
                break;
            case (0x0008):
                tvAName.setText("2路电流上限");
                break;
            case (0x0009):
                tvAName.setText("3路电流上限");
                break;
            case (0x000A):
                tvAName.setText("1路剩余电流上限");
                break;
            case (0x000B):
                tvAName.setText("2路剩余电流上限");
                break;
            case (0x000C):
                tvAName.setText("3路剩余电流上限");
                break;
            case (0x000D):
                tvAName.setText("4路剩余电流上限");
                break;
            case (0x000E):
                tvAName.setText("1路温度上限");
                break;
            case (0x000F):
                tvAName.setText("2路温度上限");
                break;
            case (0x0010):
                tvAName.setText("3路温度上限");
                break;
            case (0x0011):
                tvAName.setText("4路温度上限");
                break;
        }
        if (flag ==true){
            tvAReset.setText("未复位");
        }else {
            tvAReset.setText("");
        }
        tvAThreshold.setText(alarmData.getAlarmprice());
        // With Authority 0 the tap opens the dialog only when flag is set. Authority 1 only shows
        // a toast saying it may not reset, and other values do nothing.
        tvAReset.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                switch (Utils.Authority){
                    case 0:
                        if (flag==true){
                            dialogControl.onShowDialog(position);
                            Log.e("AAA","666"+position);
                        }
                        break;
                    case 1: Toast.makeText(v.getContext(), "代理商无权限复位" , Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        return v;
    }
    /**
     * Implemented by the activity; it receives the adapter position, which indexes the same shared
     * list.
     */
    public interface IDialogControl{
        void onShowDialog(int position);
    }

}
