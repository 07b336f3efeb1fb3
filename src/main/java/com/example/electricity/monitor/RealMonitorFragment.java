/*
 * Shows live electrical readings for one selected device in a pull-to-refresh list. The device
 * comes from Utils.devlist when Utils.Authority is 0 or from Utils.enterpriselist when it is 1.
 * getElectricinfo(index) labels the selector button, empties the list and starts two asynchronous
 * Retrofit requests. The first refills the adapter's list with readings. The second copies
 * threshold values into static fields on Utils and notifies the adapter again. initData must run
 * before any device is loaded, because loading uses myAdapter and selectdevButton, and devid stays
 * -1 until a device is chosen.
 */
package com.example.electricity.monitor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.electricity.Model.Applist;
import com.example.electricity.Model.JsonRootBean;
import com.example.electricity.Model.ThresholdBean;
import com.example.electricity.Model.ThresholdData;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;
import com.example.electricity.util.circleprogress.MyAdapter;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RealMonitorFragment extends Fragment {

    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;
    private static final String mTag = "Refresh";
    private static final String SP_TOKEN = "sp_token";
    private MyAdapter myAdapter;
    /**
     * Handed to myAdapter in initData; every change to it is followed by notifyDataSetChanged so
     * the ListView redraws.
     */
    private List<Applist> list = new ArrayList<Applist>();
    private Button selectdevButton;

    private List<ThresholdData> thresholdList = new ArrayList<ThresholdData>();
    /**
     * Id of the device whose readings are shown; -1 means none is chosen yet, and reqElectricinfo
     * sends nothing for ids of zero or below.
     */
    private int devid;



    /**
     * Position of the selected entry in whichever device list the current Authority uses.
     */
    public int whichIndex;

    /**
     * Always reloads, even for the current index; whichIndex is set first, so an index past the
     * end of the list is still recorded while getElectricinfo loads nothing.
     */
    public void swRefreshData(int index){
        whichIndex=index;
        getElectricinfo(index);
    }

    /**
     * Skips the reload when the index is already selected: with whichIndex 2, refreshData(2) does
     * nothing and refreshData(3) loads entry 3.
     */
    public void refreshData(int index){
        if (index!=whichIndex)
        getElectricinfo(index);
    }



    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v=inflater.inflate(R.layout.real_monitor_layout, container, false);

        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData comes first because it needs the inflated view from getView() and creates
        // myAdapter and selectdevButton, which getElectricinfo(0) below uses.
        initData();
        //初始值设置为-1
        devid=-1;
        whichIndex=0;
        getElectricinfo(0);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Does nothing when Authority is neither 0 nor 1, or when index is not below the list size,
     * and then leaves devid and the shown rows unchanged. Old rows are cleared before the requests
     * so they do not stay visible under the new device's name. The two requests finish in no fixed
     * order.
     */
    public void getElectricinfo(int index) {
        if (Utils.Authority == 0) {
            if (index< Utils.devlist.size()){
                whichIndex=index;
                list.clear();
                myAdapter.notifyDataSetChanged();
                devid = Utils.devlist.get(index).getId();
                selectdevButton.setText(Utils.devlist.get(index).getName());
                reqElectricinfo(devid);
                appFindEqThresholdById(devid);
            }

        } else if (Utils.Authority == 1) {
            if (index<Utils.enterpriselist.size()){
                whichIndex=index;
                list.clear();
                myAdapter.notifyDataSetChanged();
            devid = Utils.enterpriselist.get(index).getId();
            Log.e("mTag", "设备名:" + Utils.enterpriselist.get(index).getName());
            Log.e("mTag", "设备名:" + devid);
            selectdevButton.setText(Utils.enterpriselist.get(index).getName());
            reqElectricinfo(devid);

            appFindEqThresholdById(devid);


                }

        }

    }

    /**
     * Builds the pull-down header and keeps its progress bar, text and arrow in fields, so the
     * pull listener can switch them between idle, ready and refreshing states.
     */
    private View createHeaderView() {
        LayoutInflater layoutInflater = LayoutInflater.from(swipeRefreshLayout.getContext());
        View headerView = layoutInflater.inflate(R.layout.layout_head, null);
        progressBar = headerView.findViewById(R.id.pb_view);
        textView = headerView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.down_arrow);
        progressBar.setVisibility(View.GONE);
        return headerView;

    }

    private void initData() {
        listView=getView().findViewById(R.id.listView);
        //刷新布局
        swipeRefreshLayout=getView().findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setHeaderViewBackgroundColor(Color.GRAY);
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        // A pull only reloads the readings; thresholds are fetched only when a device is chosen
        // through getElectricinfo.
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Uses the current devid, so a pull before any device is chosen logs a message and
                // sends no request.
                reqElectricinfo(devid);
                // The spinner is hidden after a fixed 2000 ms, whether or not the response has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onPullDistance(int distance) {
                System.out.println("debug:distance = " + distance);
            }

            @Override
            public void onPullEnable(boolean enable) {
                // enable is true once the pull is far enough to trigger a refresh; the arrow turns
                // 180 degrees to show that releasing will refresh.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });
        myAdapter=new MyAdapter(getContext());
        myAdapter.setList(list);
        listView.setAdapter(myAdapter);
        selectdevButton = getView().findViewById(R.id.selectdevButton);
        Log.e("OOOOOOO","9");
        selectdevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showListDialog();

            }
        });
    }

    /**
     * Dialog positions match list indices because the names are read in order from the same list
     * that getElectricinfo uses for that Authority, so which can be passed straight through. No
     * dialog appears for any other Authority value.
     */
    public void showListDialog() {
        if (Utils.Authority == 0) {
            String[] name = new String[Utils.devlist.size()];
            for (int i = 0; i < name.length; i++) {
                name[i] = Utils.devlist.get(i).getName();
            }
            AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
            listDialog.setTitle("请选择需要控制的设备");
            listDialog.setItems(name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getElectricinfo(which);
                }
            });
            listDialog.show();
        } else if (Utils.Authority == 1) {
            String[] name = new String[Utils.enterpriselist.size()];
            for (int i = 0; i < name.length; i++) {
                name[i] = Utils.enterpriselist.get(i).getName();
            }
            AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
            listDialog.setTitle("请选择需要控制的设备");
            listDialog.setItems(name, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getElectricinfo(which);
                }
            });
            listDialog.show();
        }

    }

    public void reqElectricinfo(int id) {
        Log.e("TTT", "devid:" + id);
        if (id > 0) {
            // The token is read from the "login" preferences and is null if it was never stored
            // there.
            SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
            String token = sp.getString(SP_TOKEN, null);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10:8080/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();


            UserMgrService userMgrService = retrofit.create(UserMgrService.class);
            Call<JsonRootBean> calls = userMgrService.getnewelectricinfo(token, id);

            calls.enqueue(new Callback<JsonRootBean>() {
                @Override
                public void onResponse(Call<JsonRootBean> call, Response<JsonRootBean> response) {
                    // The callback can arrive after the fragment has been detached; getActivity()
                    // is then null, and touching the UI or starting the login screen would fail.
                    if (getActivity() == null) return;
                    Log.e("PPP", "TTTTTTTT " + response.raw().toString());
                    Log.e("PPP", "TTTTTTTT " + response.isSuccessful());

                    // An HTTP error status shows a toast. A successful response is then judged by
                    // its own state field: 200 replaces the rows, 406 sends the user to
                    // LoginActivity and closes this activity, and any other state leaves the rows
                    // as they are.
                    if (response.isSuccessful()) {
                        int state = response.body().getState();
                        response.body().getMsg();
                        if (state == 200) {
                            list.clear();
                            list.addAll(response.body().getData());

                            myAdapter.notifyDataSetChanged();
                        } else if (state == 406) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else {


                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonRootBean> call, Throwable t) {
                    Log.i("TAG", "获取失败" + t.toString());
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Log.i("TAG", "请选择设备");
        }
    }

    /**
     * Called only from getElectricinfo, with the id of an entry in the active device list.
     */
    private void appFindEqThresholdById(int eqBoxId) {

        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        String token = sp.getString(SP_TOKEN, null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);



        Call<ThresholdBean> call = userMgrService.appFindEqThresholdById(token, eqBoxId);
        call.enqueue(new Callback<ThresholdBean>() {
            @Override
            public void onResponse(Call<ThresholdBean> call, Response<ThresholdBean> response) {
                // error responses carry no threshold data
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    return;
                }
                // These static fields are shared with the rest of the app, so every later reader
                // sees the thresholds of the most recently loaded device.
                Utils.voltagea = response.body().getData().getVoltagea();
                Utils.voltageb = response.body().getData().getVoltageb();
                Utils.voltagec = response.body().getData().getVoltagec();
                Utils.electricitya = response.body().getData().getElectricitya();
                Utils.electricityb = response.body().getData().getElectricityb();
                Utils.electricityc = response.body().getData().getElectricityc();
                Utils.temperaturea = response.body().getData().getTemperaturea();
                Utils.temperatureb = response.body().getData().getTemperatureb();
                Utils.temperaturec = response.body().getData().getTemperaturec();
                Utils.residualcurrent = response.body().getData().getResidualcurrent();
                Utils.residualcurrenta = response.body().getData().getResidualcurrenta();
                Utils.residualcurrentb = response.body().getData().getResidualcurrentb();
                Utils.residualcurrentc = response.body().getData().getResidualcurrentc();
                Utils.boxtemperature = response.body().getData().getBoxtemperature();
                // Rows are notified again because the thresholds may arrive after the readings.
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ThresholdBean> call, Throwable t) {
                // Failure is only logged, so Utils keeps the thresholds of whichever device loaded
                // before.
                Log.e("KKK", "获取阈值失败了" + t.toString());
            }
        });
    }
}
