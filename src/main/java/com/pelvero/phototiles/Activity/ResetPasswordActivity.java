/*
 * Asks the server to send a password reset mail for a username. Reset checks that the field is not
 * empty, shows the shared wait dialog and sends a Volley GET through the AppController queue. The
 * JSON reply's text field picks a toast, and ResetPasswordSend also closes the screen. Every reply
 * or error ends by dismissing the dialog.
 */
package com.pelvero.phototiles.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.Api;
import com.pelvero.phototiles.Utils.AppController;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.common.BaseActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText txtUsername;
    TextView btnReset, btnBack;
    Context con;
    ProgressDialog dialog;
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        con = this;
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        // One non-cancelable dialog is built here and reused for every request, so it exists
        // before ResetPasswordApi can run.
        dialog = new ProgressDialog(con);
        dialog.setMessage("Vent venligst..");
        dialog.setCancelable(false);

        txtUsername = findViewById(R.id.txtUsername);
        btnReset = findViewById(R.id.btnReset);
        btnBack = findViewById(R.id.btnBack);

        btnReset.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnReset:
                // Only an empty field is rejected; a username made of spaces is still sent.
                if (txtUsername.getText().length() < 1) {
                    txtUsername.setError("Indtast brugnavn");
                } else {
                    ResetPasswordApi();
                }
                break;
        }
    }

    /**
     * Closes this screen: hardware back, btnBack and a sent reset mail all come here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void ResetPasswordApi() {
        dialog.show();
        // The username goes, encoded as a query value, straight after Api.resetpwd in the URL.
        String url = Api.baseurl + Api.resetpwd + Uri.encode(txtUsername.getText().toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESET", "==> " + response );

                        try {
                            JSONObject object = new JSONObject(response);
                            // getString throws JSONException when text is missing, which lands in
                            // the catch below.
                            String res = object.getString("text");

                            // Any other text value shows nothing; the dialog is just dismissed
                            // below.
                            switch (res) {
                                case "ResetPasswordSend":
                                    Toast.makeText(con, "Vi har sendt en email med et link.", Toast.LENGTH_SHORT).show();
                                    // finish() does not stop this method, so the dismiss below
                                    // still runs.
                                    onBackPressed();
                                    break;
                                case "UnknownUser":
                                    Toast.makeText(con, "Ukendt bruger", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (JSONException e) {
                            // The dismiss after the catch runs as well; a second dismiss on a
                            // closed dialog does nothing.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {

                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors only close the dialog, with no message to the
                        // user.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }) {
        };
        // Queued under the json_obj_req tag; the response callbacks run later, after this method
        // has returned.
        AppController.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
    }
}
