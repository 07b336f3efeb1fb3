/*
 * Shows a static customer-service screen whose only behaviour is its navigation bar. It sets the
 * title, shows the back control and closes the activity when back is tapped.
 */
package com.example.electricity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.R;
import com.example.electricity.util.NavigationView;

public class CallCenterActivity extends AppCompatActivity {
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_center);
        init();
    }

    private void init() {
        navigationView = findViewById(R.id.nav_main);
        navigationView.setTitle("客服中心");
        // The back view is made visible so the user can reach onBackClick, which finishes the
        // activity. The right-button callback does nothing.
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
    }
}
