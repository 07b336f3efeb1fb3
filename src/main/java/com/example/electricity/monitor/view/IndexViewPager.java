/*
 * A ViewPager subclass adding nothing beyond the two-argument constructor that layout inflation
 * calls.
 */
package com.example.electricity.monitor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页与监控页的页面容器
 */
public class IndexViewPager extends ViewPager {

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
