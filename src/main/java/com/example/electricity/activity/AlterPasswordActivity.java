/*
 * Screen that registers an account: it collects username, phone, two password entries, email and
 * an SMS code, checks them when the register button is tapped, and sends them through
 * UserMgrService using Retrofit. The send-code button requests an SMS code, and only once the
 * server answers with state 200 does it start a Timer. Each Timer tick is handed to mHandler on
 * the main thread, which shows elapsed seconds on the button for 60 ticks. recount is shared
 * between that handler and the click listener, which ignores code requests while recount is
 * non-zero. After a successful registration the phone and password go into the login
 * SharedPreferences and the screen closes.
 */
package com.example.electricity.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.Model.Loginjson;
import com.example.electricity.R;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AlterPasswordActivity extends AppCompatActivity {

    String SP_TOKEN = "sp_token";

    private NavigationView navigationView;
    private EditText ephone,ecode,epassword,enpassword,eusername,eemail;
    private Button btn_code,bt_reg;
    private Spinner spinnertext;
    private int gender;
    private ArrayAdapter<String> adapter;
    private List<String> list = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        init();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so no further ticks are posted after the activity is gone.
        stopTimer();

    }
    /**
     * Both stay null while no countdown runs; startTimer and stopTimer set and clear them
     * together, so a non-null mTimerTask means a countdown is live.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * The first tick comes 1000 ms after scheduling and then one every 1000 ms, so 60 ticks take
     * about 60 s.
     */
    private static int delay = 1000;  //1s
    private static int period = 1000;
    /**
     * Seconds elapsed in the current countdown: 0 when idle, 1 to 60 while running, and back to 0
     * on the 61st tick.
     */
    private int recount = 0;

    /**
     * Starts at most one countdown: a second call while one runs returns at the mTimerTask check.
     * A new Timer is built here because stopTimer cancels and drops the old one, and a cancelled
     * java.util.Timer cannot schedule again.
     */
    private void startTimer(){
        if(null != mTimerTask) {
            return; // 倒计时已在进行（连点两次发送验证码）
        }
        if(null == mTimer) {
            mTimer = new Timer();
        }


        if(null == mTimerTask) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {

                    // Runs on the Timer's background thread, so it only posts a message and leaves
                    // all view changes to mHandler.
                    sendMessage();
                }
            };

        }

        if(null != mTimer && null != mTimerTask) {
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    /**
     * Cancels both objects and nulls them so the next startTimer builds fresh ones; it does
     * nothing when both are already null.
     */
    private void stopTimer(){
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void sendMessage()
    {
        if (null != mHandler)
        {
            // Message.obtain() leaves what at 0, which is the value handleMessage checks.
            Message msg = Message.obtain();
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * update btn_code.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                // Trace: tick 1 sets recount to 1 and the hint to 1S; tick 60 shows 60S; tick 61
                // passes 60, stops the timer, resets recount to 0 and restores the default hint,
                // which lets the send-code button work again.
                recount++;
                if(recount > 60){
                    stopTimer();
                    recount = 0;
                    btn_code.setHint("验证码");

                }else{
                    btn_code.setHint( recount+"S");
                }
            }
            super.handleMessage(msg);
        }
    };

    private void init() {
        gender = 1;
        ecode = findViewById(R.id.verfycode);
        ephone = findViewById(R.id.phone);
        epassword = findViewById(R.id.password);
        enpassword = findViewById(R.id.npassword);
        eusername = findViewById(R.id.username);
        eemail = findViewById(R.id.email);

        spinnertext = findViewById(R.id.Spinner);
        //添加元素
        list.add("男");
        list.add("女");
        //创建一个adapter
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        //设置下拉风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnertext.setAdapter(adapter);
        spinnertext.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Spinner positions 0 and 1 become gender 1 and 2.
                gender = position+1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        navigationView = findViewById(R.id.nav_main);
        navigationView.setTitle("账号注册");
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
            public void onClick(View v) {
                // recount is non-zero from the first tick until the countdown ends, so taps in
                // that window do nothing.
                if(recount == 0){
                    String mm = ephone.getText().toString().trim();
                    if (TextUtils.isEmpty(mm)) {
                        Toast.makeText(AlterPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getVefycode(mm);
                }
            }
        });
        bt_reg = findViewById(R.id.bt_reg);
        bt_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = ephone.getText().toString().trim();
                String password = epassword.getText().toString().trim();
                String npassword = enpassword.getText().toString().trim();
                String username = eusername.getText().toString().trim();
                String email = eemail.getText().toString().trim();
                String code = ecode.getText().toString().trim();

                // Checks run in this order, and the first one that fails shows its toast and
                // returns, so each tap shows one message.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(AlterPasswordActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(AlterPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(AlterPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(npassword)) {
                    Toast.makeText(AlterPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Accepts exactly 11 digits starting with 13, 15 or 18; after 15 the third digit
                // may be any digit except 4. For example, 13812345678 passes, while 15412345678
                // and 1381234567 fail.
                String reg = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
                Pattern p = Pattern.compile(reg);
                Matcher m =  p.matcher(phone);

                if(!m.matches()){
                    Toast.makeText(AlterPasswordActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!password.equals(npassword)){
                    Toast.makeText(AlterPasswordActivity.this, "请输入两次密码不一样", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length of the trimmed password is enforced here: at least 6 characters.
                if(password.length() < 6 ) {
                    Toast.makeText(AlterPasswordActivity.this, "请输入六位以上密码包含数字和字母", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code must be at least 6 characters; longer input is passed on unchanged.
                if(code.length() < 6) {

                    Toast.makeText(AlterPasswordActivity.this, "请输入六位短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                doReg(phone, password, username, email,code);
            }
        });

    }

    /**
     * Sends the registration fields through UserMgrService.usersreg, using a Retrofit instance
     * built fresh for each call with Gson conversion. Retrofit delivers the callbacks on the
     * Android main thread, so they can show toasts and call finish directly.
     */
    private void doReg(final String phone, final String password, final String username, final String email, final String code) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        retrofit.create(UserMgrService.class).usersreg(phone, password, username,email,code).enqueue(new Callback<Loginjson>() {
            @Override
            public void onResponse(Call<Loginjson> call, retrofit2.Response<Loginjson> response) {
                Log.e("ZC", "" + response.raw().toString());

                Log.e("ZC", "s" + phone);

                Log.e("ZC", "s" + username);
                Log.e("ZC", "s" + email);
                Log.e("ZC", "s" + code);
                // isSuccessful covers only HTTP 2xx. The app-level result is the body's state
                // string: only 200 counts as success, and any other value shows the server's msg.
                if (response.isSuccessful()) {
                    String state = response.body().getState();
                    String msg = response.body().getMsg();
                    if (state.equals("200")) {
                        Toast.makeText(AlterPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                        //保存设置信息到sp
                        SharedPreferences.Editor editor =  getApplicationContext().getSharedPreferences("login", MODE_PRIVATE).edit();
                        editor.putString(Utils.SP_ACCOUNT,phone);
                        editor.putString(Utils.SP_PASSWORD,password);
                        editor.commit();
                        finish();
                    }else{
                        Toast.makeText(AlterPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Reached for a non-2xx HTTP status.
                    Toast.makeText(AlterPasswordActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Loginjson> call, Throwable t) {
                // Reached when no response arrived or it could not be converted.
                Toast.makeText(AlterPasswordActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "失败");
            }
        });
    }

    /**
     * Requests an SMS code for the phone. The countdown starts only when the server reports state
     * 200, so after a refused request the button can be used again at once.
     */
    private void getVefycode(String phone) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(UserMgrService.class).userreggetjiguangsmscode(phone).enqueue(new Callback<Loginjson>() {
            @Override
            public void onResponse(Call<Loginjson> call, retrofit2.Response<Loginjson> response) {
                Log.e("TAG", ">>>>>>> " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());
                if (response.isSuccessful()) {
                    String state = response.body().getState();
                    String msg = response.body().getMsg();
                    if (state.equals("200")) {
                        startTimer();

                    }else{
                        Toast.makeText(AlterPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(AlterPasswordActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Loginjson> call, Throwable t) {
                Toast.makeText(AlterPasswordActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "失败");
            }
        });
    }

}
