/*
 * Runs the home dashboard: a device count, urgent and serious alarm counts, an alarm label
 * coloured red, sienna or green, and a project switcher on the navigation bar. initData first
 * fills the counters from shared Utils values. Then, depending on Utils.Authority, it starts
 * asynchronous Retrofit requests whose callbacks overwrite those counters when they return. Under
 * Authority 1 the chosen project's devices are reloaded into Utils.enterpriselist and a Refresh
 * broadcast follows. A receiver for the Bj action reruns initData; it is registered in
 * onActivityCreated and unregistered in onDestroyView.
 */
package com.example.electricity.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.electricity.Model.AgentBean;
import com.example.electricity.Model.AgentData;
import com.example.electricity.Model.EnterpriseBean;
import com.example.electricity.R;
import com.example.electricity.activity.alarm.AlarmActivity;
import com.example.electricity.activity.alarm.RealAlarm;
import com.example.electricity.setting.DeviceActivity;
import com.example.electricity.util.LoadingDialog;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private Button bt_alarm,alarmbutton;
    private TextView alarmTextView,urgentnumTextview,seriousnumTextview,devnumTextview;

    private AlarmActivity almActivity;
    private LinearLayout urgent_layout,serious_layout,device_layoutl;
    private LoadingDialog loadingDialog;

    /**
     * 广播接收器
     */
    private BjReceiver bjReceiver;
    /**
     * BjReceiver listens only for Bj, so the Refresh broadcast this fragment sends never re-enters
     * initData.
     */
    private static final String Bj="报警";
    private static final String Refresh="Refresh";

    /**
     * Project list for Authority 0, filled by PostappFindEnInfoByAEnid and read by
     * showListDialog0; Authority 1 uses Utils.supplierlist instead.
     */
    public List<AgentData> supplierlist = new ArrayList<>();
    private NavigationView navigationView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initBroadcast();
    }

    /**
     * Runs on first view creation and again on every Bj broadcast. Each call looks up the views
     * again, resets the counters from Utils and repeats the requests for the current Authority.
     */
    private void initData() {
        alarmTextView = getView().findViewById(R.id.alarmTextView);
        // Green is the starting colour and urgent beats serious. Example: urgentnum 0 and
        // seriousnum 3 gives sienna. With both at 0, the label keeps its existing text, only
        // recoloured green.
        alarmTextView.setTextColor(getResources().getColor(R.color.green));
        // 页面显示数量：紧急告警优先，重要告警次之
        if(Utils.urgentnum>0){
            alarmTextView.setTextColor(getResources().getColor(R.color.red));
            alarmTextView.setText("告警");
        } else if(Utils.seriousnum>0){
            alarmTextView.setTextColor(getResources().getColor(R.color.sienna));
            alarmTextView.setText("告警");
        }

        devnumTextview = getView().findViewById(R.id.devnumTextview);
        // Under Authority 1 the device callback later replaces this with the size of
        // Utils.enterpriselist.
        devnumTextview.setText(Utils.devlist.size()+"");
        urgentnumTextview = getView().findViewById(R.id.urgentnumTextview);
        urgentnumTextview.setText(Utils.urgentnum+"");
        Log.e("home0",Utils.urgentnum+"");
        seriousnumTextview = getView().findViewById(R.id.seriousnumTextview);
        seriousnumTextview.setText(Utils.seriousnum+"");
        Log.e("home0",Utils.seriousnum+"");

        // 初始化按钮,设置监听事件
        alarmbutton = getView().findViewById(R.id.alarmbutton);
        urgent_layout = getView().findViewById(R.id.urgent_layout);
        serious_layout = getView().findViewById(R.id.serious_layout);
        device_layoutl = getView().findViewById(R.id.device_layoutl);
        alarmbutton.setOnClickListener(this);
        urgent_layout.setOnClickListener(this);
        serious_layout.setOnClickListener(this);
        device_layoutl.setOnClickListener(this);

        navigationView = getView().findViewById(R.id.nav_main);
        navigationView.setTitle("首页");

        // Authority 0 loads the project list and the alarms across all projects, and its back icon
        // opens showListDialog0.
        if (Utils.Authority == 0) {
            PostappFindEnInfoByAEnid();
            getelectricinfo();
            navigationView.getBackView().setVisibility(View.VISIBLE);
            navigationView.getBackView().setImageResource(R.drawable.xmxz);
            //项目切换
            navigationView.setClickCallback(new NavigationView.ClickCallback() {
                @Override
                public void onBackClick() {
                    showListDialog0();
                }

                @Override
                public void onRightClick() {

                }
            });

        } else if (Utils.Authority == 1) {
            // Requires Utils.supplierlist to hold at least one entry. Its first project becomes
            // current, and its id is stored before the requests run.
            navigationView.setTitle(Utils.supplierlist.get(0).getName());
            Utils.enterpriseid = Utils.supplierlist.get(0).getId();
            //获取设备数量
            getappagentfindeqinfobyenid(Utils.supplierlist.get(0).getId());
            //获取告警
            getappagentfindelectricinfo(Utils.supplierlist.get(0).getId());
            // These run before any callback, because Retrofit delivers callbacks on the main
            // thread after this method returns. Only the serious text is rewritten here; the
            // urgent text waits for the alarm callback.
            Utils.urgentnum = Utils.supplierlist.get(0).getLevelnum1();
            Utils.seriousnum = Utils.supplierlist.get(0).getLevelnum2();
            seriousnumTextview.setText(Utils.seriousnum+"");
            navigationView.getBackView().setVisibility(View.VISIBLE);
            navigationView.getBackView().setImageResource(R.drawable.xmxz);
            //项目切换
            navigationView.setClickCallback(new NavigationView.ClickCallback() {
                @Override
                public void onBackClick() {
                    showListDialog();
                }

                @Override
                public void onRightClick() {

                }
            });
        }

    }


    /**
     * Names are built in Utils.supplierlist order, so the tapped index which picks the same entry.
     * Utils.enterpriseid is set before the alarm request reads it.
     */
    private void showListDialog() {
        final String[] ss = new String[Utils.supplierlist.size()];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = Utils.supplierlist.get(i).getName();
        }
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
        listDialog.setTitle("请选择项目");
        listDialog.setItems(ss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                navigationView.setTitle(Utils.supplierlist.get(which).getName());

                //获取设备数量
                getappagentfindeqinfobyenid(Utils.supplierlist.get(which).getId());
                Utils.enterpriseid = Utils.supplierlist.get(which).getId();
                seriousnumTextview.setText(String.valueOf(Utils.supplierlist.get(which).getLevelnum2()));
                //获取告警数量
                getappagentfindelectricinfo(Utils.enterpriseid);

            }
        });
        listDialog.show();
    }

    /**
     * Picking here only updates the title and both counts from the chosen entry. It sends no
     * request and leaves Utils.enterpriseid unchanged. Before PostappFindEnInfoByAEnid fills
     * supplierlist, the dialog lists nothing.
     */
    private void showListDialog0() {
        String[] ss = new String[supplierlist.size()];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = supplierlist.get(i).getName();
        }
        final android.app.AlertDialog.Builder listDialog = new android.app.AlertDialog.Builder(getContext());
        listDialog.setTitle("请选择项目");
        listDialog.setItems(ss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                navigationView.setTitle(supplierlist.get(which).getName());
                //告警级别强制赋值
                urgentnumTextview.setText(String.valueOf(supplierlist.get(which).getLevelnum1()));
                seriousnumTextview.setText(String.valueOf(supplierlist.get(which).getLevelnum2()));
            }
        });
        listDialog.show();
    }


    /**
     * The list is cleared before enqueueing, so readers such as DeviceFragment under Authority 1
     * see it empty until the response arrives.
     */
    private void getappagentfindeqinfobyenid(int enterpriseid) {
        Utils.enterpriselist.clear();
        //获取设备
        String apptoken = Utils.getSpToken(getActivity());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<EnterpriseBean> call = userMgrService.getappagentfindeqinfobyenid(apptoken, enterpriseid);
        call.enqueue(new Callback<EnterpriseBean>() {
            @Override
            public void onResponse(Call<EnterpriseBean> call, Response<EnterpriseBean> response) {
                // A callback can arrive after the fragment has left its activity; returning here
                // keeps the Toast and broadcast away from a null activity.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // State is compared as an int here but as a string in the alarm responses.
                    if (response.body().getState() == 200) {
                        Utils.enterpriselist.addAll(response.body().getData());
                    }
                } else {
                    Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                }
                // Runs for both successful and unsuccessful HTTP responses, so Refresh is sent
                // either way; a transport failure in onFailure sends none.
                devnumTextview.setText(String.valueOf(Utils.enterpriselist.size()));
                // 发送刷新广播
                Intent intent = new Intent();
                intent.setAction(Refresh);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onFailure(Call<EnterpriseBean> call, Throwable t) {
                if (getActivity() == null) return;
                // Shows the size of the list as left by the clear before the request.
                devnumTextview.setText(String.valueOf(Utils.enterpriselist.size()));
                Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the Authority 0 project list. An empty result keeps the previous list and title; a
     * non-empty one replaces the list and titles the bar with its first project.
     */
    private void PostappFindEnInfoByAEnid() {
        String apptoken = Utils.getSpToken(getActivity());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<AgentBean> call = userMgrService.appFindEnInfoByAEnid(apptoken);
        call.enqueue(new Callback<AgentBean>() {
            @Override
            public void onResponse(Call<AgentBean> call, Response<AgentBean> response) {
                if (getActivity() == null) return;
                if (!response.isSuccessful()) {
                    Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("TTT", "条数" + response.body().getData().size());
                if (response.body().getData().size() > 0) {
                    supplierlist.clear();
                    supplierlist.addAll(response.body().getData());
                    navigationView.setTitle(supplierlist.get(0).getName());
                }
            }

            @Override
            public void onFailure(Call<AgentBean> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 实时告警查询(可根据项目和告警级别查询）
     */
    private void getappagentfindelectricinfo(int enterpriseid) {
        // Sends the project id with 0 as the third argument. The urgent count shown is the number
        // of returned alarm records, and the label turns red with any records and green with none.
        String apptoken = Utils.getSpToken(getActivity());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<RealAlarm> call = userMgrService.getappagentfindelectricinfo(apptoken, enterpriseid, 0);
        call.enqueue(new Callback<RealAlarm>() {
            @Override
            public void onResponse(Call<RealAlarm> call, Response<RealAlarm> response) {
                if (getActivity() == null) return;
                Log.e("TAG", ">>>>>>> " + Utils.enterpriseid);
                if (response.isSuccessful()) {
                    if (response.body().getState().equals("200")) {
                        Log.e("TAG", "实时告警条数" + response.body().getData().size());
                        urgentnumTextview.setText(String.valueOf(response.body().getData().size()));
                        if(response.body().getData().size()>0){
                            //告警
                            alarmTextView.setTextColor(getResources().getColor(R.color.red));
                            alarmTextView.setText("告警");
                        }else {
                            alarmTextView.setTextColor(getResources().getColor(R.color.green));
                            alarmTextView.setText("正常");
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<RealAlarm> call, Throwable t) {
                // Only logs, leaving the counters and label unchanged.
                Log.i("KKKK", "1111111tota失败");
            }
        });
    }



    /**
     * Same alarm handling as getappagentfindelectricinfo but with no project id, used under
     * Authority 0. Here an unsuccessful HTTP response also shows a Toast.
     */
    private void getelectricinfo() {

        String apptoken = Utils.getSpToken(getActivity());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);

        Call<RealAlarm> call = userMgrService.getelectricinfo(apptoken, 0);
        call.enqueue(new Callback<RealAlarm>() {
            @Override
            public void onResponse(Call<RealAlarm> call, Response<RealAlarm> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    if (response.body().getState().equals("200")) {
                        Log.e("TAG", "实时告警条数" + response.body().getData().size());
                        urgentnumTextview.setText(String.valueOf(response.body().getData().size()));
                        if(response.body().getData().size()>0){
                            //告警
                            alarmTextView.setTextColor(getResources().getColor(R.color.red));
                            alarmTextView.setText("告警");
                        }else {
                            alarmTextView.setTextColor(getResources().getColor(R.color.green));
                            alarmTextView.setText("正常");
                        }
                    }


                } else {
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RealAlarm> call, Throwable t) {
                Log.i("TAG", "1111111tota失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // All three alarm views open AlarmActivity. The device tile opens DeviceActivity only
        // under Authority 0 and otherwise shows a no-permission Toast.
        switch (view.getId()) {
            case R.id.alarmbutton:
                startActivity(new Intent(getActivity(), AlarmActivity.class));
                break;
            case R.id.urgent_layout:
                startActivity(new Intent(getActivity(), AlarmActivity.class));
                break;
            case R.id.serious_layout:
                startActivity(new Intent(getActivity(), AlarmActivity.class));
                break;
            case R.id.device_layoutl:
                if (Utils.Authority == 0) {
                    startActivity(new Intent(getActivity(), DeviceActivity.class));
                } else {
                    Toast.makeText(getContext(), "您没有权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each view lifetime registers one new receiver here and onDestroyView unregisters it, so the
     * two calls must stay paired.
     */
    private void initBroadcast() {
        bjReceiver = new BjReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Bj);
        getContext().registerReceiver(bjReceiver, filter);
    }
    @Override
    public void onDestroyView() {
        getContext().unregisterReceiver(bjReceiver);
        super.onDestroyView();
    }
    /**
     * A non-static inner class, so onReceive can call the enclosing fragment's initData and reload
     * the whole dashboard on each Bj broadcast.
     */
    public class BjReceiver extends BroadcastReceiver {
        private static final String mTag = "报警";
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(mTag,"收到广播后执行");
            initData();
        }
    }

}
