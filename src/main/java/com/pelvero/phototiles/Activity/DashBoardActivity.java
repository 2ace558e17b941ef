/*
 * Hosts one fragment at a time in the main frame and switches it from bottom buttons menu2 to
 * menu5; btn_menu1 gets no listener here. onCreate opens the cart when isFromEditing is set,
 * clearing that flag, and opens the home fragment otherwise. Each switch also updates the first
 * two bottom icons, clears or sets the container background, and hides btnMenu on every tab but
 * home. editOpenClick marks the edit source as gallery and opens the photo editor, and back asks
 * for confirmation before ending the process.
 */
package com.pelvero.phototiles.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvero.phototiles.Fragment.FragmentCart;
import com.pelvero.phototiles.Fragment.FragmentHome;
import com.pelvero.phototiles.Fragment.FragmentSetting;
import com.pelvero.phototiles.Fragment.NewHistoryFragment;
import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.common.BaseActivity;

/**
 * Swaps between the home, cart, history and settings fragments and keeps the bottom icons,
 * background and btnMenu in step with whichever is shown.
 */
public class DashBoardActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout container, btnMenu;
    ImageView btn_menu1, btn_menu2, btn_menu3, btn_menu4, btn_menu5;
    Context mContext;
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bottom);
        mContext = this;
        settingValue = SettingValue.getInstance(mContext);
        settingValue.loadSettingValue();

        container = findViewById(R.id.container);
        btnMenu = findViewById(R.id.btnMenu);

        btn_menu1 = findViewById(R.id.btn_menu1);
        btn_menu2 = findViewById(R.id.btn_menu2);
        btn_menu3 = findViewById(R.id.btn_menu3);
        btn_menu4 = findViewById(R.id.btn_menu4);
        btn_menu5 = findViewById(R.id.btn_menu5);

        btn_menu2.setOnClickListener(this);
        btn_menu3.setOnClickListener(this);
        btn_menu4.setOnClickListener(this);
        btn_menu5.setOnClickListener(this);

        // The flag is cleared as soon as it is read, so a later onCreate opens home unless the
        // flag is set again; this branch matches the btn_menu2 case in onClick.
        if (isFromEditing) {
            isFromEditing = false;
            updateMenu(2);
            container.setBackground(null);
            replaceFragment(new FragmentCart());
            btnMenu.setVisibility(View.GONE);
        } else {
            replaceFragment(new FragmentHome());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the btn_menu5 branch uses this manager; it replaces MainFrame directly instead of
        // going through replaceFragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (v.getId()) {

            case R.id.btn_menu2:
                updateMenu(2);
                container.setBackground(null);
                replaceFragment(new FragmentCart());
                btnMenu.setVisibility(View.GONE);
                break;

            case R.id.btn_menu3:
                updateMenu(3);
                container.setBackground(null);
                replaceFragment(new NewHistoryFragment());
                btnMenu.setVisibility(View.GONE);
                break;

            case R.id.btn_menu4:
                updateMenu(4);
                container.setBackground(null);
                replaceFragment(new FragmentSetting());
                btnMenu.setVisibility(View.GONE);
                break;

            case R.id.btn_menu5:
                // Home is the only tab with the background drawable and a visible btnMenu; the
                // other three clear the background and hide btnMenu.
                container.setBackground(getResources().getDrawable(R.drawable.background));
                updateMenu(1);
                FragmentHome fragmentHome = new FragmentHome();
                fragmentManager.beginTransaction().replace(R.id.MainFrame, fragmentHome).commit();
                btnMenu.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void editOpenClick(View v){
        // The static value is set before the editor is started, so it already holds "gallery" when
        // the editor runs.
        SettingValue.isEditFrom = "gallery";
        startActivity(new Intent(mContext, PhotoEditingActivity.class));
    }

    /**
     * Only the btn_menu1 and btn_menu2 icons change. Cases 1 and 2 give one of them its bottom_
     * drawable and the other its bottom1_ drawable, 3 and 4 give both the bottom1_ drawable, and
     * any other value leaves them as they are.
     */
    void updateMenu(int i) {
        switch (i) {
            case 1:
                btn_menu1.setImageDrawable(getResources().getDrawable(R.drawable.bottom_icon1));
                btn_menu2.setImageDrawable(getResources().getDrawable(R.drawable.bottom1_icon2));
                break;

            case 2:
                btn_menu1.setImageDrawable(getResources().getDrawable(R.drawable.bottom1_icon1));
                btn_menu2.setImageDrawable(getResources().getDrawable(R.drawable.bottom_icon2));

                break;
            case 3:
                btn_menu1.setImageDrawable(getResources().getDrawable(R.drawable.bottom1_icon1));
                btn_menu2.setImageDrawable(getResources().getDrawable(R.drawable.bottom1_icon2));
                break;
            case 4:
                btn_menu1.setImageDrawable(getResources().getDrawable(R.drawable.bottom1_icon1));
                btn_menu2.setImageDrawable(getResources().getDrawable(R.drawable.bottom1_icon2));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage("Er du sikker på at du vil lukke appen?");
        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.setIcon(R.drawable.logo);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Ok finishes the activity and then ends the whole process with System.exit(0);
                // the negative button only closes the dialog.
                finish();
                System.exit(0);
            }
        });
        dialog.setNegativeButton("Fortryd", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }


}
