/*
 * Resets the password through a phone verification code. The user enters a phone number, requests
 * an SMS code, then submits that code with a new password typed twice. Utils.Authority picks the
 * endpoint pair: 0 uses upjiguangsmscode and usersupdatepassword, 1 uses the agent pair, which
 * also sends the stored account. A successful code request starts a one-second Timer whose ticks
 * go through mHandler to the main thread, where recount drives the code button's hint; while
 * recount is nonzero the button does nothing. A 200 reply to the change stores the new password
 * and opens LoginActivity, and onDestroy cancels any running timer.
 */
package com.example.electricity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.Model.JsonRootBean;
import com.example.electricity.Model.Loginjson;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChangePswActivity extends AppCompatActivity {
    private EditText codeTextview, newpswTextview, rnewpswTextview, newphon;
    private TextView phoneTextview, zh;
    private NavigationView navigationView;
    private Button btn_code, bt_sure;
    /**
     * Timer start delay and repeat interval in milliseconds. The first tick comes one second after
     * startTimer and then one per second, so the 60-tick countdown lasts about a minute.
     */
    private static int delay = 1000;
    private static int period = 1000;
    /**
     * Both are null when no countdown runs. startTimer creates them and stopTimer cancels and
     * clears them, so whether they are null serves as the running flag.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Ticks counted in the current countdown, changed on the main thread by mHandler and read by
     * the code button. A value of 0 means idle and lets a new code be requested.
     */
    private int recount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its background thread stops posting ticks to a handler whose views
        // belong to a destroyed screen.
        stopTimer();
    }

    private void startTimer() {
        // A non-null task means a countdown is already scheduled. Returning here keeps a second
        // successful code reply from scheduling a second stream of ticks.
        if (mTimerTask != null) return;
        // A cancelled java.util.Timer cannot schedule again, so stopTimer drops it and a fresh one
        // is built here.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendMessage();
                }
            };
        }
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Both fields are reset to null so the next startTimer builds a new Timer and task
            // instead of reusing cancelled ones.
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * Runs on the Timer's background thread. It only posts a message, so the view change happens
     * on the handler's thread.
     */
    public void sendMessage() {
        if (mHandler != null) {
            Message msg = Message.obtain();
            // Only arg1 is set; msg.what keeps its default of 0, which is the case mHandler
            // matches.
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity, the
     * main thread. That lets handleMessage change btn_code.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 0:
                    // Trace: ticks 1 to 60 set the hints "1S" to "60S". On tick 61, recount
                    // exceeds 60, so the timer stops, recount returns to 0, the idle hint comes
                    // back and the button works again.
                    recount = recount + 1;
                    if (recount > 60) {
                        stopTimer();
                        recount = 0;
                        btn_code.setHint("验证码");
                    }else {
                        btn_code.setHint(recount + "S");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void init() {
        // The saved account is shown in zh and is also sent, as beaccount, with the agent password
        // change.
        String account = Utils.getSpAccount(this);
        codeTextview = findViewById(R.id.verfycode);
        phoneTextview = findViewById(R.id.phoneTextview);
        zh = findViewById(R.id.zh);
        newpswTextview = findViewById(R.id.newpswTextview);
        rnewpswTextview = findViewById(R.id.rnewpswTextview);
        newphon = findViewById(R.id.newphonTextview);
        zh.setText(account);

        navigationView = findViewById(R.id.nav_main);
        navigationView.setTitle("修改密码");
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
        btn_code = findViewById(R.id.sendverfycode);
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During a countdown recount is above 0, so taps are ignored.
                if (recount == 0){
                    // The code goes to the trimmed number typed in newphon, not to the saved
                    // account.
                    String memberaccount = newphon.getText().toString().trim();
                    if (TextUtils.isEmpty(memberaccount)) {
                        Toast.makeText(ChangePswActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Authority 0 uses the user endpoint and 1 the agent endpoint; any other value
                    // sends nothing.
                    switch (Utils.Authority) {
                        case 0:
                            getVefycode(memberaccount);
                            break;
                        case 1:
                            getVefycodes(memberaccount);
                            break;
                    }
                }
            }
        });
        bt_sure = findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String npsd = newpswTextview.getText().toString();
                String ruppsd = rnewpswTextview.getText().toString();
                final String account = newphon.getText().toString();
                String code = codeTextview.getText().toString();
                String beaccount = Utils.getSpAccount(ChangePswActivity.this);
                // The keyboard is hidden on every tap, whether or not the checks below pass.
                Utils.hideSoftKeyboard(ChangePswActivity.this);
                // The checks run in order and only the first failing one shows a toast: phone, new
                // password, length, confirmation, match, code.
                if (TextUtils.isEmpty(account)) {
                    Toast toast = Toast.makeText(ChangePswActivity.this, "请输入手机号码", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (TextUtils.isEmpty(npsd)) {
                    Toast toast = Toast.makeText(ChangePswActivity.this, "请输入新密码", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (npsd.length() < 6) {
                    Toast.makeText(ChangePswActivity.this, "请输入六位以上密码包含数字和字母", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(ruppsd)) {
                    Toast toast = Toast.makeText(ChangePswActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!ruppsd.equals(npsd)) {
                    Toast toast = Toast.makeText(ChangePswActivity.this, "输入的两次密码不一样", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast toast = Toast.makeText(ChangePswActivity.this, "请输入验证码", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Same Authority split as the code request; the agent variant also sends the
                    // stored account.
                    switch (Utils.Authority) {
                        case 0:
                            changePasswd(account, code, npsd);
                            break;
                        case 1:
                            changePasswds(account, code, npsd, beaccount);
                            break;
                    }
                }
            }

        });

    }

    /**
     * Posts the user password change and routes on the state code in the JSON body. The Retrofit
     * instance is rebuilt on each call with the fixed base URL and Gson conversion.
     */
    private void changePasswd(String account, String code, final String npsd) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.1:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit2.Call<JsonRootBean> call = retrofit.create(UserMgrService.class)
                .usersupdatepassword(account, code, npsd);
        call.enqueue(new retrofit2.Callback<JsonRootBean>() {
            @Override
            public void onResponse(retrofit2.Call<JsonRootBean> call, Response<JsonRootBean> response) {
                Log.e("TAG", ">>>>>>> " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());
                // Only a 2xx reply reaches the state check. Other HTTP statuses and network
                // failures both end in a connection-failure toast.
                if (response.isSuccessful()){
                    int state = response.body().getState();
                    String msg = response.body().getMsg();
                    if (state == 200) {
                        // Only state 200 saves npsd into shared preferences before the login
                        // screen opens.
                        Utils.setSpPasswd(ChangePswActivity.this, npsd);
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else if(state == 406){
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // Runs for every state, including 200 and 406, so the server message shows
                    // even as the screen closes; other states keep the screen open with only this
                    // toast. The application context keeps the toast valid after finish().
                    Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else {
                    Toast toast = Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<JsonRootBean> call, Throwable t) {
                Toast toast = Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();

            }
        });
    }
    /**
     * Agent counterpart of changePasswd with the same reply handling. It calls agentupdatepassword
     * and passes beaccount as a fourth argument.
     */
    private void changePasswds(String account, String code, final String npsd, String beaccount) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.1:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit2.Call<JsonRootBean> call = retrofit.create(UserMgrService.class)
                .agentupdatepassword(account, code, npsd,beaccount);
        call.enqueue(new retrofit2.Callback<JsonRootBean>() {
            @Override
            public void onResponse(retrofit2.Call<JsonRootBean> call, Response<JsonRootBean> response) {
                Log.e("TAG", ">>>>>>> " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());
                if (response.isSuccessful()){
                    int state = response.body().getState();
                    String msg = response.body().getMsg();
                    if (state == 200) {
                        Utils.setSpPasswd(ChangePswActivity.this, npsd);
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else if(state == 406){
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else {
                    Toast toast = Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<JsonRootBean> call, Throwable t) {
                Toast toast = Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVefycode(final String account) {
        // Requests an SMS code for account. Only a 200 reply starts the countdown, so a rejected
        // number leaves the button ready for another try.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.1:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit2.Call<Loginjson> call = retrofit.create(UserMgrService.class).upjiguangsmscode(account);
        call.enqueue(new retrofit2.Callback<Loginjson>() {
            @Override
            public void onResponse(retrofit2.Call<Loginjson> call, Response<Loginjson> response) {
                Log.e("TAG", ">>>>>>> " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());
                if (response.isSuccessful()) {
                    // Loginjson carries state as a String, so it is compared with equals("200"),
                    // unlike the int check used for JsonRootBean.
                    String state = response.body().getState();
                    String msg = response.body().getMsg();
                    if (state.equals("200")) {
                        // The countdown starts only once the server accepts the request, not when
                        // the button is tapped.
                        startTimer();
                    }else {
                        Toast.makeText(ChangePswActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangePswActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Loginjson> call, Throwable t) {
                // Network or conversion failures land here. No countdown starts, so recount stays
                // 0 and the button can be tapped again.
                Toast.makeText(ChangePswActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "失败");
            }
        });
    }

    /**
     * 代理获取验证码
     */
    private void getVefycodes(String account) {
        // Agent counterpart of getVefycode. It is the same except that it calls
        // agentuppjiguangsmscode.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.1:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit2.Call<Loginjson> call = retrofit.create(UserMgrService.class).agentuppjiguangsmscode(account);
        call.enqueue(new retrofit2.Callback<Loginjson>() {
            @Override
            public void onResponse(retrofit2.Call<Loginjson> call, Response<Loginjson> response) {
                Log.e("TAG", ">>>>>>> " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());
                if (response.isSuccessful()) {
                    String state = response.body().getState();
                    String msg = response.body().getMsg();
                    if (state.equals("200")) {
                        startTimer();
                    }else {
                        Toast.makeText(ChangePswActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangePswActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Loginjson> call, Throwable t) {
                Toast.makeText(ChangePswActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "失败");
            }
        });
    }

}
