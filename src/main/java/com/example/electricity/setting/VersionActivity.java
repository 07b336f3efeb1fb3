/*
 * Displays the installed app's version code and version name, read through Utils from the package
 * manager, under a navigation bar whose back button closes the screen.
 */
package com.example.electricity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.R;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.Utils;

/**
 * 版本信息
 */
public class VersionActivity extends AppCompatActivity {
    private NavigationView navigationView;
    TextView versionnum,versioninfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        init();
    }
    private void getfindappfilelocation(){
    }
    private void init() {
        versionnum = findViewById(R.id.versionnum);
        // The version name goes into the view with id textView2, the code into versionnum.
        versioninfo=findViewById(R.id.textView2);
        // Concatenating with an empty string turns the long code into text; a failed lookup shows
        // 0.
        versionnum.setText(""+Utils.getVersionCode(this));
        versioninfo.setText(Utils.getVersionName(this));
        navigationView = findViewById(R.id.nav_main);
        navigationView.setTitle("版本信息");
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
