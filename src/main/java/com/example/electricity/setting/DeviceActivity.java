/*
 * Fetches the equipment list for the saved token and shows it with MydAdapter. It uses the same
 * layout, title, getfindElectricEq request and callback handling as DetectorDetailsActivity. The
 * field list starts empty, is given to the adapter in onCreate, and is filled by the Retrofit
 * callback, which then refreshes the adapter.
 */
package com.example.electricity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.Model.DeviceBean;
import com.example.electricity.Model.DeviceBeanData;
import com.example.electricity.R;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;
import com.example.electricity.util.circleprogress.MydAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeviceActivity extends AppCompatActivity {

    private ListView listView_1;
    private NavigationView navigationView;

    MydAdapter mydAdapter;
    /**
     * Grows only through the response callback; getdetector is called once per onCreate, so one
     * reply fills it.
     */
    List<DeviceBeanData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detectordetails);
        navigationView = findViewById(R.id.nav_main);
        navigationView.setTitle("设备详情");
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
        // This is called before mydAdapter is created. Retrofit delivers the callback on the main
        // thread, which cannot run it until onCreate has finished, so the adapter is set by then.
        getdetector();
        listView_1 = findViewById(R.id.listView_1);
        mydAdapter = new MydAdapter(getApplicationContext());
        mydAdapter.setList(list);
        listView_1.setAdapter(mydAdapter);
    }

    private void getdetector(){
        SharedPreferences sp = getSharedPreferences(Utils.SP_NAME, MODE_PRIVATE);
        // The token is null if none was saved, and the request is still sent with it.
        String token = sp.getString(Utils.SP_TOKEN, null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.1:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit2.Call<DeviceBean> call = retrofit.create(UserMgrService.class).getfindElectricEq(token);
        call.enqueue(new retrofit2.Callback<DeviceBean>() {
            @Override
            public void onResponse(retrofit2.Call<DeviceBean> call, Response<DeviceBean> response) {
                Log.e("TAG", "!~!~!~!~!~!~!~!~!~ "+response.raw().toString());

                // Retrofit leaves the body null for non-2xx replies as well as empty ones. Both
                // show the server-error toast and leave the list untouched.
                if (response.body() == null) {
                    Toast.makeText(DeviceActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Appends the returned items and notifies the adapter so the list shows them.
                list.addAll(response.body().getData());
                mydAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(retrofit2.Call<DeviceBean> call, Throwable t) {
                Log.e("TAG", "失败 " + t.toString());
                Toast.makeText(DeviceActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
