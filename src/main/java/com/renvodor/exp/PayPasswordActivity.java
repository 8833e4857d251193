/*
 * Lets the user set a six-digit payment password or, once one exists, reset it by also entering
 * the old one. SessionStore's pay-password flag chooses the mode. When it is "1", initViews
 * relabels the title and shows the old-password row, and submit calls resetPayPassword instead of
 * setPayPassword. The submit handler validates the inputs and the chosen method calls ApiService.
 * Its callback posts a Message to handler, which shows the outcome and, on success, stores flag
 * "1" and closes the screen.
 */
package com.renvodor.exp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvodor.util.DialogUtils;
import com.renvodor.util.UserSession;
import com.renvodor.base.ApiResponse;
import com.renvodor.server.ApiCallbacks;
import com.renvodor.server.ApiService;
import com.renvodor.server.ApiServiceImpl;
import com.renvodor.server.RequestClient;
import com.renvodor.server.SessionStore;

public class PayPasswordActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; handler and the submit checks use it to show dialogs.
     */
    Context context = null;
    ApiService passwordApi = new ApiServiceImpl();
    UserSession userSession = null;
    TextView titleView;
    LinearLayout oldPasswordLayout;
    View oldPasswordDivider;
    EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    LinearLayout backLayout;
    TextView submitView;
    /**
     * Obtained in onCreate and passed to each API call.
     */
    RequestClient requestHelper;

    /**
     * Created during activity construction on the main thread, so handleMessage runs there. The
     * API callbacks send it messages instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            // Message codes are 0 after a successful set, 1 after a successful reset, and 404 with
            // the server's message in obj; any other code is ignored.
            switch (msg.what) {
                case 0:
                    // Recording flag "1" makes the next opening of this screen start in reset
                    // mode.
                    SessionStore.setPayPasswordFlag("1");
                    DialogUtils.showMessage(context, "支付密码设置成功", 0);
                    onBackPressed();
                    finish();
                    break;
                case 1:
                    SessionStore.setPayPasswordFlag("1");
                    DialogUtils.showMessage(context, "支付密码重置成功", 0);
                    onBackPressed();
                    finish();
                    break;
                case 404:
                    String message = msg.obj.toString();
                    DialogUtils.showMessage(context, message, 0);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Takes the user id from MainActivity_.userId, while resetPayPassword reads it from
     * userSession.
     */
    private void setPayPassword(String newPassword) {

        passwordApi.setPayPassword(MainActivity_.userId,newPassword,MainActivity_.timeStr,SessionStore.getToken(),requestHelper, new ApiCallbacks.ResultCallback() {
            @Override
            public void onResult(int code, ApiResponse result) {
                Message msg;

                // Code 0 means success. Any other code, for example 2, is turned into message 404
                // carrying result's message text.
                if (code == 0) {
                    msg = handler.obtainMessage(0);
                } else {
                    String error = result.getMessage();
                    msg = handler.obtainMessage(404, error);
                }
                handler.sendMessage(msg);
            }
        });
    }

    private void resetPayPassword(String oldPassword, String newPassword) {

        passwordApi.resetPayPassword(userSession.getUserId(), oldPassword, newPassword,MainActivity_.timeStr,SessionStore.getToken(),requestHelper, new ApiCallbacks.ResultCallback() {
            @Override
            public void onResult(int code, ApiResponse result) {
                Message msg;

                if (code == 0) {
                    // Uses code 1 rather than 0 so that handler shows the reset wording.
                    msg = handler.obtainMessage(1);

                } else {
                    String error = result.getMessage();
                    msg = handler.obtainMessage(404, error);
                }
                handler.sendMessage(msg);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The layout is set before initViews, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.todayaccumulative_paypassword);
        context = this;
        requestHelper=RequestClient.getInstance(context);

        userSession = new UserSession(context);
        // The session and request client are ready before initViews attaches the submit handler
        // that uses them.
        userSession.load(context);
        initViews();
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_paypsw_title);
        oldPasswordLayout = (LinearLayout) findViewById(R.id.ll_paypsw_old);
        oldPasswordDivider = findViewById(R.id.viewold);

        // In set mode the old-password row keeps the visibility the layout gives it. The submit
        // handler later tests that visibility to decide whether to read the old password.
        if (SessionStore.getPayPasswordFlag().equals("1")) {
            titleView.setText("重置支付密码");
            oldPasswordLayout.setVisibility(View.VISIBLE);
            oldPasswordDivider.setVisibility(View.VISIBLE);
        }

        oldPasswordInput = (EditText) findViewById(R.id.et_oldpassword);
        backLayout = (LinearLayout) findViewById(R.id.layout_paypassword_back);
        submitView = (TextView) findViewById(R.id.tv_paypassword_tijiao);
        newPasswordInput = (EditText) findViewById(R.id.et_newpassword);
        confirmPasswordInput = (EditText) findViewById(R.id.et_surepassword);

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Stays null in set mode, where only setPayPassword is called.
                String oldPassword = null;
                String msg = "";

                // The old password is checked for emptiness and a length of 6 before the new one
                // is read.
                if (oldPasswordLayout.getVisibility() == View.VISIBLE) {

                    oldPassword = oldPasswordInput.getText().toString();

                    if (TextUtils.isEmpty(oldPassword)) {
                        msg = "请输入原密码";
                        DialogUtils.showMessage(context, msg, 0);
                        return;
                    } else if (oldPassword.length() != 6) {
                        msg = "请输入6位数字密码";
                        DialogUtils.showMessage(context, msg, 0);
                        return;
                    }
                }
                // Each failing check below only sets msg, and the single showMessage at the end
                // reports it. For example, "12a456" passes the length test but fails isDigitsOnly,
                // while "12345" fails the length test.
                String newPassword = newPasswordInput.getText().toString();

                if (TextUtils.isEmpty(newPassword)) {
                    msg = "请输入密码";
                } else if (newPassword.length() == 6) {
                    if (!TextUtils.isDigitsOnly(newPassword)) {
                        msg = "请输入6位纯数字密码";
                    } else {

                        String confirmPassword = confirmPasswordInput.getText().toString();
                        if (TextUtils.isEmpty(confirmPassword)) {
                            msg = "请再次输入密码";
                        } else if (confirmPassword.length() != 6) {
                            msg = "请输入6位数字密码";
                        } else if (!TextUtils.isDigitsOnly(confirmPassword)) {
                            msg = "请输入6位纯数字密码";
                        } else {
                            if (newPassword.equals(confirmPassword)) {
                                // The mode is read again from the flag here, not from the row's
                                // visibility.
                                if (SessionStore.getPayPasswordFlag().equals("1")) {

                                    resetPayPassword(oldPassword, newPassword);

                                } else {

                                    setPayPassword(newPassword);
                                }
                                // Returning skips the final showMessage, so no dialog appears
                                // until the callback reports back through handler.
                                return;
                            } else {
                                msg = "两次输入密码不一致";
                            }
                        }
                    }
                } else {
                    msg = "请输入6位数字密码";
                }

                DialogUtils.showMessage(context, msg, 0);

            }
        });
    }

}
