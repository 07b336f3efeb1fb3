/*
 * Signs a user in against a remote service and loads the data the main screen reads from shared
 * Utils fields. Accounts starting with "ag_" take the agent path with Utils.Authority set to 1:
 * agent login, then the agent's bound list into Utils.supplierlist, then the first entry's
 * equipment into Utils.enterpriselist. Other accounts take the direct path with Authority 0:
 * login, then device info into Utils.devlist. Each successful login saves token, account and
 * password to the "login" preferences before the follow-up request reads the token back through
 * Utils.getSpToken. Saved credentials trigger an automatic login on start while Utils.exit is 0.
 */
package com.example.electricity.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.example.electricity.Model.AgentBean;
import com.example.electricity.Model.EnterpriseBean;
import com.example.electricity.Model.JsonRootBean;
import com.example.electricity.Model.Loginjson;
import com.example.electricity.Model.SupplierBean;
import com.example.electricity.R;
import com.example.electricity.activity.ControlSwitch.PrivacyClauseActivity;
import com.example.electricity.databinding.ActivityLoginBinding;
import com.example.electricity.setting.ChangePswActivity;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    /**
     * Binding for activity_login, set once in onCreate and read by every click handler for the
     * account and password fields.
     */
    ActivityLoginBinding binding;
    private final String TAG = "LoginActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Credentials from an earlier session prefill the form. A null account skips both prefill
        // and auto-login, and a null password prefills only the account.
        SharedPreferences sharedPreferences = getSharedPreferences(Utils.SP_NAME, MODE_PRIVATE);
        String user = sharedPreferences.getString(Utils.SP_ACCOUNT, null);
        String psw = sharedPreferences.getString(Utils.SP_PASSWORD, null);

        // 绑定布局，获得实例
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        if (user != null) {
            binding.etUserName.setText(user);
            if (psw != null) {
                binding.etPsw.setText(psw);
                //登录判断是什么登录
                //1.供应商
                //2.直属用户

                if(Utils.exit == 0){
                    if(user.startsWith("ag_")){
                        Utils.Authority = 1;
                        getfeagentlogin(user, psw);
                    }else if(Utils.Authority == 0){
                        doLogin(user, psw);
                    }
                }
            }
        }
        //登录事件
        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String user = binding.etUserName.getText().toString().trim();
                String psw = binding.etPsw.getText().toString().trim();
                if (TextUtils.isEmpty(user)) {
                    Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                //登录判断是什么登录
                //1.供应商
                //2.直属用户
                Utils.Authority = 0;
                if(user.startsWith("ag_")){
                    Utils.Authority = 1;
                    getfeagentlogin(user, psw);
                }

                if(Utils.Authority == 0){
                    doLogin(user, psw);
                }
            }
        });

        //忘记密码修改密码
        binding.findpsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取账号
                String user = binding.etUserName.getText().toString().trim();
                if (TextUtils.isEmpty(user)) {
                    Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed account is stored and Authority is derived from the same "ag_" prefix,
                // so both are set before the password screen starts.
                Utils.setSpAccount(LoginActivity.this, user);
                Utils.Authority = user.startsWith("ag_") ? 1 : 0;
                startActivity(new Intent(LoginActivity.this, ChangePswActivity.class));
            }
        });
        //呈现用户协议显示
        binding.findyhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PrivacyClauseActivity.class);
                startActivity(intent);
            }
        });

        //注册用户
        binding.btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, AlterPasswordActivity.class));
            }
        });
    }

    /**
     * Direct-user login: the account and password are sent asynchronously, and Retrofit delivers
     * the callback on the main thread. The body's state is a string, and only "200" counts as
     * success; any other state shows the server's msg as a toast.
     */
    private void doLogin(String userName, String psw) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.8:8080/").addConverterFactory(GsonConverterFactory.create()).build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<Loginjson> call = userMgrService.getlogin(userName, psw);
        call.enqueue(new retrofit2.Callback<Loginjson>() {
            @Override
            public void onResponse(Call<Loginjson> call, Response<Loginjson> response) {
                if (response.isSuccessful()) {
                    String state = response.body().getState();
                    String msg = response.body().getMsg();

                    if (state.equals("200")) {
                        SharedPreferences sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        // The two level counts from the login data are kept in static Utils fields
                        // before the session is saved.
                        Utils.urgentnum = response.body().getData().getLevelnum1();
                        Utils.seriousnum = response.body().getData().getLevelnum2();
                        ed.putString(Utils.SP_TOKEN, response.body().getData().getToken());
                        ed.putString(Utils.SP_ACCOUNT, userName);
                        ed.putString(Utils.SP_PASSWORD, psw);
                        // commit writes synchronously, so the token is stored before getDevInfo
                        // reads it back. devlist is cleared so that devices from an earlier
                        // session do not mix with the new ones.
                        ed.commit();
                        Utils.devlist.clear();
                        getDevInfo();
                    } else {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Loginjson> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the devices for the saved token and appends them to Utils.devlist; here state is
     * compared as an int. Any HTTP success opens MainActivity, even when state is not 200, and in
     * that case devlist stays empty from the clear in doLogin.
     */
    private void getDevInfo() {
        String token = Utils.getSpToken(LoginActivity.this);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.8:8080/").addConverterFactory(GsonConverterFactory.create()).build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<JsonRootBean> call = userMgrService.findElectricEq(token);
        call.enqueue(new retrofit2.Callback<JsonRootBean>() {
            @Override
            public void onResponse(Call<JsonRootBean> call, Response<JsonRootBean> response) {

                if (response.isSuccessful()) {
                    if (response.body().getState() == 200) {
                        Utils.devlist.addAll(response.body().getData());
                    }

                    // finish only marks this activity to close, so the startActivity call that
                    // follows still opens MainActivity.
                    finish();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                } else {
                    Toast.makeText(LoginActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }



            }

            @Override
            public void onFailure(Call<JsonRootBean> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Agent login, used for accounts with the "ag_" prefix. Like doLogin, only the string state
     * "200" succeeds, but it stores no level counts and clears Utils.supplierlist before
     * getAgentInfo fills it.
     */
    private void getfeagentlogin(String user, String psw){
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.8:8080/").addConverterFactory(GsonConverterFactory.create()).build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<SupplierBean> call = userMgrService.getFeagentlogin(user, psw);
        call.enqueue(new retrofit2.Callback<SupplierBean>() {
            @Override
            public void onResponse(Call<SupplierBean> call, Response<SupplierBean> response) {
                if (response.isSuccessful()) {
                    String state = response.body().getState();
                    String msg = response.body().getMsg();

                    if (state.equals("200")) {
                        SharedPreferences sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString(Utils.SP_TOKEN, response.body().getData().getToken());
                        ed.putString(Utils.SP_ACCOUNT, user);
                        ed.putString(Utils.SP_PASSWORD, psw);
                        ed.commit();
                        Utils.supplierlist.clear();
                        // Authority is set to 1 again on success, so that value holds when
                        // MainActivity opens.
                        Utils.Authority = 1;
                        getAgentInfo();
                    } else {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SupplierBean> call, Throwable t) {
                Log.e(TAG, "失败 " + t.toString());
                Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 通过供应商id，获取供应商绑定的企业信息
     */
    private void getAgentInfo() {
        // Loads the agent's bound list with the saved token and a fixed second argument of 1. If
        // at least one entry comes back, the first entry's id drives the equipment request.
        String token = Utils.getSpToken(LoginActivity.this);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.8:8080/").addConverterFactory(GsonConverterFactory.create()).build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<AgentBean> call = userMgrService.geappfindeninfobyagentid(token,1);
        call.enqueue(new retrofit2.Callback<AgentBean>() {
            @Override
            public void onResponse(Call<AgentBean> call, Response<AgentBean> response) {

                Log.e(TAG, "sss" + response.raw().toString());
                if (response.isSuccessful()) {
                    if (response.body().getState() == 200) {
                        Utils.supplierlist.addAll(response.body().getData());

                        if (!Utils.supplierlist.isEmpty()) {
                            getappagentfindeqinfobyenid(Utils.supplierlist.get(0).getId());
                        }
                    }

                    // MainActivity opens right after the equipment request is enqueued, without
                    // waiting for it, so Utils.enterpriselist is filled later when that callback
                    // runs. An empty list or a non-200 state still opens MainActivity, with no
                    // equipment request.
                    finish();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                } else {
                    Toast.makeText(LoginActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }



            }

            @Override
            public void onFailure(Call<AgentBean> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the equipment for one id and replaces Utils.enterpriselist with it. The list is
     * cleared only on state 200, so any other state keeps its earlier contents. getAgentInfo
     * finishes this activity in the same step that enqueues this call, so this callback only
     * updates Utils or shows a toast.
     */
    private void getappagentfindeqinfobyenid(int id) {
        String token = Utils.getSpToken(LoginActivity.this);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.8:8080/").addConverterFactory(GsonConverterFactory.create()).build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        Call<EnterpriseBean> call = userMgrService.getappagentfindeqinfobyenid(token, id);
        call.enqueue(new retrofit2.Callback<EnterpriseBean>() {
            @Override
            public void onResponse(Call<EnterpriseBean> call, Response<EnterpriseBean> response) {

                if (response.isSuccessful()) {
                    if (response.body().getState() == 200) {
                        Utils.enterpriselist.clear();
                        Utils.enterpriselist.addAll(response.body().getData());
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                }



            }

            @Override
            public void onFailure(Call<EnterpriseBean> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void privavyClause(){

    }
}
