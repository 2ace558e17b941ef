/*
 * Shows the user's basket. On each resume it checks connectivity, fetches the basket totals from
 * the web service and, only after that returns status 200, fetches the order entries and fills the
 * list. getBasketValuesRequest writes the photo count, freight and total labels and then calls
 * sendCartListRequest, which picks a screen state from the response text and stores the entries in
 * orderData. orderData is the state the rest of the class reads: onClick opens PaymentActivity
 * only when it holds entries, and calculatePrice and CalculateTotalPhotos sum its quantity
 * strings. Both requests are keyed by the static SettingValue.UserId.
 */
package com.pelvero.phototiles.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.Activity.PaymentActivity;
import com.pelvero.phototiles.Adapter.CardAdapter;
import com.pelvero.phototiles.Models.BasketValues;
import com.pelvero.phototiles.Models.CartData;
import com.pelvero.phototiles.Models.FotoTilesData;
import com.pelvero.phototiles.Models.OrderEntry;
import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.InternetStatus;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.restinterface.RestInterface;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FragmentCart extends Fragment implements View.OnClickListener {
    RecyclerView listPhoto;
    TextView lblPlaceOrder, txtNoOrder, lblTwo;
    TextView txt_total_price, txt_freight_value;
    Button btn_place_order;

    /**
     * The hosting activity, cast in onCreateView. The cast throws ClassCastException under any
     * other activity. Its showWaitIndicator covers the basket-totals request.
     */
    DashBoardActivity mContext;
    public static int totalNumberOfImages;

    private static String mPhotoBookName = "";
    boolean isInternet;
    SettingValue settingValue;
    ProgressDialog dialog;
    FotoTilesData mFotoTilesData;
    /**
     * Starts empty, so onClick and the sum methods see zero entries until a ValidOrdersEntry
     * response replaces the whole list.
     */
    ArrayList<OrderEntry> orderData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        mContext = (DashBoardActivity) getActivity();
        isInternet = new InternetStatus().isInternetOn(mContext);
        // loadSettingValue runs here, before the requests started from onResume read
        // SettingValue.UserId.
        settingValue = SettingValue.getInstance(mContext);
        settingValue.loadSettingValue();
        listPhoto = view.findViewById(R.id.listPhoto);
        lblPlaceOrder = view.findViewById(R.id.lblPlaceOrder);
        txtNoOrder = view.findViewById(R.id.txtNoOrder);
        lblTwo = view.findViewById(R.id.lblTwo);

        txt_total_price = view.findViewById(R.id.txt_total_price);
        btn_place_order = view.findViewById(R.id.btn_place_order);
        txt_freight_value = view.findViewById(R.id.txt_freight_value);

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        listPhoto.setLayoutManager(llm);

        listPhoto.setItemAnimator(new DefaultItemAnimator());
        lblPlaceOrder.setOnClickListener(this);
        btn_place_order.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // isInternet is taken again on each resume, so a connection that came back is seen.
        isInternet = new InternetStatus().isInternetOn(mContext);
        // With no connection no request is sent, so the labels and list keep whatever they showed
        // before.
        if (isInternet) {
            getBasketValuesRequest();
        } else {
            Toast.makeText(mContext, "Ingen internetforbindelse", Toast.LENGTH_LONG).show();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only btn_place_order acts. A click on lblPlaceOrder, which is also registered, reaches
        // default and does nothing.
        switch (v.getId()) {
            case R.id.btn_place_order: {
                // Payment opens only after a cart response has put at least one entry in
                // orderData. With an empty basket the click is ignored and no message is shown.
                if (orderData.size() > 0) {
                    Intent i = new Intent(mContext, PaymentActivity.class);
                    startActivity(i);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sums the qty strings of every entry and charges 2 for each photo above
     * SettingValue.AvailablePhotos, adding 25 when SettingValue.FreeShipments is 0. Example: qty
     * 10 with 8 available and FreeShipments 0 gives (10 - 8) * 2 + 25 = 29. Qty 6 with 8 available
     * gives 25, or 0 if FreeShipments is not 0. A non-numeric qty makes parseInt throw
     * NumberFormatException.
     */
    private int calculatePrice() {
        int cost = 0;
        int qty = 0;
        for (int i = 0; i < orderData.size(); i++) {
            qty += Integer.parseInt(orderData.get(i).getQty());
            Log.e("QTY", "" + qty);
        }

        if (qty <= SettingValue.AvailablePhotos) {
            if (SettingValue.FreeShipments == 0) {
                cost = 25;
            }
        } else {
            int newQty = qty - SettingValue.AvailablePhotos;
            if (SettingValue.FreeShipments == 0) {
                cost = (newQty * 2) + 25;
            } else {
                cost = newQty * 2;
            }
        }
        return cost;
    }

    private void sendCartListRequest() {
        // A new non-cancelable dialog is made for each call. It is dismissed in success, in
        // failure and in the encoding catch, so every path closes it.
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Vent venligst..");
        dialog.setCancelable(false);
        dialog.show();
        try {
            RestInterface rest = new RestAdapter.Builder()
                    .setEndpoint("https://shop.example/API/webservices").build()
                    .create(RestInterface.class);
            String jsonStr = "{\"userid\":\"" + SettingValue.UserId + "\"}";
            Log.e("jsonStr cart", "==> " + jsonStr);
            new TypedByteArray("application/json", jsonStr.getBytes("UTF-8"));
            // Retrofit delivers this callback on the Android main thread, which is why it can
            // update views directly.
            rest.sendCartRequest(String.valueOf(SettingValue.UserId), new Callback<CartData>() {
                @Override
                public void success(CartData cartData, Response response) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The dialog is dismissed before this check, so a non-200 reply closes it and
                    // changes nothing else.
                    if (response.getStatus() == 200) {
                        try {
                            Log.e("CART_RESPONSE", "" + new Gson().toJson(cartData));
                            // The screen state is chosen by an exact match on the response text,
                            // and any other text leaves the views as they were. A null text throws
                            // inside the switch and is caught below.
                            switch (cartData.getText()) {
                                case "UnknownUser": {
                                    Toast.makeText(mContext, "Ukendt bruger", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                case "Du har ingen ordrer": {
                                    Toast.makeText(mContext, "Ingen ordrer", Toast.LENGTH_SHORT).show();
                                    txtNoOrder.setVisibility(View.VISIBLE);
                                    break;
                                }
                                case "ValidOrdersEntry": {
                                    // The response list replaces orderData outright, so the
                                    // payment check in onClick reflects the latest load.
                                    orderData = cartData.getOrderEntries();
                                    if (orderData.size() > 0) {
                                        txtNoOrder.setVisibility(View.GONE);
                                        listPhoto.setVisibility(View.VISIBLE);
                                        // A new adapter is built on every load rather than the old
                                        // one being updated.
                                        CardAdapter cardAdapter = new CardAdapter(mContext, orderData);
                                        listPhoto.setAdapter(cardAdapter);
                                    } else {
                                        txtNoOrder.setText("Du har ingen billeder i kurven");
                                        txtNoOrder.setVisibility(View.VISIBLE);
                                        listPhoto.setVisibility(View.GONE);
                                    }

                                    break;
                                }
                                case "NoOrderEntry": {
                                    txtNoOrder.setText("Du har ingen billeder i kurven");
                                    txtNoOrder.setVisibility(View.VISIBLE);
                                    listPhoto.setVisibility(View.GONE);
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
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Log.e("ERROR", "" + error.getMessage());
                    Toast.makeText(mContext, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (dialog != null) {
                dialog.dismiss();
            }

        }
    }


    /**
     * Adds up the qty strings of all entries. An empty orderData gives 0, and quantities "3" and
     * "4" give 7. parseInt throws on a non-numeric qty, and nothing in this method catches it.
     */
    public int CalculateTotalPhotos() {
        int total = 0;
        for (int i = 0; i < orderData.size(); i++) {
            total = total + Integer.parseInt(orderData.get(i).getQty());
            Log.e("totalNumberOfImages", "inside loop Qty : " + orderData.get(i).getQty());
        }
        Log.e("totalNumberOfImages", "Final Qty : " + total);
        return total;
    }

    private void getBasketValuesRequest() {
        // The activity's wait indicator covers this first request. sendCartListRequest then shows
        // its own dialog once this one has finished.
        mContext.showWaitIndicator(true);
        try {
            RestInterface rest = new RestAdapter.Builder()
                    .setEndpoint("https://shop.example/API/webservices").build()
                    .create(RestInterface.class);
            rest.getBasketValues(String.valueOf(SettingValue.UserId), new Callback<BasketValues>() {
                @Override
                public void success(BasketValues mBasketValues, Response response) {
                    mContext.showWaitIndicator(false);
                    if (response.getStatus() == 200) {
                        try {
                            Log.e("RESPONSE", "" + new Gson().toJson(mBasketValues));
                            lblTwo.setText("Fototiles i alt " + mBasketValues.getTotalPhotos());
                            txt_freight_value.setText("Fragt: DKK " + mBasketValues.getFreight());
                            txt_total_price.setText("Total: DKK " + mBasketValues.getTotalPrice());
                            // The order list is fetched only after the totals arrive with status
                            // 200. A failed or non-200 totals request leaves the list unloaded.
                            sendCartListRequest();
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
