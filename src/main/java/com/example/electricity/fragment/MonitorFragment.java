/*
 * Hosts a real-time monitoring page and a history page in a tabbed pager. The two child fragments
 * are created once per fragment instance and handed to a FragmentPagerAdapter on the child
 * fragment manager. The adapter rebinds the page fields to whatever instances the manager actually
 * shows. Selecting a tab moves the pager and refreshes the shown page with the other page's
 * whichIndex. refreshData refreshes both pages.
 */
package com.example.electricity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.electricity.R;
import com.example.electricity.monitor.HistoryMonitorFragment;
import com.example.electricity.monitor.RealMonitorFragment;
import com.example.electricity.monitor.view.IndexViewPager;
import com.example.electricity.util.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控界面数据
 */
public class MonitorFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private LinearLayout LinearOne;
    private LinearLayout LinearTwo;
    private LinearLayout LinearThree;
    private TabLayout mytab;
    private IndexViewPager viewPager;
    // 创建要显示的Fragment
    private List<Fragment> fragmentList;
    // TabLayout和IndexViewPager关联Fragment管理器
    private FragmentManager manager;
    // 导航栏
    private NavigationView navigationView;
    //自定义监听事件
    private TabLayout.OnTabSelectedListener listener = null;
    /**
     * Used by tab selection and refreshData; after instantiateItem runs, these point at the
     * fragments the pager holds.
     */
    private RealMonitorFragment rmFragment;
    private HistoryMonitorFragment hmFragment;
    //判断当前的第几个fragment
    private int currItem=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor, container, false);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only while still null, so recreating the view of the same fragment instance
        // reuses the existing pages.
        if (rmFragment == null) {
            rmFragment=new RealMonitorFragment();
            hmFragment=new HistoryMonitorFragment();
        }
        initData();  // 初始化页面
    }
    private void initData() {

        // 初始化2个Fragment
        fragmentList = new ArrayList<>();
        // This order fixes the positions: 0 is the real-time page and 1 the history page, matching
        // the tab indexes and the casts in instantiateItem.
        fragmentList.add(rmFragment);
        fragmentList.add(hmFragment);


        // 找到页卡标签栏
        mytab = getView().findViewById(R.id.topTabLayouts);
        // 设置页卡标签栏监听事件
        mytab.addOnTabSelectedListener(this);

        // 找到容器控件

        viewPager = getView().findViewById(R.id.viewPager);
        // 初始化Fragment管理器

        manager = getChildFragmentManager();
        // 给 IndexViewPager 设置 Fragment 适配器

        viewPager.setAdapter(new MyViewPagerAdapter(manager, fragmentList));

        // 设置默认显示第0页
        viewPager.setCurrentItem(0);

        // 导航栏
        navigationView = getView().findViewById(R.id.nav_main);
        navigationView.setTitle("电气安全");
        navigationView.setClickCallback(new NavigationView.ClickCallback() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        // 用来存放Fragment数组
        List<Fragment> list;

        // 用构造函数传入一个 Fragment 数组
        public MyViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        // 重建后页面用的是系统恢复的 Fragment，切换和刷新要作用在它们上
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns an existing fragment for this position if the manager has
            // one, and calls getItem otherwise. The casts assume positions 0 and 1 keep these page
            // types.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) rmFragment = (RealMonitorFragment) fragment;
            if (position == 1) hmFragment = (HistoryMonitorFragment) fragment;
            return fragment;
        }
    }

    // 接口的回调函数,当选中一个页卡标签时触发
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // 获取当前选中的页卡标签位号
        int index = tab.getPosition();
        // Any index other than 0 goes to page 1, which fits two tabs. The shown page gets the
        // whichIndex last held by the page being left.
        if (index == 0) {
            // 设置viewpager的Item到第0页
            viewPager.setCurrentItem(0);
            rmFragment.refreshData(hmFragment.whichIndex);
        } else {
            // 设置viewpager的Item到第1页
            viewPager.setCurrentItem(1);
            hmFragment.refreshData(rmFragment.whichIndex);
        }

    }

    // 接口的回调函数,当取消选中一个页卡标签时触发
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    // 接口的回调函数,当再次选中一个页卡标签时触发
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
    /**
     * Refreshes both pages with 0, visible or not. It needs onActivityCreated to have run first,
     * because the page fields are null before that.
     */
    public void refreshData() {
        Log.e("MonitorFragment", "执行完毕 "+currItem);
        // 刷新函数
        rmFragment.swRefreshData(0);
        hmFragment.swRefreshData(0);

    }

}
