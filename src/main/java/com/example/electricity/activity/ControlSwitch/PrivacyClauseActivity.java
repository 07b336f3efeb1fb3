/*
 * Shows the privacy terms in a scrollable text view and asks the user to agree or decline.
 * Agreeing opens LoginActivity and finishes this screen, so going back does not return to it.
 * Declining only finishes it.
 */
package com.example.electricity.activity.ControlSwitch;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;

public class PrivacyClauseActivity extends AppCompatActivity {
    private Button btAgree,btDisagree;
    private TextView busDetailContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_clause);
        btAgree = findViewById(R.id.button7);
        btDisagree = findViewById(R.id.button8);
        busDetailContent = findViewById(R.id.textView22);//文本框可以滚动
        // ScrollingMovementMethod lets the long text scroll inside the TextView itself, without a
        // ScrollView around it.
        busDetailContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        btAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                // Finishing after startActivity removes the terms screen from the back stack once
                // the user has agreed.
                finish();
            }
        });
        btDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining starts nothing, so the user lands on whatever activity was below this
                // one, or leaves the app if there is none.
                finish();
            }
        });
    }

}
