/*
 * Collects free-text feedback and submits it with the saved token through appinsertuserfeedback.
 * The submit button checks that the text is not empty, then uploadFeedback posts it
 * asynchronously. The reply's state decides whether the screen closes, sends the user to login, or
 * shows the server message.
 */
package com.example.electricity.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.Model.JsonRootBean;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedbackActivity extends AppCompatActivity {

    private NavigationView navigationView;

    private Button bt_sure;

    private TextView remarkTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    private void init() {

        remarkTextview = findViewById(R.id.remarkTextview);
        navigationView = findViewById(R.id.nav_main);
        navigationView.setTitle("意见反馈");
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
        bt_sure = findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so whitespace-only input passes the empty check and is
                // sent.
                String remark = remarkTextview.getText().toString();
                if (TextUtils.isEmpty(remark)){
                    Toast.makeText(FeedbackActivity.this, "请写下你的问题和意见", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadFeedback(remark);
            }
        });
    }

    /**
     * Builds a fresh Retrofit client on each submit with the fixed base URL and Gson conversion.
     */
    private void uploadFeedback(String content) {
        SharedPreferences sp = getSharedPreferences(Utils.SP_NAME, MODE_PRIVATE);
        // The token is null when none has been saved; it is still sent.
        String token = sp.getString(Utils.SP_TOKEN, null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.1:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The 5 and "100" arguments are the same for every submission; only the token and the text
        // vary.
        retrofit2.Call<JsonRootBean> call = retrofit.create(UserMgrService.class).appinsertuserfeedback(token, 5, "100", content);
        call.enqueue(new retrofit2.Callback<JsonRootBean>() {
            @Override
            public void onResponse(retrofit2.Call<JsonRootBean> call, Response<JsonRootBean> response) {
                Log.e("TAG", ">>>>>>> " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());
                // The body is read only for a 2xx reply. Other HTTP statuses get the generic
                // connection toast.
                if (response.isSuccessful()) {
                    int state = response.body().getState();
                    String msg = response.body().getMsg();
                    // Success closes the screen without showing a toast.
                    if (state == 200) {
                        finish();
                    }else if(state == 406){
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FeedbackActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<JsonRootBean> call, Throwable t) {
                // Transport or conversion failures also leave the screen open with the text
                // intact.
                Toast.makeText(FeedbackActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
