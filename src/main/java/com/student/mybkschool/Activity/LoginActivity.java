/*
 * Sign-in runs from the form's button to login, which posts the typed user name and password with
 * the device's ANDROID_ID. The answer either shows error_msg in a toast or takes the saving path.
 * On that path the preferences must be written before NotificationSave runs, because it reads its
 * parameters back from them instead of taking arguments. Fields set in initView exist only when
 * the form was built, and only the form's button reaches login.
 */
package com.student.mybkschool.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.student.mybkschool.R;
import com.student.mybkschool.Utils.Utility;
import com.student.mybkschool.Utils.WebServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. Signs the parent in, saves GeneratedId, Token, DeviceId and SchoolName, registers
 * the device for notifications and opens MainActivity. A saved GeneratedId skips the form.
 */
public class LoginActivity extends AppCompatActivity {
    EditText edtUserName, edtPassword;
    Button btnLogin;
    /**
     * Read from Settings.Secure in initView, sent with the login and saved as DeviceId, so later
     * requests name the same device.
     */
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty GeneratedId means no login has succeeded yet. Any other value returns before
        // setContentView, so on that path initView never runs and the views and deviceId stay
        // null.
        if (!Utility.getPreferenceData(LoginActivity.this, "GeneratedId").equals("")) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        initView();
        actionView();
    }

    private void initView() {
        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void actionView() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the dialog cannot be cancelled and offers only Retry. Retry logs in
                // only if the network is back by then; otherwise the dialog just closes and the
                // button must be tapped again.
                if (Utility.isNetworkConnected(LoginActivity.this)) {
                    login();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
                    alert.setTitle("");
                    alert.setCancelable(false);
                    alert.setMessage("No Internet Connection , Please Check Internet Connection");
                    alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (Utility.isNetworkConnected(LoginActivity.this)) {
                                login();
                            }
                        }
                    });
                    alert.show();
                }
            }
        });
    }

    private void openMain() {
        // A notification's data, click_action among it, goes on to MainActivity.
        startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtras(getIntent()));
        // Finishing takes the login screen off the back stack, so Back from MainActivity leaves
        // the app instead of showing the form.
        finish();
    }

    /** Login API ***/
    public void login() {
        // The dialog stays up until one of the two listeners below dismisses it.
        Utility.showProgressDialog(LoginActivity.this, "Please Wait");
        RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
        // Volley asks getParams for the form body when it sends the request, so the field text is
        // read at that moment.
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebServices.Login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utility.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // IsSuccess is compared as text, so only the exact string true counts as
                    // success; anything else goes to the error_msg toast.
                    if (jsonObject.getString("IsSuccess").equals("true")) {
                        Utility.savePreferenceData(getApplicationContext(), "GeneratedId", jsonObject.getString("GeneratedId"));
                        Utility.savePreferenceData(getApplicationContext(), "Token", jsonObject.getString("Token"));
                        Utility.savePreferenceData(getApplicationContext(), "DeviceId", deviceId);
                        Utility.savePreferenceData(getApplicationContext(), "SchoolName", jsonObject.getString("SchoolName"));
                        // Called after the four saves because its getParams reads GeneratedId,
                        // Token and DeviceId back from preferences.
                        NotificationSave();
                        openMain();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object, or one missing a key, ends up here. The
                    // progress dialog is already dismissed and the user sees no message.
                    e.printStackTrace();
                    Log.e("mybkschool-->", "catch error-->" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.dismissProgressDialog();
                Toast.makeText(LoginActivity.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserName", edtUserName.getText().toString());
                params.put("Password", edtPassword.getText().toString());
                params.put("DeviceId", deviceId);
                return params;
            }
        };
        requestQueue.add(strRequest);
    }

    /*** Save Notification API Call, the twin of MainActivity.NotificationDelete ***/
    public void NotificationSave() {
        // The application context keeps this request independent of the activity that openMain
        // finishes right after the call. The answer body is ignored and failures only reach the
        // log.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebServices.NotificationSave, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("mybkschool-->", "e-->" + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("GeneratedId", Utility.getPreferenceData(getApplicationContext(), "GeneratedId"));
                params.put("Token", Utility.getPreferenceData(getApplicationContext(), "Token"));
                params.put("DeviceId", Utility.getPreferenceData(getApplicationContext(), "DeviceId"));
                return params;
            }
        };
        requestQueue.add(strRequest);
    }
}
