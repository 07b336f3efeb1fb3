/*
 * Shows devices as a two-column grid of cards, filtered by a category picked in a radio group.
 * Each radio choice rewrites three code prefixes and a card icon, then calls initData. initData
 * rebuilds the card list from one of two shared lists in Utils, chosen by Utils.Authority. A
 * device gets a card only if its code starts with one of the prefixes and its status is 0 or 1.
 * The status picks the card's text label.
 */
package com.example.electricity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.electricity.Model.Fruit;
import com.example.electricity.R;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.Utils;
import com.example.electricity.util.circleprogress.FruitAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends Fragment {
    /**
     * initData only clears and refills this list in place, never replacing it, and then notifies
     * the adapter that was built from it.
     */
    private List<Fruit> fruitList = new ArrayList<>();
    final FruitAdapter adapter = new FruitAdapter(fruitList);
    RecyclerView recyclerView;
    private RadioGroup rg ;
    private int stus;
    private String Status;
    /**
     * Icon used for every card initData builds; it starts as the rb_tcq drawable and changes along
     * with the prefixes.
     */
    private int imageId=R.drawable.tcq;

    /**
     * The three prefixes are matched with OR, and the defaults equal the rb_tcq case, so the first
     * load lists the same devices as picking that button. Example: with 01, 12 and 13, a code 1205
     * matches through the second prefix.
     */
    String Electriceqtype="01";
    String Electriceqtype1="12";
    String Electriceqtype2="13";
    /**
     * Reruns the filter with the current category against whatever the Utils lists hold at call
     * time.
     */
    public void refreshData() {
        Log.e("DeviceFragment", "执行完毕1");
        initData(); // 刷新函数
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widgets are looked up here because getView() returns the layout only after onCreateView
        // has returned it.
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        rg = getView().findViewById(R.id.rg_df);

        NavigationView navigationView = getView().findViewById(R.id.nav_main);
        navigationView.setTitle("智能控制");
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is attached before the first initData, so its notifyDataSetChanged reaches a
        // RecyclerView already showing it.
        recyclerView.setAdapter(adapter);
        initData();

        // Each branch sets all four fields that initData reads before calling it. An unknown id
        // changes nothing and does not reload.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_tcq :
                        Electriceqtype="01";
                        imageId=R.drawable.tcq;

                        Electriceqtype1="12";
                        Electriceqtype2="13";
                        initData();
                        break;
                    case R.id.rb_yg :
                        // Every category except rb_tcq sets both secondary prefixes to 999.
                        // Example: after this branch a code 2107 matches, while 1205 no longer
                        // does.
                        Electriceqtype="21";
                        imageId=R.drawable.smoke_t;

                        Electriceqtype1="999";
                        Electriceqtype2="999";
                        initData();
                        break;
                    case R.id.rb_mj :
                        Electriceqtype="31";
                        imageId=R.drawable.mg;

                        Electriceqtype1="999";
                        Electriceqtype2="999";
                        initData();
                        break;
                    case R.id.rb_klqt :
                        Electriceqtype="22";
                        imageId=R.drawable.klqt;

                        Electriceqtype1="999";
                        Electriceqtype2="999";
                        initData();
                        break;
                    case R.id.rb_cz :
                        Electriceqtype="14";
                        imageId=R.drawable.zncz1;

                        Electriceqtype1="999";
                        Electriceqtype2="999";
                        initData();
                        break;
                    default:break;
                }
            }
        });

    }
    /**
     * Clears first so repeated calls do not duplicate cards. Reads Utils.devlist when Authority is
     * 0 and Utils.enterpriselist when it is 1; any other value leaves the grid empty.
     */
    public void initData() {
        fruitList.clear();
        Log.e("KKK","设备数量:"+Utils.enterpriselist.size());
        int n= Utils.enterpriselist.size();
        if(Utils.Authority==0){
            for (int i = 0; i < Utils.devlist.size(); i++) {
                String code=Utils.devlist.get(i).getElectriceqcode();
                Log.e("dv1", code + "");
                Log.e("KKKKK", "设备名称" + Utils.devlist.get(i).getElectriceqtype());
                Log.e("KKKKK", "设备编号" + Utils.devlist.get(i).getElectriceqcode());

                if(code.startsWith(Electriceqtype)||code.startsWith(Electriceqtype1)||code.startsWith(Electriceqtype2)) {
                    stus=Utils.devlist.get(i).getStatus();

                    // Status 0 gives the offline label and 1 the online label; any other status
                    // drops the device.
                    switch (stus){
                        case 0 :
                            Fruit offline = new Fruit(Utils.devlist.get(i).getName(),imageId ,"离线",Utils.devlist.get(i).getId());
                            fruitList.add(offline);
                            break;
                        case 1 :
                            Fruit online = new Fruit(Utils.devlist.get(i).getName(),imageId ,"在线",Utils.devlist.get(i).getId());
                            fruitList.add(online);
                            break;
                        default:break;
                    }
                }

            }
        }else if (Utils.Authority==1){
            for (int i=0;i<Utils.enterpriselist.size();i++){
                String code=Utils.enterpriselist.get(i).getElectriceqcode();
                Log.e("dv2", Utils.enterpriselist.get(i).getElectriceqcode());
                // Utils.enterpriselist is cleared and refilled by HomeFragment's per-project
                // device request, so this branch lists the project last chosen there.
                if(code.startsWith(Electriceqtype)||code.startsWith(Electriceqtype1)||code.startsWith(Electriceqtype2)){
                    stus=Utils.enterpriselist.get(i).getStatus();
                    switch (stus){
                        case 0 :
                            Fruit offline = new Fruit(Utils.enterpriselist.get(i).getName(),imageId ,"离线",Utils.enterpriselist.get(i).getId());
                            fruitList.add(offline);
                            break;
                        case 1 :
                            Fruit online = new Fruit(Utils.enterpriselist.get(i).getName(),imageId ,"在线",Utils.enterpriselist.get(i).getId());
                            fruitList.add(online);
                            break;
                        default:break;
                    }
                }
            }
        }
        // Runs even when nothing matched, so an emptied list also clears the grid.
        adapter.notifyDataSetChanged();
    }

}
