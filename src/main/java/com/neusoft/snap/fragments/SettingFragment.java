/*
 * Tab page that shows only a heading: it inflates the shared plain tab layout and sets its title
 * to the setting tab string, like the address-list and conversation tabs.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

/**
 * 设置
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_tab_plain, container, false);
        ((TextView) view.findViewById(R.id.main_tab_plain_title)).setText(R.string.tab_setting);
        return view;
    }
}
