/*
 * Inflates navigation_view into this RelativeLayout and forwards taps on the back icon and the
 * right text to one ClickCallback, which can be set or replaced at any time. Callers change the
 * bar through setTitle and through the back and right views handed out by the getters, for example
 * to show them or change their text.
 */
package com.example.electricity.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.electricity.R;

/**
 * 自定义标题栏：左侧返回图标、居中标题、右侧文字按钮（两侧默认隐藏）
 */
public class NavigationView extends RelativeLayout {
    private ImageView backView;
    private TextView titleView;
    private TextView rightView;
    private ClickCallback clickCallback;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.background_blue));
        // attachToRoot true puts the layout's children inside this view, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.navigation_view, this, true);
        backView = findViewById(R.id.nav_back);
        titleView = findViewById(R.id.nav_title);
        rightView = findViewById(R.id.nav_right);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a callback is set are ignored rather than throwing.
                if (clickCallback != null) {
                    clickCallback.onBackClick();
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onRightClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public ImageView getBackView() {
        return backView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void onBackClick();

        void onRightClick();
    }
}
