/*
 * Shows one device's live readings and lets the user switch its relay and light its screen.
 * onCreate reads the device id from the launching intent, asks the server for the device's latest
 * record through reqDevinfo, and wires the click handlers. reqDevinfo stores the online flag and
 * relay state in fields that the switch handler reads later. It also draws the status text and
 * switch image, plus power, box temperature and leakage when the relay is on. getupdateturninfo
 * sends a new relay state and then calls reqDevinfo again to refresh the screen, while
 * getappopenscreen only reports its result in a toast. All three build their own Retrofit client
 * and send the token from Utils.getSpToken.
 */
package com.example.electricity.activity.ControlSwitch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.Model.Applist;
import com.example.electricity.Model.BrightBean;
import com.example.electricity.Model.JsonRootBean;
import com.example.electricity.Model.Opoff;
import com.example.electricity.R;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;
import com.example.electricity.util.circleprogress.DialProgress;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AnalysisActivity extends AppCompatActivity {
    private LinearLayout line_opoff,line_lp;
    private ImageView image_opoff;
    private DialProgress mDialProgress;
    private Button bt_dqgl,bt_opn,bt_close,bt_dqwd,bt_dqld;
    private int status;
    private int devid;//当前设备ID
    /**
     * Set only from a reply whose state is 200; until then it stays 0, so an online device with no
     * such reply is treated as off by the switch handler.
     */
    private int relaystate;//继电器状态 1开；0关
    /**
     * Taken from the first data record of every non-empty reply, even when state is not 200; while
     * it is still -1 the switch handler matches no case and ignores the tap.
     */
    private int line = -1;//设备在线状态 1在线;0离线;-1未知
    private TextView tv_status,tv_dqgl,tv_dqwd,tv_dqld;
    private NavigationView navigationView;
    private TextView tv_power,tv_switch;
    List<Applist> list  = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);
        bt_dqgl = findViewById(R.id.bt_dqgl);//当前功率
        bt_dqwd = findViewById(R.id.bt_dqwd);//当前温度
        image_opoff = findViewById(R.id.image_opoff);//总开关
        bt_dqld = findViewById(R.id.bt_dqld);//当前漏电
        line_opoff = findViewById(R.id.line_opoff);//开关整体带布局
        tv_status = findViewById(R.id.tv_status);//设备状态（显示在开关下）
        tv_dqgl= findViewById(R.id.tv_dqgl);//当前功率
        tv_dqwd= findViewById(R.id.tv_dqwd);//当前温度
        tv_dqld= findViewById(R.id.tv_dqld);//当前漏电
        line_lp= findViewById(R.id.line_lp);//屏幕点亮

        //  接收到已启用设备ID
        final  Intent intent = getIntent();
        // Defaults to 0 when the launching intent has no devid, and that 0 is then sent to the
        // server as it is.
        devid = intent.getIntExtra("devid",0);

        Log.e("DDD", "yhn"+devid );
        //请求当前设备信息
        reqDevinfo(devid);
        line_lp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("AAA", "屏幕点亮");
                // The outcome of this request shows only as a toast; nothing on this screen
                // changes.
                getappopenscreen(devid);
            }
        });
        //当前功率
        bt_dqgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("功率","1111111");
                //  接收到已启用设备ID
                final  Intent intent = getIntent();
                devid = intent.getIntExtra("devid",0);
                // The power, temperature and leakage buttons all open RealSingleActivity with the
                // same devid, and none of them tells it which reading was tapped.
                Intent tt = new Intent(getApplicationContext(), RealSingleActivity.class);
                tt.putExtra("devid",devid);
                startActivity(tt);
            }
        });
        //总开关
        line_opoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Log.e("QQQ","id"+devid);
                //请求当前设备信息
                reqDevinfo(devid);
                // reqDevinfo above only queues a request, so this switch acts on line and
                // relaystate as an earlier reply left them, not on the reply just requested.
                switch (line){
                    case 1://在线
                        // Sends the opposite of the last known relay state and swaps the image at
                        // once, before the server answers; getupdateturninfo restores the image
                        // from relaystate if the call fails.
                        if(relaystate == 0){
                            getupdateturninfo(1,devid);
                            image_opoff.setImageResource(R.drawable.kgp2);
                        }else {
                            getupdateturninfo(0,devid);
                            image_opoff.setImageResource(R.drawable.kgp1);
                        }
                        break;
                    case 0://离线
                        Toast.makeText(getApplicationContext(), "当前设备不在线",Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
        //温度
        bt_dqwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("温度","22222");
                //  接收到已启用设备ID
                final  Intent intent = getIntent();
                devid = intent.getIntExtra("devid",0);
                Intent tt = new Intent(getApplicationContext(), RealSingleActivity.class);
                tt.putExtra("devid",devid);
                startActivity(tt);
            }
        });
        //漏电
        bt_dqld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("漏电","33333");
                //  接收到已启用设备ID
                final  Intent intent = getIntent();
                devid = intent.getIntExtra("devid",0);
                Intent tt = new Intent(getApplicationContext(), RealSingleActivity.class);
                tt.putExtra("devid",devid);
                startActivity(tt);
            }
        });

        //标题
        String Title = intent.getStringExtra("name");
        NavigationView nagv = findViewById(R.id.nav_main);
        //向导航栏传值
        nagv.setTitle(String.valueOf(Title));
        nagv.getBackView().setVisibility(View.VISIBLE);
        nagv.setClickCallback(new NavigationView.ClickCallback() {
            @Override
            public void onBackClick() {
                finish(); /*销毁当前活动，返回上一个活动*/
            }

            @Override
            public void onRightClick() {
            }
        });
    }
    //上传当前设备id请求方法
    private void reqDevinfo(int mdevID) {
        // Fetches the latest record for mdevID and redraws the switch area; Retrofit delivers the
        // callback on the Android main thread, so it can touch the views directly.
        String token = Utils.getSpToken(getApplicationContext());
        Retrofit client = new Retrofit.Builder().baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create()) //转换器
                .build();
        final  UserMgrService userMgrService = client.create(UserMgrService.class);
        Call<JsonRootBean> call = userMgrService.getnewelectricinfo(token,mdevID);
        //异步请求
        call.enqueue(new Callback<JsonRootBean>() {
            @Override
            public void onResponse(Call<JsonRootBean> call, Response<JsonRootBean> response) {
                Log.e("SSS", "s"+response.raw().toString());
                // A null body, as Retrofit gives for an error status, leaves the screen and both
                // fields unchanged.
                if (response.body() == null) return;
                Log.e("SSS", "z"+response.body().getMsg());
                Log.e("SSS", "c"+response.body().getData());
                // An empty data list is shown as offline but leaves line and relaystate at their
                // previous values.
                if (response.body().getData().size()==0){
                    Log.e("SSS", "数据为空");
                    tv_status.setText("当前设备不在线");
                    return;
                }
                int state = response.body().getState();
                // line is read before state is checked, so even a reply whose state is not 200
                // changes how the switch handler behaves.
                line = response.body().getData().get(0).getStatus();
                if (state == 200){
                    relaystate = response.body().getData().get(0).getRelaystate();
                    Log.e("SSS", "s"+relaystate);
                    // Only relay values 1 and 0 are handled, and any other value leaves the text
                    // and image as they were. The readings are redrawn only when the relay is on,
                    // so after switching off the last values stay on screen.
                    switch (relaystate){
                        case 1:
                            tv_status.setText("电源已开启");
                            //当前总开关状态开
                            image_opoff.setImageResource(R.drawable.kgp2);
                            // The pattern "0.0" keeps one decimal: for example a power of 2.36
                            // shows as "2.4kw" and 12 shows as "12.0kw".
                            DecimalFormat df = new DecimalFormat("0.0");
                            double power = response.body().getData().get(0).getActivepower();
                            //当前功率设置保留一位小数
                            tv_dqgl.setText(df.format(power)+"kw");
                            float temperature = response.body().getData().get(0).getBoxtemperature();
                            //当前箱温设置保留一位小数
                            tv_dqwd.setText(df.format(temperature)+"℃");
                            float leakage = response.body().getData().get(0).getResidualcurrent();
                            //当前漏电设置保留一位小数
                            tv_dqld.setText(df.format(leakage)+"mA");
                            break;
                        case 0:
                            tv_status.setText("电源已关闭");
                            //当前总开关状态关
                            image_opoff.setImageResource(R.drawable.kgp1);
                            break;
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonRootBean> call, Throwable t) {
                Log.e("UUU", "失败"+t.toString());
            }
        });
    }
    /*上传总开关方法*/
    private void getupdateturninfo(int state,int electriceqid) {
        // Sends the relay state chosen by the switch handler (1 or 0) for electriceqid. On any
        // reply with a body it toasts the server's msg and re-reads the device info, which then
        // redraws the switch from the server's relaystate.
        String token = Utils.getSpToken(getApplicationContext());
        Retrofit client = new Retrofit.Builder().baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create()) //转换器
                .build();
        final  UserMgrService userMgrService = client.create(UserMgrService.class);
        Call<Opoff> call = userMgrService.getupdateturninfo(token,state,electriceqid);
        //异步请求
        call.enqueue(new Callback<Opoff>() {
            @Override
            public void onResponse(Call<Opoff> call, Response<Opoff> response) {
                if (response.body() == null) {
                    // Without a body the image changed on tap is undone from relaystate, which
                    // still holds the value from before the tap.
                    image_opoff.setImageResource(relaystate == 1 ? R.drawable.kgp2 : R.drawable.kgp1);
                    Toast.makeText(getApplicationContext(), "服务器异常",Toast.LENGTH_SHORT).show();
                    return;
                }
                String msg = response.body().getMsg();
                Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
                // Refreshes with the devid field rather than electriceqid; the switch handler
                // passes devid, so both are the same value.
                reqDevinfo(devid);
                Log.e("QQQ", "已开启或关闭成功"+response.raw().toString());
            }
            @Override
            public void onFailure(Call<Opoff> call, Throwable t) {
                Log.e("QQQ", "已开启或关闭成功"+t.toString());
                image_opoff.setImageResource(relaystate == 1 ? R.drawable.kgp2 : R.drawable.kgp1);
                Toast.makeText(getApplicationContext(), "服务器异常",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*上传点亮屏幕方法*/
    private void getappopenscreen(int electriceqid) {
        String token = Utils.getSpToken(getApplicationContext());
        Retrofit client = new Retrofit.Builder().baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create()) //转换器
                .build();
        final  UserMgrService userMgrService = client.create(UserMgrService.class);
        Call<BrightBean> call = userMgrService.getappopenscreen(token,electriceqid);
        //异步请求
        call.enqueue(new Callback<BrightBean>() {
            @Override
            public void onResponse(Call<BrightBean> call, Response<BrightBean> response) {
                Log.e("AAA", "点亮成功");
                if (response.body() == null) return;
                // The toast shows "屏幕已点亮" only when state equals the string "200"; otherwise it
                // shows the server's msg. Here state is compared as a String, while JsonRootBean's
                // state is read as an int.
                Toast.makeText(AnalysisActivity.this, response.body().getState().equals("200") ? "屏幕已点亮" : response.body().getMsg(),Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(Call<BrightBean> call, Throwable t) {
                Log.e("AAA", "点亮失败"+t.toString());
            }
        });
    }
}
