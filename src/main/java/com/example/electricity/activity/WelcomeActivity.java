/*
 * Splash screen that first asks the server for the latest app version. A higher server version
 * starts a download of the new package, shows its progress as a percentage, and then hands the
 * file to the system installer. Each other outcome leads to the login screen after a 3-second
 * pause: an equal or lower version, a reply without state "200", a network failure, a denied
 * storage permission or a failed download.
 */
package com.example.electricity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.electricity.Model.VerInfoBean;
import com.example.electricity.R;
import com.example.electricity.download.DownloadListener;
import com.example.electricity.download.DownloadUtil;
import com.example.electricity.util.UserMgrService;
import com.example.electricity.util.Utils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WelcomeActivity extends AppCompatActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Package size from the version reply, used as the denominator of the download percentage and
     * set before startUpdateApp runs. For example, progress 300 with totalLength 1200 gives
     * 300*100/1200 = 25, truncated to an int.
     */
    private int totalLength;
    private TextView tvProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        tvProgress = findViewById(R.id.processTextView);
        getAppVersionCode();
    }
    //3秒后跳转登录界面
    private void gotoLoginActivity(){
        // The wait runs on a separate thread so the main thread keeps drawing the splash. That
        // thread then starts LoginActivity and finishes this one.
        new Thread() {
            public void run() {
                try {
                    sleep(3000); //3秒后跳转
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    private void getAppVersionCode() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.8:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserMgrService userMgrService = retrofit.create(UserMgrService.class);
        // Version lookup with a fixed argument of 2. The reply's state is a string, and the data
        // is read only when it is "200".
        Call<VerInfoBean> call = userMgrService.findappfilelocation(2);
        call.enqueue(new retrofit2.Callback<VerInfoBean>() {
            @Override
            public void onResponse(Call<VerInfoBean> call, Response<VerInfoBean> response) {
                Log.e("版本", "版本号 " + response.raw().toString());
                Log.e("TAG", ">>>>>>> " + response.isSuccessful());
                if (response.isSuccessful()) {
                    if(response.body().getState().equals("200")){

                        totalLength = response.body().getData().getFileBig();
                        int version = response.body().getData().getUserappversion();
                        // Installed version from Utils, narrowed to int so it can be compared with
                        // the server's.
                        int curVersion = (int) Utils.getVersionCode(WelcomeActivity.this);
                        Log.e("TAG", "vcode = " + version);
                        Log.e("TAG", "cvode = " + curVersion);

                        // 需要更新
                        if (version > curVersion) {
                            // 更新进度
                            tvProgress.setVisibility(View.VISIBLE);
                            // Example: server 12 against installed 11 takes this branch, while 11
                            // against 11 goes to login instead.
                            startUpdateApp();
                        } else {
                            gotoLoginActivity();
                        }
                        // This return stops the fallback call below from opening the login screen
                        // a second time.
                        return;
                    }

                }
                // 查不到版本时照常进入登录界面
                gotoLoginActivity();
            }

            @Override
            public void onFailure(Call<VerInfoBean> call, Throwable t) {
                gotoLoginActivity();
            }
        });

    }

    // 下载新版本并打开系统安装应用
    private void startUpdateApp() {
        // 先取得存储权限，授权结果回来后再下载
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1. On a grant, onRequestPermissionsResult calls startUpdateApp
            // again, which then passes this check.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        //保存路径
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sstx.apk";
        // Downloads app-release.apk from the service root into sstx.apk at the top of external
        // storage. The listener updates the progress text, starts the install, or falls back to
        // login.
        DownloadUtil.getInstance().downloadFile("http://203.0.113.8:8080/", "app-release.apk", filepath, new DownloadListener() {
            //下载完成后
            @Override
            public void onFinish(File file) {
                Log.e("版本", "下载的文件地址为：" + file.getAbsolutePath());
                //安装下载的应用
                WelcomeActivity.this.finish();
                installAPK(file, WelcomeActivity.this);
            }

            //下载过程显示
            @Override
            public void onProgress(int progress) {
                // 计算百分比
                int percentage = progress * 100 / totalLength;
                //显示文件下载的百分比
                tvProgress.setText(String.format("正在更新应用进度为：%d", percentage) + "%");
            }

            //下载失败
            @Override
            public void onFailed(String erroInfo) {
                gotoLoginActivity();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission request is made here, so requestCode is not checked. An empty
        // result, as from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startUpdateApp();
        } else {
            gotoLoginActivity();
        }
    }

    public void installAPK(File file, Activity activity) {
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        String auth = "com.example.electricity" + ".FileProvider";
        Intent intent = getInstallAppIntent(file, auth, true);
        activity.startActivity(intent);

    }

    private Intent getInstallAppIntent(File file, String authority, boolean isNewTask) {
        if (file == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // Below API 24 the installer receives a plain file URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            // 7.0 及以上需通过 FileProvider 授权读取
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, authority, file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // getIntent adds NEW_TASK to the read-grant flag set above rather than replacing it, and
        // installAPK always passes true.
        return getIntent(intent, isNewTask);
    }

    private Intent getIntent(Intent intent, boolean isNewTask) {
        return isNewTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }

}
