/*
 * Shows the smoke screen. The device name from the launching intent becomes its title, and the
 * back button finishes the activity. All of this happens in onCreate, with no request to the
 * server.
 */
package com.example.electricity.activity.ControlSwitch;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.R;
import com.example.electricity.util.NavigationView;

public class SmokeActivity extends AppCompatActivity {
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke);

        //标题
        String Title = getIntent().getStringExtra("name");
        NavigationView nagv = findViewById(R.id.nav_main);
        //向导航栏传值
        nagv.setTitle(String.valueOf(Title));
        nagv.getBackView().setVisibility(View.VISIBLE);
        nagv.setClickCallback(new NavigationView.ClickCallback() {
            @Override
            public void onBackClick() {
                finish(); /*销毁当前活动，返回上一个活动*/
            }

            @Override
            public void onRightClick() {
            }
        });
    }
}
