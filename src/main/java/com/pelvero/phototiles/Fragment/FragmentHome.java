/*
 * Home screen showing a non-interactive progress dial set from SettingValue.AvailablePhotos, a
 * promotional text and how many photos the user has chosen. On each resume, if online,
 * sendPhotoTilesRequest fetches the promotional data and on success chains into
 * sendCartListRequest. That request loads the order entries into orderData and has setData write
 * the summed quantity into lblCircle. A click on tvOpenCart swaps in FragmentCart through
 * replaceFragment. Unlike on the cart screen, cart errors here are only logged and not shown.
 */
package com.pelvero.phototiles.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.ExpandableGrid.Order;
import com.pelvero.phototiles.ExpandableGrid.Orderline;
import com.pelvero.phototiles.Models.CartData;
import com.pelvero.phototiles.Models.FotoTilesData;
import com.pelvero.phototiles.Models.OrderEntry;
import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.InternetStatus;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.restinterface.RestInterface;
import com.google.gson.Gson;
import com.sdsmdg.harjot.crollerTest.Croller;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FragmentHome extends Fragment implements View.OnClickListener {
    DashBoardActivity mContext;
    Croller croller;
    RelativeLayout Layout;
    TextView lblCircle, lbltext1, tvOpenCart, txtFreeShipment;

    SettingValue settingValue;
    ArrayList<OrderEntry> orderData = new ArrayList<>();
    ArrayList<Order> orderDataHistory = new ArrayList<>();
    ArrayList<Orderline> orderItemData = new ArrayList<>();
    /**
     * Holds the last count shown. setData overwrites it with the summed quantity.
     */
    int totalNumberOfImages = 0;

    boolean isInternet;
    ProgressDialog dialog;

    Date nextMemberShip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = (DashBoardActivity) getActivity();
        settingValue = SettingValue.getInstance(mContext);
        // loadSettingValue runs before SettingValue.AvailablePhotos is read for the dial below.
        settingValue.loadSettingValue();


        isInternet = new InternetStatus().isInternetOn(mContext);
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Vent venligst..");
        dialog.setCancelable(false);
        croller = view.findViewById(R.id.croller);

        Layout = view.findViewById(R.id.Layout);
        lblCircle = view.findViewById(R.id.lblCircle);
        lbltext1 = view.findViewById(R.id.lbltext1);
        tvOpenCart = view.findViewById(R.id.tvOpenCart);
        txtFreeShipment = view.findViewById(R.id.txtFreeShipment);
        // Both circles are transparent, so only the progress circles are drawn.
        croller.setMainCircleColor(Color.TRANSPARENT);
        croller.setBackCircleColor(Color.TRANSPARENT);
        croller.setLabel("");
        croller.setMax(36);
        croller.setStartOffset(0);
        // Progress is set once at view creation. A later change to AvailablePhotos shows only when
        // the view is created again, because onResume does not touch the dial.
        croller.setProgress(SettingValue.AvailablePhotos);
        croller.setIsContinuous(false);
        croller.setProgressPrimaryCircleSize(20f);
        croller.setProgressSecondaryCircleSize(20f);
        // Disabled so the user cannot drag the dial; it only displays the value.
        croller.setEnabled(false);
        Layout.setOnClickListener(this);
        tvOpenCart.setOnClickListener(this);
        return view;
    }


    @Override
    public void onResume() {
        // isInternet is sampled again on each resume, so a connection that came back is seen.
        isInternet = new InternetStatus().isInternetOn(mContext);
        if (isInternet) {
            sendPhotoTilesRequest();
        } else {
            Toast.makeText(mContext, "Ingen internetforbindelse", Toast.LENGTH_LONG).show();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMenu:
                startActivity(new Intent(mContext, DashBoardActivity.class));
                break;
            case R.id.tvOpenCart:
                // replaceFragment adds the cart to the back stack, so Back returns to this screen.
                replaceFragment(new FragmentCart());
                break;
        }
    }


    /**
     * Recomputes the count from entry quantities rather than the number of entries, so two entries
     * with qty 2 and 5 show 7.
     */
    public void setData() {

        Log.e("PHOTOS", "" + SettingValue.AvailablePhotos);
        totalNumberOfImages = CalculateTotalPhotos();
        lblCircle.setText("Du har udvalgt " + totalNumberOfImages + " fotos ");
    }

    //----------------------------Replace any fragment class---------------------------
    public void replaceFragment(Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.MainFrame, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    private void sendCartListRequest() {
        try {
            RestInterface rest = new RestAdapter.Builder()
                    .setEndpoint("https://shop.example/API/webservices").build()
                    .create(RestInterface.class);
            Log.e("settingValue.UserId", "==> " + SettingValue.UserId);
            String jsonStr = "{\"userid\":\"" + SettingValue.UserId + "\"}";
            new TypedByteArray("application/json", jsonStr.getBytes("UTF-8"));
            // Same cart request as the cart screen but without a dialog. UnknownUser and the
            // no-orders text leave lblCircle unchanged.
            rest.sendCartRequest(String.valueOf(SettingValue.UserId), new Callback<CartData>() {
                @Override
                public void success(CartData cartData, Response response) {
                    if (response.getStatus() == 200) {
                        try {
                            Log.e("CART_RESPONSE", "" + new Gson().toJson(cartData));
                            switch (cartData.getText()) {
                                case "UnknownUser": {
                                    break;
                                }
                                case "Du har ingen ordrer": {
                                    break;
                                }
                                case "ValidOrdersEntry": {
                                    orderData = cartData.getOrderEntries();
                                    // This entry count is overwritten straight away by setData
                                    // with the quantity sum.
                                    totalNumberOfImages = orderData.size();
                                    setData();
                                    break;
                                }
                                case "NoOrderEntry": {
                                    lblCircle.setText("Du har udvalgt 0 fotos ");
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failures are only logged. The wait indicator was already hidden by
                    // sendPhotoTilesRequest.
                    Log.e("ERROR", "" + error.getMessage());
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the qty strings. An empty list gives 0. When reached through setData, a non-numeric qty
     * throws and the callback's catch prints the trace.
     */
    public int CalculateTotalPhotos() {
        int total = 0;
        for (int i = 0; i < orderData.size(); i++) {
            total = total + Integer.parseInt(orderData.get(i).getQty());
        }
        return total;
    }

    private void sendPhotoTilesRequest() {
        // Shown here and hidden at the start of success or failure, before the cart request
        // begins, so the cart load runs with no indicator.
        mContext.showWaitIndicator(true);
        try {
            RestInterface rest = new RestAdapter.Builder()
                    .setEndpoint("https://shop.example/API/webservices").build()
                    .create(RestInterface.class);
            rest.getPhotoTilesData(new Callback<FotoTilesData>() {
                @Override
                public void success(FotoTilesData mFotoTilesData, Response response) {
                    mContext.showWaitIndicator(false);
                    if (response.getStatus() == 200) {
                        try {
                            Log.e("RESPONSE", "" + new Gson().toJson(mFotoTilesData));
                            // The cart request is queued before the promotional text is set, so it
                            // has already been sent even if setting the text throws.
                            sendCartListRequest();
                            lbltext1.setText("" + mFotoTilesData.getPromotionalText());
                        } catch (Exception e) {
                            mContext.showWaitIndicator(false);
                            e.printStackTrace();
                            Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mContext.showWaitIndicator(false);
                    Log.e("ERROR", "" + error.getMessage());
                    Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mContext.showWaitIndicator(false);
            Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
        }
    }
}
