/*
 * Device control screen: it shows the selected device's power on a dial, whether the device is
 * online, and two buttons that switch its relay off or on. It reads devices from the shared
 * Utils.devlist and lets the user pick one through the title bar's right button. It then queries
 * the server for that device and sends switch commands, building a fresh Retrofit client for each
 * request. The fields devid, status and relaystate hold the selected device, its online state and
 * the last known relay position, and they decide whether commands are sent and how the buttons are
 * coloured. A 406 state from either request opens the login screen and finishes the host activity.
 */
package com.example.electricity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.electricity.Model.Applist;
import com.example.electricity.Model.JsonRootBean;
import com.example.electricity.Model.Opoff;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.util.LoadingDialog;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;
import com.example.electricity.util.circleprogress.DialProgress;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AnalysisFragment extends Fragment {

    private DialProgress mDialProgress; // 仪表盘
    private TextView tv_power;
    private TextView tv_switch;
    private TextView devname;
    private NavigationView navigationView;

    private Button bt_close;
    private Button bt_opn;

    /**
     * Holds the response entries whose id matches devid; it is rebuilt on every query and only its
     * first entry is read.
     */
    List<Applist> list = new ArrayList<>();

    /**
     * Server id of the selected device; it is -1 until one is chosen, and queries are skipped
     * unless it is positive.
     */
    private int devid;
    /**
     * True only after a status of 1 was read; opoff sends nothing while this is false.
     */
    private boolean status;
    /**
     * 0 means the relay is off and is coloured that way; opoff compares each request against this
     * value.
     */
    private int relaystate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData must run first, because getDevInfo writes to the views it looks up, and those
        // lookups need getView(), which exists once onCreateView has returned.
        initData();
        devid = -1;
        status = false;
        relaystate = 0;
        // Selects the first device by default; when Utils.devlist is empty nothing is selected and
        // devid stays -1.
        getDevInfo(0);
        super.onActivityCreated(savedInstanceState);

    }

    private void getDevInfo(int i) {
        // Indexes past the end of the list are ignored, leaving the previous selection in place.
        if (i < Utils.devlist.size()){
            devid = Utils.devlist.get(i).getId();
            devname.setText(Utils.devlist.get(i).getName());
            int st = Utils.devlist.get(i).getStatus();
            // Status 0 greys out both buttons and 1 marks the device online; any other value
            // leaves status and the buttons as they were for the previous device.
            switch (st){
                case 0:
                    status = false;
                    tv_switch.setText("离线");
                    bt_opn.setTextColor(getResources().getColor(R.color.slategray));
                    bt_opn.setBackgroundColor(getResources().getColor(R.color.deep_gray));
                    bt_close.setTextColor(getResources().getColor(R.color.slategray));
                    bt_close.setBackgroundColor(getResources().getColor(R.color.deep_gray));
                    break;
                case 1:
                    status = true;
                    tv_switch.setText("在线");
                    break;
            }
            // The server reply may later overwrite the status text and button colours set here.
            reqDevinfo(devid);
        }
    }


    private void initData() {
        navigationView = getView().findViewById(R.id.nav_main);
        navigationView.setTitle("设备控制");
        navigationView.getRightView().setVisibility(View.VISIBLE);
        navigationView.getRightView().setText("设备选择");
        // The back callback is empty, so the title bar's back item does nothing on this screen.
        navigationView.setClickCallback(new NavigationView.ClickCallback() {
            @Override
            public void onRightClick() {
                showListDialog();
            }

            @Override
            public void onBackClick() {

            }
        });
        mDialProgress = getView().findViewById(R.id.dial_progress_bar);
        tv_power = getView().findViewById(R.id.tv_power);
        tv_switch = getView().findViewById(R.id.tv_switch);
        bt_close = getView().findViewById(R.id.bt_close);
        bt_opn = getView().findViewById(R.id.bt_opn);
        devname = getView().findViewById(R.id.devname);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 requests the relay off; the open button below sends 1.
                opoff(0);
            }
        });
        bt_opn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opoff(1);
            }
        });
    }

    private void showListDialog() {
        // Names keep Utils.devlist order, so the tapped index maps straight back to the same entry
        // in getDevInfo.
        String names[] = new String[Utils.devlist.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = Utils.devlist.get(i).getName();
        }
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
        listDialog.setTitle("请选择需要控制的设备");
        listDialog.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                getDevInfo(which);

            }
        });
        listDialog.show();
    }

    private void reqDevinfo(int devid) {
        // Non-positive ids skip the request, and the screen keeps what getDevInfo showed.
        if (devid > 0){
            String token = Utils.getSpToken(getActivity());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.8:8080/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            UserMgrService userService = retrofit.create(UserMgrService.class);
            // The call returns every device for the token; the entry for devid is picked out
            // below.
            Call<JsonRootBean> call = userService.findElectricEq(token);
            call.enqueue(new Callback<JsonRootBean>() {
                @Override
                public void onResponse(Call<JsonRootBean> call, Response<JsonRootBean> response) {
                    // The fragment may have been detached while the call was running, and
                    // getResources and the views can no longer be used then.
                    if (getActivity() == null) return;
                    Log.e("TAG", "查询" + response.raw().toString());
                    Log.e("TAG", "TTTTTT " + response.isSuccessful());
                    if (response.isSuccessful()) {
                        int state = response.body().getState();
                        if (state == 200){
                            list.clear();
                            // If no entry matches devid, the list stays empty and the screen is
                            // left unchanged.
                            for (Applist eq : response.body().getData()) if (eq.getId() == devid) list.add(eq);
                            if (list.size() > 0){
                                // The dial value is the device's total power times 30; for
                                // example, a total power of 2.5 shows 75.0.
                                double d = list.get(0).getTotalpower()*30;
                                Log.e("TAG", " "+ d);
                                //设置开关状态
                                int st = list.get(0).getStatus();
                                relaystate = list.get(0).getRelaystate();
                                // Relay 0 highlights the close button in green; any other value
                                // highlights the open button.
                                if (relaystate == 0){
                                    bt_opn.setTextColor(getResources().getColor(R.color.red));
                                    bt_opn.setBackgroundColor(getResources().getColor(R.color.deep_gray));
                                    bt_close.setTextColor(getResources().getColor(R.color.green));
                                    bt_close.setBackgroundColor(getResources().getColor(R.color.background_blue));
                                }else{
                                    bt_opn.setTextColor(getResources().getColor(R.color.green));
                                    bt_opn.setBackgroundColor(getResources().getColor(R.color.background_blue));
                                    bt_close.setTextColor(getResources().getColor(R.color.red));
                                    bt_close.setBackgroundColor(getResources().getColor(R.color.deep_gray));
                                }
                                //更新数据
                                switch (st){
                                    case 0:
                                        status = false;
                                        tv_switch.setText("离线");
                                        bt_opn.setTextColor(getResources().getColor(R.color.slategray));
                                        bt_opn.setBackgroundColor(getResources().getColor(R.color.deep_gray));
                                        bt_close.setTextColor(getResources().getColor(R.color.slategray));
                                        bt_close.setBackgroundColor(getResources().getColor(R.color.deep_gray));
                                        break;
                                    case 1:
                                        tv_power.setText(d + "");
                                        mDialProgress.setValue((float)d);
                                        status = true;
                                        tv_switch.setText("在线");
                                        break;
                                }
                            }

                        }else if(state == 406) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }else{
                            // Other states reset only the display to zero and offline; status
                            // keeps its previous value.
                            tv_power.setText("0");
                            mDialProgress.setValue(0.0f);
                            tv_switch.setText("离线");
                            bt_close.setTextColor(getResources().getColor(R.color.red));
                            bt_opn.setTextColor(getResources().getColor(R.color.red));
                            bt_close.setBackgroundColor(getResources().getColor(R.color.deep_gray));
                            bt_opn.setBackgroundColor(getResources().getColor(R.color.deep_gray));
                        }
                    } else {
                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonRootBean> call, Throwable t) {
                    // Logged before the detach check, so the failure is recorded even when no
                    // toast can be shown.
                    Log.i("TAG", "获取失败"+t.toString());
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Log.i("TAG", "请先选择设备");
        }

    }

    private void opoff(int onoff) {
        // Commands are sent only for a device last seen online; with no device selected, status is
        // still false.
        if (status){
            LoadingDialog loadingDialog = new LoadingDialog(getContext(), "正在发送...", R.drawable.ic_dialog_loading);
            loadingDialog.show();
            // Reads the token under sp_token from the "login" preferences, falling back to null
            // when it is absent.
            SharedPreferences loginInfo = getActivity().getSharedPreferences("login",
                    Context.MODE_PRIVATE);
            String token = loginInfo.getString("sp_token", null);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.8:8080/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            UserMgrService userService = retrofit.create(UserMgrService.class);
            // onoff is sent as the target relay position together with the selected devid.
            Call<Opoff> call = userService.getupdateturninfo(token, onoff, devid);
            call.enqueue(new Callback<Opoff>() {
                @Override
                public void onResponse(Call<Opoff> call, Response<Opoff> response) {
                    if (getActivity() == null) return;
                    Log.e("TAG", "开关 " + response.raw().toString());
                    Log.e("TAG", "开关状态 " + response.isSuccessful());
                    if (response.isSuccessful()) {
                        String state =response.body().getState();
                        String msg = response.body().getMsg();
                        Log.e("TAG", "tttttttttttttttttttttttttttt " + msg);
                        if (state.equals("200")){
                            // Colours change only when the request differs from the known relay
                            // state; with relaystate at 0 or 1 and onoff at 0 or 1, a differing
                            // request flips relaystate to equal onoff.
                            if (onoff != relaystate){
                                if (relaystate == 1){
                                    relaystate = 0;
                                    bt_opn.setTextColor(getResources().getColor(R.color.red));
                                    bt_opn.setBackgroundColor(getResources().getColor(R.color.deep_gray));
                                    bt_close.setTextColor(getResources().getColor(R.color.green));
                                    bt_close.setBackgroundColor(getResources().getColor(R.color.background_blue));

                                }else{
                                    relaystate = 1;
                                    bt_opn.setTextColor(getResources().getColor(R.color.green));
                                    bt_opn.setBackgroundColor(getResources().getColor(R.color.background_blue));
                                    bt_close.setTextColor(getResources().getColor(R.color.red));
                                    bt_close.setBackgroundColor(getResources().getColor(R.color.deep_gray));

                                }
                            }
                        }else if(state.equals("406")){
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else{
                            // Other states show the server's own msg text to the user.
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_LONG).show();
                    }

                    // Dismissed on every response path that passes the detach check, including
                    // after the 406 redirect.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Opoff> call, Throwable t) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
                    loadingDialog.dismiss();
                }
            });
        }else{
            // No dialog is shown and no request is made here; the user only gets a toast.
            Toast.makeText(getActivity(), "设备不在线", Toast.LENGTH_LONG).show();

        }

    }
}
