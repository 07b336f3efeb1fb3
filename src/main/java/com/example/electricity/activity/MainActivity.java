/*
 * Hosts the four main pages in a swipeable pager that stays in step with a bottom radio group, and
 * refreshes the monitor and device pages when a "Refresh" broadcast arrives. onCreate tags the
 * device in JPush with the saved account, registers the receiver, builds the page list, attaches
 * the adapter and wires both listeners; onDestroy unregisters the receiver. mFragment and
 * dFragment are the instances the receiver calls. The adapter swaps in the ones the fragment
 * manager restores after recreation.
 */
package com.example.electricity.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.example.electricity.R;
import com.example.electricity.fragment.DeviceFragment;
import com.example.electricity.fragment.HomeFragment;
import com.example.electricity.fragment.MonitorFragment;
import com.example.electricity.fragment.UserlofnFragment;
import com.example.electricity.monitor.view.IndexViewPager;
import com.example.electricity.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private FragmentPagerAdapter adapter;
    /**
     * The list order fixes the page indices used by both listeners: 0 home, 1 monitor, 2 device, 3
     * user.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private IndexViewPager vp;
    private MonitorFragment mFragment;
    private DeviceFragment dFragment;
    private FragmentManager manager;
    private RadioGroup rg;
    private MyDynamicReceiver helpReceiver; //动态广播接收器实例
    /**
     * The action the receiver is registered for; onReceive also uses it as its log tag.
     */
    private static final String Refresh = "Refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences sharedPreferences = getSharedPreferences(Utils.SP_NAME, MODE_PRIVATE);

        // 用户名
        String userName = sharedPreferences.getString(Utils.SP_ACCOUNT, null);
        // Sets the saved account as the JPush alias, with 0 as the sequence number. The account is
        // null when nothing was saved.
        JPushInterface.setAlias(getApplicationContext(), 0, userName);
        initBroadcast();
        initView();
        initViewPager();
        initEvent();
    }

    private void initView() {
        rg = findViewById(R.id.rg_home);
        vp = findViewById(R.id.vp_home);
        mFragment = new MonitorFragment();
        dFragment = new DeviceFragment();
        fragments.add(new HomeFragment());
        fragments.add(mFragment);
        fragments.add(dFragment);
        fragments.add(new UserlofnFragment());
    }

    // 2.构建适配器
    private void initViewPager() {
        // Pages come straight from the fragments list, and its count of four is what the offscreen
        // limit and both listeners assume.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // 重建后页面用的是系统恢复的 Fragment，刷新广播要作用在它们上
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                // These casts rely on positions 1 and 2 holding MonitorFragment and
                // DeviceFragment, in the order initView adds them.
                if (position == 1) mFragment = (MonitorFragment) fragment;
                if (position == 2) dFragment = (DeviceFragment) fragment;
                return fragment;
            }
        };
        // A limit of 4 covers all three pages beside the current one. Every page is therefore
        // created when the adapter is set and none is destroyed by swiping, which keeps both
        // refresh targets live.
        vp.setOffscreenPageLimit(4);
        vp.setCurrentItem(0); // 默认选中
        vp.setAdapter(adapter);
    }

    // 3. 事件
    private void initEvent() {
        // *** 1. ViewPage切换选择，底部开关跟随改变 ***
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // rg.check fires onCheckedChanged, which sets the same page again. ViewPager does
                // not re-select a page that is already current, so the two listeners do not loop.
                switch (position) {
                    case 0:
                        rg.check(R.id.rb_home);
                        break;
                    case 1:
                        rg.check(R.id.rb_get_message);
                        Log.e("DDD", "曲线实时数据");
                        break;
                    case 2:
                        rg.check(R.id.rb_statistics);
                        Log.e("DDD", "切换");
                        break;
                    case 3:
                        rg.check(R.id.rb_mine);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // *** 2. 底部开关切换发生改变，ViewPage跟随改变 ***
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Jumps without animation so the pages in between are not scrolled through. An
                // unlisted id leaves the page unchanged.
                switch (checkedId) {
                    case R.id.rb_home:
                        vp.setCurrentItem(0, false); // false:不显示动画效果
                        break;
                    case R.id.rb_get_message:
                        vp.setCurrentItem(1, false);
                        break;
                    case R.id.rb_statistics:
                        vp.setCurrentItem(2, false);
                        break;
                    case R.id.rb_mine:
                        vp.setCurrentItem(3, false);
                        break;
                }
            }
        });
    }
    // 通知
    private void notification() {
        // 1.创建跳转页面
        Intent intent = new Intent(this, MainActivity.class);

        // 2.获取通知管理器
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 3.创建渠道id
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通道id
            String channelId = "default";
            // 通道名字
            String channelName = "默认通知";
            // 通道重要性，影响通知的显示位置...
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // 创建
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            // From API 26 on, a notification needs a channel. This registers "default", the id the
            // builder below posts to.
            manager.createNotificationChannel(channel);
        }
        // 4.执行通知跳转页面
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // The back stack for a tapped notification is MainActivity's declared parents, then
        // MainActivity itself.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // 5.设置请求码、参数
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // 6.构建通知内容
        Notification notification = new NotificationCompat.Builder(this, "default")
                // 设置图标
                .setSmallIcon(R.mipmap.ic_launcher)
                // 标题
                .setContentTitle("！~！~测试标题")
                // 内容
                .setContentText("!~!~!~测试测试！~！~")
                // 点击后自动取消
                .setAutoCancel(true)
                // 设置默认参数
                .setDefaults(Notification.DEFAULT_ALL)
                // 设置时间
                .setWhen(System.currentTimeMillis())
                // 点击跳转
                .setContentIntent(pendingIntent)
                .build();
        // 发通知
        manager.notify(1, notification); // 参一标识
    }


    /*动态广播接收器*/
    public class MyDynamicReceiver extends BroadcastReceiver {

        // 广播接受者标识
        private final static String mTag = "Refresh";

        /**
         * Runs on the main thread for each "Refresh" broadcast and reloads both data pages through
         * the references that instantiateItem keeps current.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(Refresh, "收到广播后执行");
            mFragment.refreshData();
            dFragment.refreshData();
        }
    }

    //注册刷新数据的广播接收器
    private void initBroadcast() {
        // Registered in onCreate and removed in onDestroy, so broadcasts are handled only while
        // this activity exists.
        helpReceiver = new MyDynamicReceiver();
        IntentFilter counterActionFilter = new IntentFilter();
        counterActionFilter.addAction(Refresh);
        this.registerReceiver(helpReceiver, counterActionFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with initBroadcast. Without it the receiver would stay registered to the destroyed
        // activity.
        this.unregisterReceiver(helpReceiver);
        super.onDestroy();
    }
}
