/*
 * Shows the signed-in account's profile. On creation it picks one of two profile endpoints by the
 * shared Utils.Authority flag, reads the saved token from the login preferences, and sends an
 * asynchronous Retrofit request. Both callbacks handle results the same way. A body state of 200
 * fills the account, name, phone and email views, and 406 opens the login screen and closes this
 * one. Any other state shows the server message, a non-2xx HTTP reply shows a connection error,
 * and a transport failure shows a server error. The view fields must be bound in init before
 * either request is sent, because the callbacks write to them.
 */
package com.example.electricity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.Model.MyInfoBean;
import com.example.electricity.Model.MyInfoData;
import com.example.electricity.Model.SupplierUserBean;
import com.example.electricity.Model.SupplierUserData;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.util.Constant;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用户个人中心界面
 */
public class MyInfoctivity extends AppCompatActivity {

    private NavigationView navigationView;
    private TextView accountTextview, nameTextview, sexTextview, bdateTextview, phoneTextview, emailTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_infoctivity);

        // Everything, including the network request, starts from init, so the views are resolved
        // before any callback can run.
        init();
    }

    private void init() {
        accountTextview = findViewById(R.id.accountTextview);
        nameTextview = findViewById(R.id.nameTextview);
        sexTextview = findViewById(R.id.sexTextview);
        bdateTextview = findViewById(R.id.bdateTextview);
        phoneTextview = findViewById(R.id.phoneTextview);
        emailTextview = findViewById(R.id.emailTextview);

        navigationView = findViewById(R.id.nav_main);
        navigationView.setTitle("个人中心");
        // Makes the back arrow visible; its click reaches onBackClick below, which just closes
        // this screen.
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

        // Authority stays 0 until something assigns it, so an unset flag takes the end-user
        // branch; any non-zero value is treated as an agent account.
        if (Utils.Authority ==0) {
            getUserinfo();
        } else {
            getappfindagentinfo();
        }

    }

    private void getUserinfo() {
        // Yields null when no token was saved; Retrofit leaves a null query value out, so the
        // request then carries no token.
        String token = getSharedPreferences(Utils.SP_NAME, Activity.MODE_PRIVATE).getString(Utils.SP_TOKEN, null);

        // A new Retrofit instance is built for each request; the base URL comes from Constant and
        // Gson maps the JSON body into MyInfoBean.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<MyInfoBean> call = userMgrService.appfinduserinfo(token);
        // enqueue runs the call off the main thread and, on Android, delivers these callbacks on
        // the main thread, which is why they can set view text directly.
        call.enqueue(new retrofit2.Callback<MyInfoBean>() {
            @Override
            public void onResponse(Call<MyInfoBean> call, Response<MyInfoBean> response) {
                // the request URL carries the token, so only the status code is logged
                Log.e("TAG", ">>>>>>> " + response.code());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());
                if (response.isSuccessful()) {
                    String state = response.body().getState();
                    String msg = response.body().getMsg();
                    // In this response the state is a String, so it is compared by text; the agent
                    // path below receives an Integer instead.
                    if (state.equals("200")) {
                        MyInfoData myInfoData = response.body().getData();

                        accountTextview.setText(myInfoData.getAccount());
                        nameTextview.setText(myInfoData.getUsername());
                        phoneTextview.setText(myInfoData.getPhone());
                        emailTextview.setText(myInfoData.getEmail());

                    } else if (state.equals("406")) {
                        //跳转登录界面
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        // A 406 state sends the user to log in again; finish removes this screen
                        // from the back stack, so Back does not return to it.
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(MyInfoctivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached for any HTTP status outside 200 to 299; the body is not read in that
                    // case.
                    Toast.makeText(MyInfoctivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MyInfoBean> call, Throwable t) {
                // onFailure covers transport errors such as no connection or a timeout, and also a
                // body Gson cannot convert.
                Toast.makeText(MyInfoctivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getappfindagentinfo() {
        // Same token source as the user path, but here it goes out as a form field of a POST
        // rather than in the URL.
        String token = getSharedPreferences(Utils.SP_NAME, Activity.MODE_PRIVATE).getString(Utils.SP_TOKEN, null);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<SupplierUserBean> call = userMgrService.getappfindagentinfo(token);
        call.enqueue(new retrofit2.Callback<SupplierUserBean>() {
            @Override
            public void onResponse(Call<SupplierUserBean> call, Response<SupplierUserBean> response) {
                Log.e("KKK", "成功 " + response.raw().toString());
                if (response.isSuccessful()) {
                    // getState returns an Integer; state == 200 unboxes it and compares by value.
                    Integer state = response.body().getState();
                    String msg = response.body().getMsg();
                    if (state == 200) {
                        SupplierUserData myInfoData = response.body().getData();

                        // SupplierUserData offers the same four getters, so both paths fill the
                        // same views.
                        accountTextview.setText(myInfoData.getAccount());
                        nameTextview.setText(myInfoData.getUsername());
                        phoneTextview.setText(myInfoData.getPhone());
                        emailTextview.setText(myInfoData.getEmail());

                    } else if (state == 406) {
                        //跳转登录界面
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(MyInfoctivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyInfoctivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SupplierUserBean> call, Throwable t) {
                Log.e("KKK", "失败 " + t.toString());
                Toast.makeText(MyInfoctivity.this, "服务器异常", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
