/*
 * Lists the latest data records of one device. onCreate reads devid from the intent in init,
 * starts the request and then binds an OnlyAdapter to the shared list. The request is
 * asynchronous, so the adapter is in place before the reply fills the list and calls
 * notifyDataSetChanged. The tab listener methods only write to the log.
 */
package com.example.electricity.activity.ControlSwitch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.Model.Applist;
import com.example.electricity.Model.JsonRootBean;
import com.example.electricity.R;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;
import com.example.electricity.util.circleprogress.utils.OnlyAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RealSingleActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private NavigationView navigationView;
    /**
     * Shared with the adapter through setList; replies are appended to this same list and it is
     * never replaced.
     */
    List<Applist> list  = new ArrayList<>();
    private ListView listView;
    private TabLayout topTabLayouts;
    /**
     * Read in init before the request is sent; 0 when the intent carries no devid.
     */
    int  devid;
    private OnlyAdapter myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_single);
        init();
        Log.e("PPP", "当前设备ID:"+devid);
        // Called before myAdapter is created; this holds up because the reply callback runs later
        // on the main thread, after onCreate has set the adapter.
        reqElectricinfo(devid);
        listView = findViewById(R.id.ls_r1);//当前数据单元列表
        myAdapter = new OnlyAdapter(getApplicationContext());//对象实体化
        myAdapter.setList(list);//传值
        listView.setAdapter(myAdapter);
    }

    private void init() {
        Intent intent =getIntent();
        devid = intent.getIntExtra("devid",0);
        navigationView = findViewById(R.id.nav_main);//导航栏
        //向导航栏传值
        navigationView.setTitle("当前数据");
        navigationView.getBackView().setVisibility(View.VISIBLE);//显示返回标题
        navigationView.setClickCallback(new NavigationView.ClickCallback() {
            @Override
            public void onBackClick() {
                finish(); /*销毁当前活动，返回上一个活动*/
            }

            @Override
            public void onRightClick() {

            }
        });

    }
    /*
   * 发送接口调用请求
   * */
    private void reqElectricinfo(int mdevID) {
        // Reads the token straight from the SharedPreferences file named by Utils.SP_NAME; a
        // missing token is passed on as null.
        SharedPreferences sp = getSharedPreferences(Utils.SP_NAME, Context.MODE_PRIVATE);
        String token = sp.getString(Utils.SP_TOKEN, null);
        Retrofit client = new Retrofit.Builder().baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create()) //转换器
                .build();
        final  UserMgrService userMgrService = client.create(UserMgrService.class);
        Call<JsonRootBean> call = userMgrService.getnewelectricinfo(token,mdevID);
        //异步请求
        call.enqueue(new Callback<JsonRootBean>() {
            @Override
            public void onResponse(Call<JsonRootBean> call, Response<JsonRootBean> response) {
                // A null body, null data or empty data ends the call without touching the list, so
                // the view stays empty.
                if (response.body()==null || response.body().getData()==null || response.body().getData().size()==0){
                    Log.e("TTT", "我是孙悟空");
                    return;
                }
                int state = response.body().getState();
                Log.e("KKK", "数据1"+response.raw().toString());
                // Records are added only when state is 200, and each reply appends all its records
                // to whatever list already holds.
                if (state == 200){
                    list.addAll(response.body().getData());
                    myAdapter.notifyDataSetChanged();
                    // list.get(0) cannot fail here, because a non-empty data list was just added.
                    Log.e("KKK", "数据"+list.get(0).getElectriceqcode());
                }
            }
            @Override
            public void onFailure(Call<JsonRootBean> call, Throwable t) {
                Log.e("BBB1", "失败"+t.toString());
            }
        });
    }




    /**
     * None of the tab callbacks changes the list or repeats the request; they only log.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.e("BBB1", "1");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Log.e("BBB1", "2");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
