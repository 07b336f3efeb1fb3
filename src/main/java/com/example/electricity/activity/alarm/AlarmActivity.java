/*
 * Shows a paged list of alarms in two tabs and lets a user reset alarms from the first tab.
 * Loading goes through one of four fetch methods, picked by the tab and by Utils.Authority. Each
 * one builds a Retrofit client and sends the saved token and the current page. On a 200 state it
 * appends the rows to the shared list, sorts the list by btime descending and refreshes the
 * adapter. The adapter calls back into dialogControl with a row position; confirming the dialog
 * runs getupdateState, and a stored position plus an id check then decide which row to drop. A 406
 * state from any request opens LoginActivity and closes this screen.
 */
package com.example.electricity.activity.alarm;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.Model.Loginjson;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.util.CommomDialog;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Listens to its own tab bar, so each tab change reloads the list from page 1.
 */
public class AlarmActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TextView textView;
    private ImageView imageView;
    private ProgressBar progressBar;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private TabLayout mytab;//顶部切换布局
    private ListView listView;
    private AlarmAdapter myAdapter;
    /**
     * The same list object is handed to the adapter in init, so the clear, addAll and remove calls
     * here show up after notifyDataSetChanged.
     */
    private List<RealAlarmData> list=new ArrayList<>();
    private NavigationView navigationView;
    /**
     * Page number sent with every fetch. init and each tab switch set it to 1, and each pull
     * refresh adds one, so a refresh asks for the next page and adds its rows to the list.
     */
    private int page=0;
    private int currReq=0;//当前选中的顶部切换卡
    private int resetPosition;//正在复位的告警在列表中的位置
    private int tabSwitches;//页签切换次数，切换前发出的请求的结果不再加入列表
    private TextView footerTextView;
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    /**
     * Action of the broadcast that Getbj sends after a successful reset.
     */
    private static final String Bj = "报警";
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        currReq=tab.getPosition();//切换
        tabSwitches++;
        page=1;
        // Tab 0 is the only tab whose rows show the reset label and open the dialog, so the
        // adapter flag is set to match the tab.
        if (currReq==0){
            myAdapter.setFlag(true);
            list.clear();
            // An Authority other than 0 or 1 clears the list here but starts no fetch.
            switch (Utils.Authority){
                case 0:
                    getelectricinfo();
                    break;
                case 1:
                    getappagentfindelectricinfo();
                    break;
            }
        }else {
            myAdapter.setFlag(false);
            list.clear();
            switch (Utils.Authority){
                case 0:
                    getelectricinfoout();
                    break;
                case 1:
                    getappfindelectricinfosoutbyenid();
                    break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        init();
    }

    /**
     * Must run after setContentView because it looks views up. It creates the pull header before
     * the user can pull, since the pull listener uses textView, imageView and progressBar.
     */
    private void init() {
        page=1;
        mytab = findViewById(R.id.topTabLayouts);//顶部切换布局
        // Adding the listener does not call onTabSelected for the tab already shown, so init
        // starts the first load itself below.
        mytab.addOnTabSelectedListener(this);//监听顶部切换布局

        listView=findViewById(R.id.listView);
        myAdapter=new AlarmAdapter(AlarmActivity.this,dialogControl);
        myAdapter.setList(list);
        listView.setAdapter(myAdapter);
        // Any Authority other than 1 uses getelectricinfo here and on refresh, while only value 1
        // uses the call that also sends Utils.enterpriseid.
        if (Utils.Authority==1){
            getappagentfindelectricinfo();
        }else {
            getelectricinfo();
        }

        navigationView=findViewById(R.id.nav_main);
        navigationView.setTitle("告警记录");
        navigationView.getBackView().setVisibility(View.VISIBLE);
        navigationView.setClickCallback(new NavigationView.ClickCallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setHeaderViewBackgroundColor(Color.GRAY);
        // createHeaderView fills textView, imageView and progressBar, which the pull listener
        // below changes.
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // A pull asks for the next page rather than reloading. For example, from page 1 a
                // pull requests page 2, its rows are appended to those already shown, and the
                // whole list is sorted again.
                page++;
                if (currReq==0){
                    if (Utils.Authority==1) getappagentfindelectricinfo(); else getelectricinfo();
                }else {
                    if (Utils.Authority==1) getappfindelectricinfosoutbyenid(); else getelectricinfoout();//刷新
                }
                // The header returns to idle after a fixed 2000 ms, whether or not the request has
                // answered by then.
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
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                // The arrow turns 180 degrees while releasing the pull would start a refresh, and
                // turns back otherwise.
                imageView.setRotation(enable ? 180 : 0);
            }
        });
    }
    /**
     * Inflates the load-more footer and stores its three widgets in the footer fields, with the
     * arrow shown and the spinner hidden.
     */
    private View createFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = footerView.findViewById(R.id.footer_pb_view);
        footerImageView = footerView.findViewById(R.id.footer_image_view);
        footerTextView = footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }

    /**
     * Inflates the pull header and stores the widgets the pull listener changes. It starts in the
     * idle state, with the arrow visible and the spinner hidden.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = headerView.findViewById(R.id.pb_view);
        textView = headerView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.down_arrow);
        progressBar.setVisibility(View.GONE);
        return headerView;
    }

    //获取告警
    private void getappagentfindelectricinfo() {
        // The token is read from the login preferences on every call; if the entry is missing,
        // null is passed to the service. This call asks for tab-0 alarms for the current page and
        // Utils.enterpriseid.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String sp_token = sp.getString("sp_token", null);
        // A new Retrofit client with a Gson converter is built for each request.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<RealAlarm> netWorkCall = userMgrService.getappagentfindelectricinfo(sp_token,Utils.enterpriseid,page);
        // Snapshot of the tab counter. If the user switches tabs before the answer arrives (for
        // example, snapshot 2 while tabSwitches is now 3), the response is dropped, so old-tab
        // rows never land in the new tab's list.
        final int switches=tabSwitches;

        netWorkCall.enqueue(new Callback<RealAlarm>() {
            @Override
            public void onResponse(Call<RealAlarm> call, Response<RealAlarm> response) {
                if (switches!=tabSwitches) return;
                Log.e("KKKK", ">>>>>>> " + response.raw().toString());
                Log.e("KKKK", ">>>>>>> " + response.isSuccessful());

                Log.e("TAG", ">>>>>>> " + Utils.enterpriseid);

                // Only a 200 state adds rows and only a 406 state forces a new login. Any other
                // state in a successful HTTP reply changes nothing.
                if (response.isSuccessful()) {
                    String states = response.body().getState();
                    if (states.equals("200")) {
                        Log.e("TAG", "实时告警条数" + response.body().getData().size());
                        // Rows are appended rather than replaced; this is what lets pull refreshes
                        // gather page after page.
                        list.addAll(response.body().getData());
                        // Sorts newest first by comparing the btime strings in reverse order, and
                        // re-sorts the whole list after every page.
                        Collections.sort(list, new Comparator<RealAlarmData>() {
                            @Override
                            public int compare(RealAlarmData o1, RealAlarmData o2) {
                                return o2.getBtime().compareTo(o1.getBtime());
                            }
                        });
                        myAdapter.notifyDataSetChanged();
                    }else if (states.equals("406")) {
                        // State 406 sends the user to LoginActivity and finishes this screen.
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(AlarmActivity.this,"请求失败",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<RealAlarm> call, Throwable t) {
                // Network and conversion failures end up here and leave the list unchanged. There
                // is no tab-switch check in this callback, so a failure from an old tab's request
                // still shows the toast.
                Log.i("KKKK", "1111111tota失败");
                Toast.makeText(AlarmActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取告警
    private void getelectricinfo() {
        // Same flow as getappagentfindelectricinfo for tab 0, but only the token and page are
        // sent.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String sp_token = sp.getString("sp_token", null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<RealAlarm> netWorkCall = userMgrService.getelectricinfo(sp_token,page);
        final int switches=tabSwitches;

        netWorkCall.enqueue(new Callback<RealAlarm>() {
            @Override
            public void onResponse(Call<RealAlarm> call, Response<RealAlarm> response) {
                if (switches!=tabSwitches) return;
                Log.e("TAG", ">>>>>>> " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());

                if (response.isSuccessful()) {
                    String states = response.body().getState();
                    if (states.equals("200")) {
                        Log.e("TAG", ">>>>>>> " + response.body().getData().size());
                        list.addAll(response.body().getData());
                        Collections.sort(list, new Comparator<RealAlarmData>() {
                            @Override
                            public int compare(RealAlarmData o1, RealAlarmData o2) {
                                return o2.getBtime().compareTo(o1.getBtime());
                            }
                        });
                        myAdapter.notifyDataSetChanged();
                    }else if (states.equals("406")) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(AlarmActivity.this,"请求失败",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<RealAlarm> call, Throwable t) {
                Log.i("TAG", "1111111tota失败");
                Toast.makeText(AlarmActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取第二个页签的告警
    private void getappfindelectricinfosoutbyenid() {
        // Tab 1 version of getappagentfindelectricinfo; it sends the token, Utils.enterpriseid and
        // page, with the same stale-response check.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String sp_token = sp.getString("sp_token", null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<RealAlarm> netWorkCall = userMgrService.getappfindelectricinfosoutbyenid(sp_token,Utils.enterpriseid,page);
        final int switches=tabSwitches;

        netWorkCall.enqueue(new Callback<RealAlarm>() {
            @Override
            public void onResponse(Call<RealAlarm> call, Response<RealAlarm> response) {
                if (switches!=tabSwitches) return;
                Log.e("KKKK", ">>>>>>> " + response.raw().toString());
                Log.e("KKKK", ">>>>>>> " + response.isSuccessful());

                if (response.isSuccessful()) {
                    String states = response.body().getState();
                    if (states.equals("200")) {
                        Log.e("", ">>>>>>> " + response.body().getData().size());
                        list.addAll(response.body().getData());
                        Collections.sort(list, new Comparator<RealAlarmData>() {
                            @Override
                            public int compare(RealAlarmData o1, RealAlarmData o2) {
                                return o2.getBtime().compareTo(o1.getBtime());
                            }
                        });
                        myAdapter.notifyDataSetChanged();
                    }else if (states.equals("406")) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(AlarmActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RealAlarm> call, Throwable t) {
                Log.i("TAG", "1111111tota失败");
                Toast.makeText(AlarmActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取第二个页签的告警
    private void getelectricinfoout() {
        // Tab 1 version of getelectricinfo. The rows it adds show no reset label, because
        // onTabSelected has already cleared the adapter flag.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String sp_token = sp.getString("sp_token", null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<RealAlarm> netWorkCall = userMgrService.getelectricinfoout(sp_token,page);
        final int switches=tabSwitches;

        netWorkCall.enqueue(new Callback<RealAlarm>() {
            @Override
            public void onResponse(Call<RealAlarm> call, Response<RealAlarm> response) {
                if (switches!=tabSwitches) return;
                Log.e("TAG", ">>>>>>> " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());

                if (response.isSuccessful()) {
                    String states = response.body().getState();
                    if (states.equals("200")) {
                        Log.e("TAG", ">>>>>>> " + response.body().getData().size());
                        list.addAll(response.body().getData());
                        Collections.sort(list, new Comparator<RealAlarmData>() {
                            @Override
                            public int compare(RealAlarmData o1, RealAlarmData o2) {
                                return o2.getBtime().compareTo(o1.getBtime());
                            }
                        });
                        myAdapter.notifyDataSetChanged();
                    }else if (states.equals("406")) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(AlarmActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RealAlarm> call, Throwable t) {
                Log.i("TAG", "1111111tota失败");
                Toast.makeText(AlarmActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //复位告警
    private void getupdateState(int electriceqid, int electricinfoid, String scenenote) {
        // Sends a reset for the alarm identified by electriceqid and electricinfoid, together with
        // the user's trimmed note.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String sp_token = sp.getString("sp_token", null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<Loginjson> netWorkCall = userMgrService.getupdateState(sp_token,electriceqid,electricinfoid,scenenote);

        // No tabSwitches snapshot is taken, so the answer is handled whichever tab is showing; the
        // check before removal covers that case.
        netWorkCall.enqueue(new Callback<Loginjson>() {
            @Override
            public void onResponse(Call<Loginjson> call, Response<Loginjson> response) {
                Log.e("TAG", ">>>>>>> " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());

                if (response.isSuccessful()) {
                    Log.e("TAG", ">>>>>>> " + response.body().getMsg());
                    Log.e("TAG", ">>>>>>> " + response.body().getState());

                    String state = response.body().getState();
                    String msg = response.body().getMsg();
                    if (state.equals("200")) {
                        Log.i("TAG", "登录成功" + state);
                        // Position stored when the dialog was confirmed. If a second reset was
                        // confirmed before this answer came back, it holds the later row's
                        // position.
                        int position=resetPosition;
                        Log.e("position","接受："+position);
                        // Example: the user resets row 3 with id 57, then a pull refresh sorts new
                        // rows in. If row 3 now holds id 60, nothing is removed and the adapter is
                        // only refreshed.
                        if (currReq==0 && position<list.size() && list.get(position).getElectricinfoid()==electricinfoid) list.remove(position);//列表已换页签或重载时不移除
                        myAdapter.notifyDataSetChanged();
                        // Tells any receiver registered for the Bj action that an alarm was reset.
                        Getbj();
                        Toast.makeText(AlarmActivity.this, "已成功复位", Toast.LENGTH_SHORT).show();
                    }else if (state.equals("406")) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other state shows the message text the server returned.
                        Toast.makeText(AlarmActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(AlarmActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Loginjson> call, Throwable t) {
                Toast.makeText(AlarmActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "失败");
            }
        });
    }
    /**
     * Handed to the adapter in init. The adapter calls onShowDialog with the row position when a
     * user with Authority 0 taps the reset label of a row while flag is set.
     */
    private AlarmAdapter.IDialogControl dialogControl=new AlarmAdapter.IDialogControl(){
        @Override
        public void onShowDialog(int position) {
            CommomDialog dialog = new CommomDialog(AlarmActivity.this, R.style.dialog, "", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // The listener receives the dialog as a plain Dialog, so it is cast back
                        // to read the typed note from contentTxt.
                        CommomDialog cDialog=(CommomDialog)dialog;

                        RealAlarmData alarmData=list.get(position);
                        String scenenote=cDialog.contentTxt.getText().toString().trim();
                        Log.i("111111", " scenenote = " + scenenote);
                        // Stored before the request goes out so the response handler can find the
                        // row; only the most recently confirmed position is kept.
                        resetPosition=position;
                        getupdateState(alarmData.getElectriceqid(),alarmData.getElectricinfoid(),scenenote);
                    }
                    // Dismissed on both confirm and cancel.
                    dialog.dismiss();
                }
            }).setTitle("确认说明(字数限制100以内)");
            dialog.show();
        }
    };
    /**
     * Sends a broadcast with action Bj and no extras.
     */
    private void Getbj(){
        Intent intent = new Intent();

        intent.setAction(Bj);
        sendBroadcast(intent);
    }
}
