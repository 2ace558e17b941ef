/*
 * Settings screen with two switches that mirror the stored black-and-white and frame flags. Each
 * switch starts from its static SettingValue field, and every toggle writes the new value back
 * through saveSetting under its key.
 */
package com.pelvero.phototiles.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.SettingValue;
import com.suke.widget.SwitchButton;

public class FragmentSetting extends Fragment {

    Context con;
    SettingValue settingValue;
    SwitchButton switch_button, switch_button1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        con = getActivity();
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        switch_button = view.findViewById(R.id.switch_button);
        switch_button1 = view.findViewById(R.id.switch_button1);

        // The switches are set from the stored values before their listeners are attached, so this
        // initial setChecked does not write the settings back.
        if (SettingValue.isBlackWhite) {
            switch_button.setChecked(true);
        } else {
            switch_button.setChecked(false);
        }
        if (SettingValue.isFrame) {
            switch_button1.setChecked(true);
        } else {
            switch_button1.setChecked(false);
        }

        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // Every change is saved at once, so no separate save step is needed when
                    // leaving the screen.
                    settingValue.saveSetting(SettingValue.str_isBlackWhite, true);
                } else {
                    settingValue.saveSetting(SettingValue.str_isBlackWhite, false);
                }
            }
        });
        switch_button1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    settingValue.saveSetting(SettingValue.str_isFrame, true);
                } else {
                    settingValue.saveSetting(SettingValue.str_isFrame, false);
                }
            }
        });


        return view;
    }


    @Override
    public void onResume() {

        super.onResume();
    }

}
