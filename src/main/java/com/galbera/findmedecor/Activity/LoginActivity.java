/*
 * Sends the typed email and password as a POST through the pre-login HTTP client. It acts on the
 * JSON answer's "success" flag. A true flag stores the token, user uuid and email, then returns
 * RESULT_OK to the screen that started it for request 2003. A false flag keeps the screen open
 * with the server's message. The forgotten-password link opens a dialog and does not touch the
 * sign-in request.
 */
package com.galbera.findmedecor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galbera.findmedecor.Fragments.ForgetPasswordFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in with email and password. On success the login is stored through Utils and
 * RESULT_OK is returned; a refusal shows the backend's message and the screen stays.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText emailInput;
    EditText passwordInput;
    Button loginButton;
    TextView forgotPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailInput = (EditText) findViewById(R.id.input_login_email);
        passwordInput = (EditText) findViewById(R.id.input_login_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgotPasswordText = (TextView) findViewById(R.id.forgot_password_text);
        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The fields are sent as typed, empty strings included. No check runs before the
                // request, so the server decides whether the values are valid.
                login(emailInput.getText().toString(), passwordInput.getText().toString());
                break;
            case R.id.forgot_password_text:
                new ForgetPasswordFragment().show(getSupportFragmentManager(), "forget_password");
                break;
        }
    }

    private void login(String email, String password) {
        AsyncHttpClient client = Utils.BeforeLoginHTTPClient(this);
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        // The post is asynchronous, so onClick returns at once. The handler runs later on the main
        // thread that made the call, which lets it show toasts and finish the activity.
        client.post(this, "https://app-server.example/api/v1/users/sign_in.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A missing field makes getX throw JSONException, and the catch only prints
                    // the trace. The values are stored in order, so a missing user_uuid leaves the
                    // token stored without a uuid. HomeActivity checks both values for exactly
                    // that case.
                    if (response.getBoolean("success")) {
                        Utils.set_auth_token(LoginActivity.this, response.getString("auth_token"));
                        Utils.set_user_uuid(LoginActivity.this, response.getString("user_uuid"));
                        Utils.set_user_emailId(LoginActivity.this, response.getString("email"));
                        // setResult must come before finish so the caller's onActivityResult sees
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // A failed request only logs the body, which String.valueOf turns into "null" when
                // absent. The screen stays open, so the user can tap again.
                Log.d("error", String.valueOf(res));
            }
        });
    }
}
