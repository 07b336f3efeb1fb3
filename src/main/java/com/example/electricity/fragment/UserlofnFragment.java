/*
 * Builds the personal page from fragment_userlofn, titles its NavigationView, and sends taps on
 * seven rows to one onClick that opens the matching settings activity. Logout additionally resets
 * two shared Utils fields before starting LoginActivity and finishing the host activity, so the
 * next login starts from the same values a new process has.
 */
package com.example.electricity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.setting.CallCenterActivity;
import com.example.electricity.setting.ChangePswActivity;
import com.example.electricity.setting.DetectorDetailsActivity;
import com.example.electricity.setting.FeedbackActivity;
import com.example.electricity.setting.MyInfoctivity;
import com.example.electricity.setting.VersionActivity;
import com.example.electricity.util.NavigationView;
import com.example.electricity.util.Utils;

/**
 * 我的：个人信息、我的设备、修改密码、意见反馈、版本信息、客服中心、退出登录
 */
public class UserlofnFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_userlofn, container, false);
        NavigationView navigationView = view.findViewById(R.id.nav_main);
        navigationView.setTitle("我的");
        // Each id here needs a matching case in onClick, and each must exist in the layout, since
        // findViewById returning null would make setOnClickListener throw.
        int[] ids = {R.id.user_info, R.id.my_devices, R.id.change_psw, R.id.feedback, R.id.version, R.id.call_center, R.id.logout};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; every case builds its Intent from getActivity(), so
        // taps are handled while the fragment is attached to its activity.
        switch (view.getId()) {
            case R.id.user_info:
                startActivity(new Intent(getActivity(), MyInfoctivity.class));
                break;
            case R.id.my_devices:
                startActivity(new Intent(getActivity(), DetectorDetailsActivity.class));
                break;
            case R.id.change_psw:
                startActivity(new Intent(getActivity(), ChangePswActivity.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.version:
                startActivity(new Intent(getActivity(), VersionActivity.class));
                break;
            case R.id.call_center:
                startActivity(new Intent(getActivity(), CallCenterActivity.class));
                break;
            case R.id.logout:
                //退出后登录页不再自动登录，下次按输入的账号重新区分用户与代理商
                Utils.exit = 1;
                // Authority goes back to 0, the same value the tests set for a fresh start.
                Utils.Authority = 0;
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host removes it from the back stack, so Back on the login screen
                // does not return to this page.
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
