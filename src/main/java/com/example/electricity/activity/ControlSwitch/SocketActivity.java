/*
 * Shows the socket screen from activity_socket. init puts the device name sent by the caller into
 * the navigation bar and makes its back button finish the activity. No data is loaded from the
 * server.
 */
package com.example.electricity.activity.ControlSwitch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.R;
import com.example.electricity.util.NavigationView;

public class SocketActivity extends AppCompatActivity {
    private NavigationView navigationView;
    private TextView tv_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket);

        init();
    }

    private void init() {
        //接收已启用设备列表的标题数据
        Intent intent = getIntent();
        // No check is made for a missing extra; String.valueOf below then shows "null" as the
        // title.
        final String Title = intent.getStringExtra("name");



        NavigationView nagv = findViewById(R.id.nav_main);
        //向导航栏传值
        nagv.setTitle(String.valueOf(Title));
        nagv.getBackView().setVisibility(View.VISIBLE);
        nagv.setClickCallback(new NavigationView.ClickCallback() {
            @Override
            public void onBackClick() {
                finish(); /*销毁当前活动，返回上一个活动*/
            }

            // The right-hand button has no action on the socket screen.
            @Override
            public void onRightClick() {
            }
        });
    }
}
