/*
 * Shows the order number passed in the intent beside a verification form, and switches from the
 * form layout to a success layout when told to. Every view wired in initViews reports to the
 * single onClick switch. That switch either finishes with result code 14, opens the order history,
 * checks the input field, or shows a send-code dialog built on the shared dialogBuilder.
 * messageHandler reacts to message codes by dismissing the shared progress dialog.
 * countdownHandler drives the send-code button's countdown label. onCreate must set context and
 * dialogBuilder before initViews, because the handlers and the dialog rely on both.
 */
package com.renvodor.exp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvodor.util.DialogUtils;
import com.renvodor.server.ApiService;
import com.renvodor.server.ApiServiceImpl;

import java.util.Timer;

public class SignForActivity extends AppCompatActivity implements View.OnClickListener{

    LinearLayout backLayout,stepOneLayout;
    RelativeLayout successLayout;
    EditText inputEdit;
    TextView hintView;
    TextView orderNoView;
    Button sendCodeButton,backButton,viewOrderButton;
    String extra = "";
    String orderNo = "";
    /**
     * Set in onCreate; the toasts, dialogs and the order-history intent below all use it.
     */
    Context context = null;
    AlertDialog.Builder dialogBuilder;
    private Timer countdownTimer;

    ApiService apiService = new ApiServiceImpl();
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 hides stepOneLayout and shows successLayout; 404 toasts msg.obj as text, so
            // obj must be non-null; 1 and 405 only dismiss the progress dialog; other codes are
            // ignored.
            switch (msg.what){
                case 0:
                    DialogUtils.dismissProgress();
                    stepOneLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    break;
                case 404:
                    DialogUtils.dismissProgress();
                    String error = msg.obj.toString();
                    DialogUtils.showToast(context,error, Toast.LENGTH_SHORT);
                    break;
                case 1:
                case 405:
                    DialogUtils.dismissProgress();
                    break;
                default:
                    break;
            }
        }
    };
    // 验证码倒计时：0 时恢复按钮，否则显示剩余秒数
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A what of 0 ends the countdown: the button is re-enabled and countdownTimer
            // cancelled, so the timer must already exist when that message arrives. Any other
            // value is shown as the remaining count with the button disabled, e.g. what 42 shows
            // "42".
            if (msg.what == 0) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("");
                countdownTimer.cancel();
                return;
            }
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(msg.what + "");
        }
    };
    private void showProgress() {
        DialogUtils.showProgressDialog(R.string.progress_qingqiu,context);
    }

    public void initViews(){
        stepOneLayout = (LinearLayout)findViewById(R.id.ll_signfor_one);
        successLayout = (RelativeLayout) findViewById(R.id.rl_signfor_success);
        backLayout = (LinearLayout) findViewById(R.id.layout_signfor_back);
        inputEdit = (EditText)findViewById(R.id.et_signfor);
        hintView = (TextView)findViewById(R.id.tv_signfor);
        sendCodeButton = (Button)findViewById(R.id.bt_signfor_sendcode);
        orderNoView = (TextView)findViewById(R.id.tv_signfor_orderNo);
        backButton = (Button)findViewById(R.id.bt_signfor_back);
        viewOrderButton = (Button)findViewById(R.id.bt_signfor_tosee);
        // Concatenation turns a missing orderNo extra into the text "null" rather than throwing.
        orderNoView.setText(orderNo+"");
        backLayout.setOnClickListener(this);
        hintView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        viewOrderButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Both back routes return result 14, so the caller sees the same code either way.
            case R.id.layout_signfor_back://返回
                setResult(14);
                finish();
                break;
            case R.id.bt_signfor_back://返回
                setResult(14);
                finish();
                break;
            case R.id.bt_signfor_tosee:
                // Order history is started before this screen finishes, and the caller still
                // receives result 14.
                Intent intent=new Intent(context, OrderHistoryActivity_.class);
                startActivity(intent);
                setResult(14);
                finish();
                break;
            case R.id.tv_signfor:
                String texts = inputEdit.getText().toString();
                // Empty input only shows a toast; non-empty input only shows the progress dialog,
                // which stays up until messageHandler gets a code that dismisses it.
                if(TextUtils.isEmpty(texts)){
                    DialogUtils.showToast(context,"",Toast.LENGTH_SHORT);
                }else {
                    DialogUtils.showProgressDialog(R.string.progress_qingqiu,context);
                }

                break;
            case R.id.bt_signfor_sendcode:
                LayoutInflater inflater = LayoutInflater.from(context);//定义一个LayoutInflater
                // The builder is reused on every tap, so each tap replaces its view and buttons
                // before a new dialog is created and shown.
                @SuppressLint("InflateParams") final View dView = inflater.inflate(R.layout.dialog_sendcode, null);
                dialogBuilder.setView(dView);
                dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming the dialog only shows the progress dialog.
                        showProgress();
                    }
                }).setNegativeButton("",null).create().show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_signfor);
        context = this;
        // The builder needs context, so it is created after context is set and before initViews
        // wires the send-code button.
        dialogBuilder = new AlertDialog.Builder(context);
        Intent intent = getIntent();
        extra = intent.getStringExtra("");
        // orderNo must be read before initViews, which writes it into orderNoView.
        orderNo = intent.getStringExtra("orderNo");
        initViews();
    }
}
