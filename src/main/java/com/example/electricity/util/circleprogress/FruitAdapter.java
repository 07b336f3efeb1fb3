/*
 * A RecyclerView adapter that shows devices as tiles with an icon, a name and a status, and
 * colours each tile by whether its status is online. The list is supplied once through the
 * constructor and read again on every bind and every tap. Each tap is routed by the tile's icon
 * resource id to a device-specific activity, which receives the device name and id as extras. When
 * Utils.Authority equals 1, a permission-denied toast is shown instead and no activity opens.
 */
package com.example.electricity.util.circleprogress;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.electricity.Model.Fruit;
import com.example.electricity.R;
import com.example.electricity.activity.ControlSwitch.AnalysisActivity;
import com.example.electricity.activity.ControlSwitch.DoorActivity;
import com.example.electricity.activity.ControlSwitch.GasActivity;
import com.example.electricity.activity.ControlSwitch.SmokeActivity;
import com.example.electricity.activity.ControlSwitch.SocketActivity;
import com.example.electricity.activity.ControlSwitch.WaterPressureActivity;
import com.example.electricity.util.Utils;

import java.util.List;

public class FruitAdapter extends RecyclerView.Adapter<FruitAdapter.ViewHolder>{
    /**
     * The constructor stores this reference without copying it, so later changes the caller makes
     * to the same list show up only after the adapter is notified.
     */
    private List<Fruit> mFruitList;
    private int devid;
    private String Electriceqtype;
    /**
     * Looks up the four child views once per inflated tile, so binding does not search the view
     * tree again for each recycled item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        ImageView fruitImage;
        TextView fruitName;
        TextView fruiStatus;
        LinearLayout fruit_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            fruitView = itemView;
            fruitImage = fruitView.findViewById(R.id.fruit_image);
            fruitName = fruitView.findViewById(R.id.fruitname);
            fruiStatus = fruitView.findViewById(R.id.frui_status);
            fruit_layout = fruitView.findViewById(R.id.fruit_layout);
        }
    }
    /**
     * A null list is accepted here but makes getItemCount throw on the first layout pass.
     */
    public FruitAdapter(List<Fruit> mFruitList) {
        this.mFruitList = mFruitList;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载fruit_item布局
        View view   = LayoutInflater.from(parent.getContext()).inflate(R.layout.fruit_item,parent,false);
        // The holder is final so the listener can ask it for its position at tap time; the
        // listener is attached once per holder, and holders are rebound to other items, so a
        // position captured here would go stale.
        final ViewHolder holder = new ViewHolder(view);
        holder.fruit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the item is being removed or the list rebuilt, this can return
                // RecyclerView.NO_POSITION (-1); such a tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The same list backs binding, so the item found here is the one whose icon and
                // name the user tapped.
                Fruit fruit  = mFruitList.get(position);
                Log.e("TTT","当前设备名称："+fruit.getName());
                Log.e("TTT","当前设备id："+fruit.getId());

                // The icon resource id decides which screen opens, so an item must be built with
                // one of these drawables to be tappable; any other icon falls to default and the
                // tap does nothing.
                switch (fruit.getImageId()){
                    case R.drawable.klqt:  //可燃气体
                        // Only the value 1 blocks access; every other value, including 0, opens
                        // the screen.
                        if(Utils.Authority!=1)
                        {
                            // Every branch sends the same two extras, "name" and "devid", so the
                            // target activities can read them with one set of keys.
                            Intent intent = new Intent(v.getContext(),GasActivity.class);
                            intent.putExtra("name",fruit.getName());
                            intent.putExtra("devid",fruit.getId());
                            v.getContext().startActivity(intent);
                        }else {
                            // The toast tells the user they have no permission to control the
                            // device.
                            Toast.makeText(v.getContext(), "对不起您没有权限控制设备", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.drawable.mg: //门禁
                        if(Utils.Authority!=1){
                        Intent intent_door = new Intent(v.getContext(),DoorActivity.class);
                        intent_door.putExtra("name",fruit.getName());
                        intent_door.putExtra("devid",fruit.getId());
                        v.getContext().startActivity(intent_door);
                        } else {
                            Toast.makeText(v.getContext(), "对不起您没有权限控制设备", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.drawable.smoke_t://烟雾传感器
                        if(Utils.Authority!=1){
                            Intent intent_smoke = new Intent(v.getContext(),SmokeActivity.class);
                            intent_smoke.putExtra("name",fruit.getName());
                            intent_smoke.putExtra("devid",fruit.getId());
                            v.getContext().startActivity(intent_smoke);
                        } else {
                            Toast.makeText(v.getContext(), "对不起您没有权限控制设备", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.drawable.sy1://水压
                        if(Utils.Authority!=1){
                            Intent intent_sy = new Intent(v.getContext(),WaterPressureActivity.class);
                            intent_sy.putExtra("name",fruit.getName());
                            intent_sy.putExtra("devid",fruit.getId());
                            v.getContext().startActivity(intent_sy);
                        } else {
                            Toast.makeText(v.getContext(), "对不起您没有权限控制设备", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.drawable.tcq: //探测器
                        if(Utils.Authority!=1){
                            // The detector icon opens AnalysisActivity rather than a screen named
                            // after the device.
                            Intent intent_tcq = new Intent(v.getContext(),AnalysisActivity.class);
                            intent_tcq.putExtra("name",fruit.getName());
                            intent_tcq.putExtra("devid",fruit.getId());
                            v.getContext().startActivity(intent_tcq);
                        } else {
                            Toast.makeText(v.getContext(), "对不起您没有权限控制设备", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.drawable.zncz1: //智能插座
                        if(Utils.Authority!=1){
                            Intent intent_zncz = new Intent(v.getContext(),SocketActivity.class);
                            intent_zncz.putExtra("name",fruit.getName());
                            intent_zncz.putExtra("devid",fruit.getId());
                            v.getContext().startActivity(intent_zncz);
                        } else {
                            Toast.makeText(v.getContext(), "对不起您没有权限控制设备", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fruit fruit = mFruitList.get(position);
        // The image set here is also the key that the click handler switches on.
        holder.fruitImage.setImageResource(fruit.getImageId());
        holder.fruitName.setText(fruit.getName());
        holder.fruiStatus.setText(fruit.getStatus());
        // The constant comes first, so a null status counts as not online and gets the orange
        // background instead of throwing; only the exact text "在线" (online) gets green.
        if ("在线".equals(fruit.getStatus()))
            holder.fruit_layout.setBackgroundColor(Color.parseColor("#9FD524"));
        else
            holder.fruit_layout.setBackgroundColor(Color.parseColor("#FF9800"));
    }
    @Override
    public int getItemCount() {
        // Throws if the constructor was given null.
        return mFruitList.size();
    }

}
