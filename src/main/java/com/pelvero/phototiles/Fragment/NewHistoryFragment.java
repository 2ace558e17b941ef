/*
 * Shows the signed-in user's order history as an expandable list with one section per order date.
 * When the view is created it binds to the host DashBoardActivity, checks connectivity once and
 * loads the stored settings into SettingValue's static fields. It then builds a
 * SectionedExpandableLayoutHelper over the RecyclerView and, if online, posts the user id as JSON
 * to the order-history service. The text field of the reply picks the outcome: either one section
 * per order, filled with that order's lines, or an empty-state message or toast. Tapping an order
 * line stores it in a static field on BaseActivity, marks the edit source as "history" and opens
 * PhotoEditingActivity.
 */
package com.pelvero.phototiles.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.Activity.PhotoEditingActivity;
import com.pelvero.phototiles.ExpandableGrid.ItemClickListener;
import com.pelvero.phototiles.ExpandableGrid.Order;
import com.pelvero.phototiles.ExpandableGrid.OrderHistory;
import com.pelvero.phototiles.ExpandableGrid.Orderline;
import com.pelvero.phototiles.ExpandableGrid.SectionedExpandableLayoutHelper;
import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.InternetStatus;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.common.BaseActivity;
import com.pelvero.phototiles.restinterface.RestInterface;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Registers itself with the section helper as its ItemClickListener, so taps on the list's rows
 * come back to the two itemClicked methods.
 */
public class NewHistoryFragment extends Fragment implements ItemClickListener {

    DashBoardActivity con;
    SettingValue settingValue;
    ProgressDialog dialog;
    boolean isInternet;
    TextView txtNoOrder;
    RecyclerView list_order_history;

    /**
     * Replaced by the server's order list on a ValidOrders reply; it starts empty so nothing
     * breaks before the reply arrives.
     */
    ArrayList<Order> orderData = new ArrayList<>();
    ArrayList<Orderline> orderItemData = new ArrayList<>();
    SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The host must be a DashBoardActivity, or this cast throws ClassCastException.
        con = (DashBoardActivity) getActivity();
        InternetStatus internetStatus = new InternetStatus();
        // Connectivity is checked only here; when offline no request is made and the list stays
        // empty until the view is created again.
        isInternet = internetStatus.isInternetOn(con);
        settingValue = SettingValue.getInstance(con);
        // This must run before orderlistApi, because the request body reads the static
        // SettingValue.UserId that this call fills in.
        settingValue.loadSettingValue();
        dialog = new ProgressDialog(con);
        dialog.setMessage("Vent venligst..");
        dialog.setCancelable(false);

        list_order_history = v.findViewById(R.id.list_order_history);
        // The helper owns the adapter for list_order_history, and sections added to it later
        // appear only after notifyDataSetChanged.
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(con, list_order_history, this, 3);
        txtNoOrder = v.findViewById(R.id.txtNoOrder);

        if (isInternet) {
            orderlistApi();
        } else {
            Toast.makeText(con, "Ingen internetforbindelse", Toast.LENGTH_LONG).show();
        }
    }

    private void orderlistApi() {
        // Every exit closes this dialog: the success callback, the failure callback and the
        // encoding catch each dismiss it.
        dialog = new ProgressDialog(con);
        dialog.setMessage("Vent venligst..");
        dialog.setCancelable(false);
        dialog.show();
        String userid = "";
        try {
            RestInterface mapiInterface = new RestAdapter.Builder().setEndpoint("https://api.shop.example/API/webservices")
                    .build().create(RestInterface.class);

            Log.e("settingValue.UserId", "==> " + SettingValue.UserId);
            // The value comes from loadSettingValue, which uses 1 when no UserId was ever saved.
            userid = String.valueOf(SettingValue.UserId);
            // The body is built by string concatenation, with the id quoted as a string; UserId 42
            // gives {"userid":"42"}.
            String jsonStr = "{\"userid\":\"" + userid + "\"}";
            // The request runs asynchronously, so this method returns while the dialog is still
            // showing and the result is handled in the callback below.
            mapiInterface.orderHistoryRequest(new TypedByteArray("application/json", jsonStr.getBytes("UTF-8")), new Callback<OrderHistory>() {
                @Override
                public void success(OrderHistory orderHistory, Response response) {
                    if (dialog != null) dialog.dismiss();

                    // Only HTTP 200 is handled; any other status that reaches success just closes
                    // the dialog and shows nothing.
                    if (response.getStatus() == 200) {
                        try {
                            Log.e("O_HITORY_RESPONSE---", "" + new Gson().toJson(orderHistory));
                            // The server's text value picks the outcome; a value that matches no
                            // case leaves the screen unchanged.
                            switch (orderHistory.getText()) {
                                case "ValidOrders"://Success
                                    orderData = orderHistory.getOrders();
                                    Log.e("orderData.size", "" + orderData.size());
                                    for (int mainPos = 0; mainPos < orderData.size(); mainPos++) {
                                        // Each order gets a new list, so no two sections share one
                                        // list; an order whose orderlines is null gets an empty
                                        // section.
                                        orderItemData = new ArrayList<>();
                                        String sectionName= orderData.get(mainPos).getOrderDate();
                                        if(orderData.get(mainPos).getOrderlines() != null){
                                            orderItemData = orderData.get(mainPos).getOrderlines();
                                        }
                                        // Sections are added in the order the server sends them,
                                        // titled with the order date.
                                        sectionedExpandableLayoutHelper.addSection(sectionName,orderItemData);
                                    }
                                    // The list is refreshed once, after every section has been
                                    // added.
                                    sectionedExpandableLayoutHelper.notifyDataSetChanged();
                                    break;
                                case "NoOrderEntry":
                                    // In this case the list is hidden and only the message is
                                    // shown.
                                    txtNoOrder.setText("Du har ingen billeder i kurven");
                                    txtNoOrder.setVisibility(View.VISIBLE);
                                    list_order_history.setVisibility(View.GONE);
                                    break;
                                case "UnknownUser":
                                    Toast.makeText(con, "Ukendt bruger", Toast.LENGTH_SHORT).show();
                                    break;
                                // This Danish server text is matched exactly as sent.
                                case "Du har ingen ordrer":
                                    Toast.makeText(con, "Ingen ordrer", Toast.LENGTH_SHORT).show();
                                    txtNoOrder.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (dialog != null) dialog.dismiss();
                    Log.e("ERROR", "" + error.getMessage());
                    Toast.makeText(con, "Noget gik galt. Prøv igen senere", Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void itemClicked(Orderline orderline) {
        // The chosen line is handed to the next screen through a static field, which must be set
        // before the activity starts.
        BaseActivity.mOrderlineHistory = orderline;
        Log.e("getImageprintsize", "getImageprintsize : " + BaseActivity.mOrderlineHistory.getImageprintsize());
        // Marks where the edit came from, in place of the "gallery" default in SettingValue.
        SettingValue.isEditFrom = "history";
       startActivity(new Intent(getActivity(), PhotoEditingActivity.class));
    }

    /**
     * Taps on a whole order are ignored; only order lines open the editor.
     */
    @Override
    public void itemClicked(Order order) {
    }
}
