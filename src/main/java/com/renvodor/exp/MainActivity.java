/*
 * Runs the app's main order-taking screen: a two-page pager with a tab bar, a listening on/off
 * toggle, order pop-ups, spoken prompts, a self-update flow and sharing of a combined image.
 * Order-API callbacks and the download thread post message codes to one handler, which turns them
 * into toasts, dialogs or a pager rebuild. Location fixes, order broadcasts and speech events feed
 * showOrderDialog and the public static location fields. Receivers, the location client and the
 * network service are started in onCreate or onResume and released in onDestroy, so each
 * registration there has a matching teardown.
 */
package com.renvodor.exp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.renvodor.fragment.HomeFragment;
import com.renvodor.fragment.MyFragment;
import com.renvodor.fragment.SpeechListenerHost;
import com.renvodor.adapter.CustomViewpager;
import com.renvodor.adapter.OrderDialog;
import com.renvodor.utils.DialogUtils;
import com.renvodor.utils.JsonUtils;
import com.renvodor.utils.UserSession;
import com.renvodor.base.ApiResponse;
import com.renvodor.base.FileDownloader;
import com.renvodor.base.OrderInfo;
import com.renvodor.base.UpdateInfo;
import com.renvodor.server.ApiCallbacks;
import com.renvodor.server.ApiService;
import com.renvodor.server.ApiServiceImpl;
import com.renvodor.server.NetworkChangeServiece;
import com.renvodor.server.RequestClient;
import com.renvodor.server.SessionStore;
import com.example.jpushdemo.StringUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the click, location and speech callbacks itself, so listeners are registered with
 * this and told apart by view id or event id.
 */
public class MainActivity extends com.g.a.b.a.a_2 implements View.OnClickListener, AMapLocationListener,
        SpeechListenerHost.SpeechEventListener {

    /**
     * Seeded from the launching intent's Lat and Lng extras (0 when absent), then overwritten by
     * each successful location fix; a failed fix leaves both coordinates unchanged.
     */
    public static double longitude = 0;
    public static double latitude = 0;
    /**
     * Null until the first successful fix; failed fixes do not reset it.
     */
    public static String adCode;
    /**
     * Province, city and address fall back to fixed values whenever a fix is null or reports an
     * error.
     */
    public static String province = "";
    public static String city = "";
    public static String aoiName = "";
    public static String address = "";
    /**
     * Copied once from UserSession in onCreate; the API calls below read
     * accountManager.getUserId() directly.
     */
    public static String userId = "";
    /**
     * Taken from the launching intent; it also becomes the push alias and is sent with the update
     * check.
     */
    public static String timeStr = "";
    public static String userName = "";
    public static boolean paused;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so it is null
     * once this screen is destroyed.
     */
    public static AppCompatActivity activity;
    /**
     * Filled by the update-check handler and read later on the download thread.
     */
    String apkUrl;
    String updateMessage;
    /**
     * Written by the download thread and read again by onActivityResult when the user returns from
     * the install-permission settings page.
     */
    File apkFile;
    /**
     * The four panels of the guide dialog, found in showGuideDialog and toggled by onClick.
     */
    RelativeLayout rlYindaoOne, rlYindaoTwo, rlYindaoThree, rlYindaoFour;
    ImageView homeTabIcon;
    TextView homeTabText;
    ImageView myTabIcon;
    TextView myTabText;
    CustomViewpager viewPager;
    ImageView statusIcon;
    TextView statusText;
    RelativeLayout statusLayout;
    /**
     * Replaced by a new Dialog on each showManualDialog call; onClick null-checks it before
     * dismissing.
     */
    Dialog manualDialog;
    private int versionCode;
    private List<Fragment> fragments = new ArrayList<>();
    private RequestClient requestClient;
    private HomeFragment homeFragment;
    private MyFragment myFragment;
    private MainPagerAdapter pagerAdapter;
    private MessageReceiver messageReceiver;
    private SpeechSynthesizer speechSynthesizer;
    /**
     * Also serves as the listening flag: non-null while the status icon animates, reset to null
     * when the user stops work. onViewClicked and onSpeechEvent branch on it.
     */
    Animation tipAnimation = null;
    Context appContext = null;
    UserSession accountManager = null;
    /**
     * Static and assigned in onCreate; getPref checks it for null.
     */
    static SharedPreferences prefs;
    /**
     * Holds the isPayPassword extra; null when the intent lacks it.
     */
    String payPassword = "";


    /**
     * Sets up everything in launch order: intent extras, receivers, session, push alias, location,
     * network receiver and speech engine.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (f() != null) f().b();
        // Must run before putPref or getPref are used from anywhere.
        prefs = getSharedPreferences("Person", Context.MODE_PRIVATE);
        appContext = this;
        Intent intent = getIntent();
        timeStr = intent.getStringExtra("timeStr");
        payPassword = intent.getStringExtra("isPayPassword");
        latitude = intent.getDoubleExtra("Lat",0);
        longitude = intent.getDoubleExtra("Lng",0);
        // Only a non-null extra overwrites the stored pay password, so a launch without it keeps
        // the earlier value.
        if (payPassword != null) {
            SessionStore.setPayPassword(payPassword);
        }
        activity = this;
        // Both receivers registered here are unregistered in onDestroy.
        registerMessageReceiver();
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        accountManager = new UserSession(appContext);
        accountManager.load(appContext);
        userId = accountManager.getUserId();
        userName = accountManager.getUserName();
        requestClient = new RequestClient(this);
        // The alias is timeStr, which is null when the extra is absent.
        JPushInterface.requestPermission(appContext);
        JPushInterface.setAlias(appContext, timeStr,null);
        startLocation();
        // Listens for the NetworkChangeServiece action string; MyReceiver acts on its Restart and
        // exp extras.
        networkReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvodor.server.NetworkChangeServiece");
        registerReceiver(networkReceiver, filter);
        // Cloud synthesis with fixed voice, speed and volume; initListener reports a non-zero init
        // code.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(appContext, initListener);
        speechSynthesizer.setParameter("engine_type", "cloud");
        speechSynthesizer.setParameter("voice_name", "catherine");
        speechSynthesizer.setParameter("speed", "50");
        speechSynthesizer.setParameter("volume", "80");
    }
    /**
     * Returns a new ARGB_8888 bitmap the size of bitmap1 with bitmap2 drawn centred horizontally,
     * 10 px from the top, or null if either input is null. For a 720x1280 base and a 200x100
     * overlay, x = (720 - 200) / 2 = 260 and y = 10; an overlay wider than the base gets a
     * negative x and is clipped on both sides.
     */
    private Bitmap overlayBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        if (bitmap1 == null || bitmap2 == null) {
            return null;
        }
        int w = bitmap1.getWidth();    // 获取底图的宽
        int h = bitmap1.getHeight();   // 获取底图的高
        int ww = bitmap2.getWidth();   // 获取水印图的宽
        int wh = bitmap2.getHeight();   // 获取水印图的高
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);   //用底图的尺寸创建新图
        Canvas canvas = new Canvas(newb);   // 创建一个 canvas 画布
        canvas.drawBitmap(bitmap1, 0, 0, null);   // 画底图
        canvas.drawBitmap(bitmap2, (w - ww) / 2, 10, null);  // 画水印图
        canvas.save(Canvas.ALL_SAVE_FLAG);   // 设置保存
        canvas.restore();
        return newb;
    }
    /**
     * Shows at most one order dialog: while one is still showing it returns at once, so an order
     * arriving then is not shown. Type "0" picks the dialog_shishi layout and dialog type 0, "1"
     * picks dialog_yuyue and type 1, and any other non-null value picks dialog_yicheng and type 2;
     * a null type shows nothing. For types 0 and 1 the prefixed text is also stored on orderInfo
     * through setTimeLabel, while type 2 stores the text unchanged.
     */
    private void showOrderDialog(OrderInfo orderInfo, String timeText) {
        if (orderDialog != null && orderDialog.isShowing()) {
            return;
        }
        //判断到底是实时的，还是预约的，还是已抢的
        if (orderInfo.getOrderType() != null) {
            if (orderInfo.getOrderType().equals("0")) {
                orderDialog = new OrderDialog(appContext, R.layout.dialog_shishi);
                orderDialog.setDialogType(0);
                orderDialog.setOrderInfo(orderInfo);
                orderDialog.setTimeText("实时:" + timeText);
                timeText = "实时:" + timeText;
            } else if (!orderInfo.getOrderType().equals("1")) {
                orderDialog = new OrderDialog(appContext, R.layout.dialog_yicheng);
                orderDialog.setDialogType(2);
                orderDialog.setOrderInfo(orderInfo);
                orderDialog.setTimeText(timeText);
            } else {
                orderDialog = new OrderDialog(appContext, R.layout.dialog_yuyue);
                orderDialog.setDialogType(1);
                orderDialog.setOrderInfo(orderInfo);
                orderDialog.setTimeText("预约:" + timeText);
                timeText = "预约:" + timeText;
            }
            orderInfo.setTimeLabel(timeText);
            // The dialog gets the coordinates as they stand when it opens; later fixes do not
            // reach it.
            orderDialog.setCurrentLocation(new LatLng(latitude, longitude));
            // A grab starts the request and dismisses the dialog at once, before the server
            // replies; the outcome arrives later through handler codes 6 or 7.
            orderDialog.setOrderActionListener(new OrderDialog.OrderActionListener() {
                @Override
                public void onOrderAction(String orderId, Dialog dialog) {
                    grabOrder(orderId);
                    dialog.dismiss();
                }
            });
            orderDialog.show();
        }
    }

    /**
     * commit writes synchronously, so the caller waits until the value is on disk.
     */
    public static void putPref(String column_name, String value) {
        prefs.edit().putString(column_name, value).commit();
    }

    /**
     * While prefs is unset, that is before any onCreate has run, this returns "" rather than
     * default_value.
     */
    public static String getPref(String column_name, String default_value) {
        if (prefs == null) return "";
        return prefs.getString(column_name, default_value);
    }


    /**
     * Single dispatch point for results from API callbacks and the download thread. Created during
     * construction on the main thread, so every case runs on the main thread and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Plain text toast; msg.obj must be non-null, since toString is called on it
                // before the null check.
                case 404:
                    String str = msg.obj.toString();
                    if (str == null) {
                        return;
                    }
                    DialogUtils.showToast(MainActivity.this.appContext, str, Toast.LENGTH_SHORT);
                    break;
                // Grab succeeded: the progress dialog from grabOrder is closed and the pager is
                // rebuilt with fresh fragments.
                case msgOrderSuccess:
                    DialogUtils.dismissProgress();
                    DialogUtils.showToast(MainActivity.this.appContext, "抢单成功！", Toast.LENGTH_SHORT);
                    setupViewPager();
                    break;
                // msg.obj carries the server message passed by grabOrder's failure branch.
                case msgOrderFail:
                    DialogUtils.dismissProgress();
                    String error = msg.obj.toString();
                    DialogUtils.showToast(MainActivity.this.appContext, error, Toast.LENGTH_SHORT);
                    break;
                // msg.obj is the ApiResponse from requestUpdateInfo, whose data is parsed as
                // UpdateInfo. A non-empty apkUrl opens the update prompt; otherwise the guide is
                // shown once, guarded by the "1" flag in SessionStore.
                case msgCheckUpdate:
                    UpdateInfo updateInfo = JsonUtils.fromJson(((ApiResponse) msg.obj).getData().toString(), UpdateInfo.class);
                    apkUrl = updateInfo.getApkUrl();
                    if (apkUrl != null && !apkUrl.equals("")) {
                        updateMessage = updateInfo.getUpdateMessage();
                        showUpdateDialog();
                    } else {
                        // Setting the flag right after showing means the guide appears once, even
                        // if it is closed on its first panel.
                        if (!SessionStore.getGuideShown().equals("1")) {
                            showGuideDialog();
                            SessionStore.setGuideShown("1");
                        }
                    }

                    break;
                case msgDownloadFailed:
                    DialogUtils.showToast(MainActivity.this.appContext, "下载失败", Toast.LENGTH_SHORT);
                    break;
                // Posted by reportStatus when the server accepts a status change.
                case 5:
                    setupViewPager();
                    break;
                case msgShowTip:
                    break;
                case 0:
                    DialogUtils.showToast(appContext, "不需要更新", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
    /**
     * Shared by grab, status and update calls; each passes requestClient along with the request.
     */
    ApiService orderApi = new ApiServiceImpl();
    String pendingValue = "";
    Intent pendingIntent = null;
    OrderInfo orderInfo = null;
    DecimalFormat decimalFormat = null;
    OrderDialog orderDialog = null;
    /**
     * Registered in onCreate for close-system-dialogs broadcasts and unregistered in onDestroy.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKeyReason = "homekey";
        String recentAppsReason = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyReason)) {
                    return;
                }
                if (TextUtils.equals(reason, recentAppsReason)) {
                }
            }
        }
    };

    /**
     * Used as handler case labels, so they must stay distinct from the other handled codes 0 to 5
     * and 404.
     */
    public final int msgOrderSuccess = 6;
    public final int msgOrderFail = 7;

    /**
     * Sends the work status ("1" when listening starts, "0" when the user stops) with the user id,
     * timeStr and the version code saved by checkVersion. Only errCode 0 leads anywhere, by
     * posting code 5 to rebuild the pager; a failure produces no message.
     */
    private void reportStatus(final String status) {
        orderApi.updateWorkStatus(
                accountManager.getUserId(),
                status,
                MainActivity_.timeStr,
                SessionStore.getVersionCode(),
                requestClient,
                new ApiCallbacks.ResultCallback() {
                    @Override
                    public void onResult(int errCode, ApiResponse apiResult) {
                        if (errCode == 0) {
                            Message msg = handler.obtainMessage(5);
                            handler.sendMessage(msg);
                        }
                    }
                });

    }

    /**
     * resetTabColors runs first so only the chosen tab stays highlighted; index 0 is the home page
     * and 1 the my page, the same mapping the page listener uses.
     */
    private void switchTab(int tabIndex) {
        resetTabColors();
        viewPager.setCurrentItem(tabIndex, true);
        switch (tabIndex) {
            case 0:
                homeTabIcon.setImageResource(R.mipmap.home);
                homeTabText.setTextColor(getResources().getColor(R.color.yellow));
                break;
            case 1:
                myTabIcon.setImageResource(R.mipmap.my1);
                myTabText.setTextColor(getResources().getColor(R.color.yellow));
                break;
        }
    }

    /**
     * Shows a progress dialog that only handler codes 6 and 7 dismiss; both callback branches post
     * one of them, so the dialog closes on either outcome. On failure the server's message becomes
     * the toast text.
     */
    private void grabOrder(String orderId) {
        DialogUtils.showProgress(R.string.progress_qingqiu, appContext);
        orderApi.grabOrder(
                orderId,
                accountManager.getUserId(),
                MainActivity_.timeStr,
                SessionStore.getVersionCode(),
                requestClient,
                new ApiCallbacks.ResultCallback() {

                    @Override
                    public void onResult(int errorCode, ApiResponse apiResult) {
                        Message message;
                        if (errorCode == 0) {
                            message = handler.obtainMessage(msgOrderSuccess);
                        } else {
                            String errorInfo = apiResult.getMessage();
                            message = handler.obtainMessage(msgOrderFail, errorInfo);
                        }

                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Clicking home_layout selects page 1 and kuaijian_layout page 0.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_layout:
                switchTab(1);
                break;
            case R.id.kuaijian_layout:
                switchTab(0);
                break;
            // Toggle: while listening (tipAnimation set) it asks through the manual dialog before
            // stopping; otherwise it starts the animation and reports status "1".
            case R.id.tv_main_kaiguan:
                if (tipAnimation != null) {
                    showManualDialog();
                } else {
                    startTipAnimation();
                    reportStatus("1");
                }
                break;
        }
    }


    /**
     * Handler message codes; msgCheckUpdate and msgDownloadFailed are posted by the update flow.
     */
    private final int msgSkip = 0;
    private final int msgCheckUpdate = 1;
    private final int msgShowTip = 2;
    private final int msgSpeak = 3;
    private final int msgDownloadFailed = 4;

    /**
     * Created by startLocation; onDestroy and onSaveInstanceState call it without a null check, so
     * startLocation must have run first.
     */
    public AMapLocationClient locationClient = null;
    //定位参数
    public AMapLocationClientOption locationOption = null;

    /**
     * Loads a fresh animation on each call; assigning the field is what marks listening as on.
     */
    private void startTipAnimation() {
        tipAnimation = AnimationUtils.loadAnimation(appContext, R.anim.tip);
        LinearInterpolator lir = new LinearInterpolator();
        tipAnimation.setInterpolator(lir);
        if (tipAnimation != null) {
            statusIcon.startAnimation(tipAnimation);
            statusText.setText("听单中");
        }
    }

    /**
     * Builds a new full-width dialog each time. Its two buttons go to onClick, where the goon
     * button only closes it and the shou button stops listening; the listeners are attached after
     * show() on the already inflated view.
     */
    private void showManualDialog() {
        manualDialog = new Dialog(appContext, R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(appContext).inflate(R.layout.dialog_shougong, null);
        manualDialog.setContentView(view);//自定义布局应该在这里添加，要在dialog.show()的前面
        manualDialog.setCancelable(true);
        manualDialog.setCanceledOnTouchOutside(true);
        Window window = manualDialog.getWindow();//获得dialog的window窗口
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度充满屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度适应
        lp.alpha = 1f;//设置透明度
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        manualDialog.show();
        Button shouGongButton = (Button) view.findViewById(R.id.bt_dialogshougong_shou);
        Button goonButton = (Button) view.findViewById(R.id.bt_dialogshougong_goon);
        shouGongButton.setOnClickListener(this);
        goonButton.setOnClickListener(this);
    }

    /**
     * If reading the installed version fails, versionCode keeps its previous value (0 on first
     * use) and the update check still runs with it. The value is then stored in SessionStore,
     * where grabOrder and reportStatus read it.
     */
    private void checkVersion() {

        try {
            versionCode = getVersionCode();
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
        requestUpdateInfo();
        SessionStore.setVersionCode(String.valueOf(versionCode));
    }

    /**
     * Success hands the ApiResponse to the handler as msgCheckUpdate; failure toasts the server's
     * message directly from the callback.
     */
    private void requestUpdateInfo() {
        orderApi.checkUpdate(
                String.valueOf(versionCode),
                "1",
                MainActivity.timeStr,
                requestClient,
                new ApiCallbacks.ResultCallback() {
                    @Override
                    public void onResult(int errCode, ApiResponse apiResult) {
                        if (errCode == 0) {
                            Message msg = handler.obtainMessage(msgCheckUpdate, apiResult);
                            handler.sendMessage(msg);
                        } else {
                            DialogUtils.showToast(MainActivity.this.appContext, apiResult.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    //获取版本号
    private int getVersionCode() throws Exception {
        // Looks up a fixed package name, not getPackageName(); NameNotFoundException propagates to
        // checkVersion's catch.
        PackageInfo pInfo = appContext.getPackageManager().getPackageInfo("com.renvodor.exp", 0);
        return pInfo.versionCode;
    }

    /**
     * Downloads at once when write access is already granted. Otherwise it requests it with code
     * 0, and onRequestPermissionsResult starts the download only if the first result is granted;
     * the rationale toast appears only when the system says one should be shown.
     */
    private void ensureStoragePermission() {
        //判断平板是否有写权限
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        } else {//有权限直接下载文件
            downloadApk();
        }
    }

    /**
     * Continuous updates every 30 * 1000 = 30000 ms in battery-saving mode, with address lookup
     * and mock locations refused; each fix arrives in onLocationChanged.
     */
    private void startLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(30 * 1000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Read by onClick's guide cases, which assume showGuideDialog has created it.
     */
    Dialog tutorialDialog;

    /**
     * One layout holds four panels. Each next button hides the current panel and reveals the
     * following one, while the last button and all four cancel buttons dismiss the dialog. Outside
     * touches do not close it, but back does.
     */
    private void showGuideDialog() {
        View view = LayoutInflater.from(appContext).inflate(R.layout.dialog_yindao_one, null);
        tutorialDialog = new Dialog(appContext, R.style.Dialog_Fullscreen);
        tutorialDialog.setContentView(view);//自定义布局应该在这里添加，要在dialog.show()的前面
        tutorialDialog.setCancelable(true);
        tutorialDialog.setCanceledOnTouchOutside(false);
        Window window = tutorialDialog.getWindow();//获得dialog的window窗口
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.view_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度wrap_content
        lp.alpha = 1f;//设置透明度
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        rlYindaoOne = (RelativeLayout) view.findViewById(R.id.rl_yindao_one);
        rlYindaoTwo = (RelativeLayout) view.findViewById(R.id.rl_yindao_two);
        rlYindaoThree = (RelativeLayout) view.findViewById(R.id.rl_yindao_three);
        rlYindaoFour = (RelativeLayout) view.findViewById(R.id.rl_yindao_four);
        ImageView toNextOne = (ImageView) view.findViewById(R.id.im_dialog_ydone_tonext);
        ImageView toNextTwo = (ImageView) view.findViewById(R.id.im_dialogyd_two_tonext);
        ImageView toFour = (ImageView) view.findViewById(R.id.im_dialogyd_tofour);
        ImageView toTiyan = (ImageView) view.findViewById(R.id.im_dialogyd_totiyan);
        ImageView cancelOne = (ImageView) view.findViewById(R.id.im_yindao_once_cancel);
        ImageView cancelTwo = (ImageView) view.findViewById(R.id.im_yindao_two_cancel);
        ImageView cancelThree = (ImageView) view.findViewById(R.id.im_yindao_three_cancel);
        ImageView cancelFour = (ImageView) view.findViewById(R.id.im_yindao_four_cancel);
        // All eight images route to onClick, which tells them apart by view id.
        toNextOne.setOnClickListener(this);
        toNextTwo.setOnClickListener(this);
        toFour.setOnClickListener(this);
        toTiyan.setOnClickListener(this);
        cancelOne.setOnClickListener(this);
        cancelTwo.setOnClickListener(this);
        cancelThree.setOnClickListener(this);
        cancelFour.setOnClickListener(this);
        tutorialDialog.show();
    }


    /**
     * Event 1 carries order JSON shown as a dialog, 2 rebuilds the pager, 3 starts the listening
     * animation only if it is not already running, and 10 or 11 speak the text unless speech is
     * muted.
     */
    @Override
    public void onSpeechEvent(int id, String json, String text) {
        if (id == 1) {
            OrderInfo orderInfo = JsonUtils.fromJson(json, OrderInfo.class);
            showOrderDialog(orderInfo, text);
        } else if (id == 2) {
            setupViewPager();
        } else if (id == 3) {
            if (tipAnimation == null) {
                startTipAnimation();
            }
        } else if (id == 11 || id == 10) {
            if (!DialogUtils.isSpeechMuted(appContext)) {
                speechSynthesizer.startSpeaking(text, synthesizerListener);
            }
        }
    }

    protected void installApk(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // "com.renvodor.exp.fileprovider"即是在清单文件中配置的authorities
            data = FileProvider.getUriForFile(appContext, "com.renvodor.exp.fileprovider", apkFile);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below N the plain file Uri is passed as is.
            data = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        appContext.startActivity(intent);

    }

    /**
     * Runs on every resource lookup, including each tab colour change, and resets the shared
     * Resources configuration each time.
     */
    public Resources getResources() {//always use the default configuration so system font scaling does not apply
        Resources res = super.getResources();
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Re-runs the update check, then rebuilds the pager with fresh fragments.
     */
    void reload() {
        this.checkVersion();
        this.setupViewPager();
    }

    /**
     * Creates new fragments on each call and refills the fragments list, which the adapter holds
     * by reference.
     */
    private void setupViewPager() {
        this.homeFragment = new HomeFragment();
        this.myFragment = new MyFragment();
        this.fragments.clear();
        this.fragments.add(this.homeFragment);
        this.fragments.add(this.myFragment);
        this.pagerAdapter = new MainPagerAdapter(this.e(), this.fragments);
        // A limit of 2 keeps both pages alive when the user swipes.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Runs before the page listener is attached, so it does not recolor the tabs.
        this.viewPager.setCurrentItem(0);
        this.viewPager.setOnPageChangeListener(new ViewPager.f() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Position 0 highlights the home tab, 1 the my tab.
            @Override
            public void a(int position) {
                resetTabColors();
                switch (position) {
                    case 0:
                        homeTabIcon.setImageResource(R.mipmap.home);
                        homeTabText.setTextColor(getResources().getColor(R.color.yellow));
                        break;
                    case 1:
                        myTabIcon.setImageResource(R.mipmap.my1);
                        myTabText.setTextColor(getResources().getColor(R.color.yellow));
                        break;
                }
            }

            @Override
            public void b(int w) {

            }
        });
    }

    /**
     * Puts both tabs in their unselected icon and colour; callers then highlight one.
     */
    public void resetTabColors() {
        myTabIcon.setImageResource(R.mipmap.my);
        myTabText.setTextColor(getResources().getColor(R.color.main_title));
        homeTabIcon.setImageResource(R.mipmap.home1);
        homeTabText.setTextColor(getResources().getColor(R.color.main_title));
    }

    /**
     * Cannot be cancelled by back or outside touches: confirm checks storage permission and
     * downloads, while ignore only closes the prompt and does not show the guide.
     */
    protected void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("版本升级");
        builder.setMessage(updateMessage);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //判断文件读写权限
                        ensureStoragePermission();
                    }
                });
        builder.setNegativeButton("忽略", null);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * On O and later it first tells the user to allow installing unknown apps. The download runs
     * on a new thread behind a non-cancelable progress dialog.
     */
    protected void downloadApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DialogUtils.showToast(appContext, "请在手机设置里面找到“安装未知应用”，对云途跑腿选择允许安装应用", Toast.LENGTH_LONG);
        }
        final ProgressDialog progressDialog = new ProgressDialog(appContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("下载中");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Every failure, including a package or signature mismatch thrown as IOException, takes
        // the same path: dismiss progress, post msgDownloadFailed and pass the exception on.
        Thread downLoadThread = new Thread() {
            @Override
            public void run() {
                try {
                    apkFile = FileDownloader.download(apkUrl, progressDialog);
                    if (!isSignedAsThisApp(apkFile)) {
                        throw new IOException("apk package or signature mismatch");
                    }
                    // After a 3000 ms pause, checkInstallPermission runs on this background
                    // thread.
                    sleep(3000);
                    checkInstallPermission(apkFile);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Message msg = new Message();
                    msg.what = msgDownloadFailed;
                    handler.sendMessage(msg);
                    com.google.a.a.a.a.a.a_2.a(e);
                }
            }
        };
        downLoadThread.start();
    }

    /**
     * Accepts the archive only if it parses, carries at least one signature and has this app's
     * package name. Any failure, including the lookup of the app's own package, yields false.
     */
    private boolean isSignedAsThisApp(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so count and order of signatures must
            // match the installed app exactly.
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Below O it installs directly. From O, without the install-unknown-apps right it opens that
     * settings page for this package with request code 2, and onActivityResult installs apkFile if
     * the right is granted on return.
     */
    private void checkInstallPermission(File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallRight;
            hasInstallRight = getPackageManager().canRequestPackageInstalls();
            if (hasInstallRight) {
                //有安装应用的权限
                installApk(apkFile);
            } else {
                //没有权限，去设置里允许安装未知应用，返回后在onActivityResult里安装
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getPackageName())), 2);
            }
        } else {
            installApk(apkFile);
        }
    }


    /**
     * b() returns the size of the held list and a(position) its element at that index.
     */
    public class MainPagerAdapter extends android.support.v4.app.p {
        List<Fragment> fragmentList = new ArrayList<>();

        /**
         * Keeps the caller's list itself, not a copy, so changes setupViewPager makes to fragments
         * are seen here.
         */
        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int b() {
            return fragmentList.size();
        }

        @Override
        public Fragment a(int position) {
            return fragmentList.get(position);
        }
    }

    /**
     * Filters for the push message action at SYSTEM_HIGH_PRIORITY; unregistered in onDestroy.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority matters only for ordered broadcasts; for normal ones it has no effect.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        registerReceiver(messageReceiver, filter);
    }

    /**
     * Handles the manual-dialog buttons and the guide-dialog buttons, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Goon only closes the dialog; listening continues.
            case R.id.bt_dialogshougong_goon:
                if (manualDialog != null && manualDialog.isShowing()) {
                    manualDialog.dismiss();
                }
                break;
            // Stops listening: clearing tipAnimation makes the next toggle click start it again,
            // and status "0" is reported.
            case R.id.bt_dialogshougong_shou:
                if (manualDialog != null && manualDialog.isShowing()) {
                    manualDialog.dismiss();
                }
                statusText.setText("开工");
                tipAnimation = null;
                statusIcon.clearAnimation();
                reportStatus("0");
                break;

            // Guide steps: each click hides the current panel and shows the next one.
            case R.id.im_dialog_ydone_tonext:
                rlYindaoOne.setVisibility(View.GONE);
                rlYindaoTwo.setVisibility(View.VISIBLE);
                break;
            case R.id.im_dialogyd_two_tonext:
                rlYindaoTwo.setVisibility(View.GONE);
                rlYindaoThree.setVisibility(View.VISIBLE);
                break;
            case R.id.im_dialogyd_tofour:
                rlYindaoThree.setVisibility(View.GONE);
                rlYindaoFour.setVisibility(View.VISIBLE);
                break;
            // The last button and every cancel button close the guide from whichever panel is
            // showing.
            case R.id.im_dialogyd_totiyan:
                if (tutorialDialog.isShowing()) {
                    tutorialDialog.dismiss();
                }
                break;
            case R.id.im_yindao_once_cancel:
                if (tutorialDialog.isShowing()) {
                    tutorialDialog.dismiss();
                }
                break;

            case R.id.im_yindao_two_cancel:
                if (tutorialDialog.isShowing()) {
                    tutorialDialog.dismiss();
                }
                break;
            case R.id.im_yindao_three_cancel:
                if (tutorialDialog.isShowing()) {
                    tutorialDialog.dismiss();
                }
                break;
            case R.id.im_yindao_four_cancel:
                if (tutorialDialog.isShowing()) {
                    tutorialDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Receives broadcasts with the NetworkChangeServiece action from onCreate's filter.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A Restart extra starts the network service again and keeps its intent for
                // onDestroy.
                if (intent.hasExtra("Restart")) {
                    networkServiceIntent = new Intent(MainActivity.this, NetworkChangeServiece.class);
                    startService(networkServiceIntent);
                } else if (intent.hasExtra("exp")) {
                    OrderInfo orderInfo = JsonUtils.fromJson(intent.getExtras().getString("exp"), OrderInfo.class);
                    showOrderDialog(orderInfo, orderInfo.getTimeText());
                }
            }
        }

    }

    /**
     * Handles the push message action; reads the message and extras of each broadcast.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                StringBuilder showMsg = new StringBuilder();
                String messge = intent.getStringExtra("message");
                String extras = intent.getStringExtra("extras");
                showMsg.append("message : " + messge + "\n");
                if (!StringUtils.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }

    /**
     * On error code 0 it updates every static location field and the home fragment's address
     * label, then returns.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                adCode = aMapLocation.getAdCode();
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                aoiName = aMapLocation.getAoiName();
                // Turns null into an empty string so the label text does not include the word
                // null.
                if (aoiName == null || aoiName.equals("")) {
                    aoiName = "";
                }
                // City, district and street are joined with no separator; the label then shows
                // them in parentheses with the AOI name appended.
                address = aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet();
                if (HomeFragment.addressText != null) {
                    HomeFragment.addressText.setText("(" + address + aoiName + ")");
                }
                return;
            } else {
                Log.e("tag", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
        // Reached for a null location or any error: fixed fallback values replace city, province
        // and address, while latitude, longitude and adCode keep their last values.
        city = "北京市";
        province = "北京市";
        address = "未获取到当前所在位置";
    }

    /**
     * Back clears push notifications and sends the task to the background instead of finishing;
     * false is returned for every key and super is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JPushInterface.clearAllNotifications(this);
            moveTaskToBack(false);
        }
        return false;
    }

    /**
     * A true tuisong extra switches to page 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.onNewIntent(intent);
        boolean tuisong = intent.getBooleanExtra("tuisong", false);
        if (tuisong) {
            switchTab(0);
        }
    }

    /**
     * Pairs with JPushInterface.onResume in onResume.
     */
    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        JPushInterface.onPause(appContext);
    }

    /**
     * Request code 2 comes from checkInstallPermission; it installs only if the right is granted
     * now.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls()) {
            installApk(apkFile);
        }
    }

    /**
     * Code 0 comes from ensureStoragePermission and code 3 from shareWatermarkedImage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Downloads only if the first result is granted; a denial does nothing further.
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadApk();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    installApk(apkFile);
                }
                break;
            // Decodes imagePath stored by shareWatermarkedImage whatever the grant results; a
            // missing or unreadable file is caught and passed to the same handler as the other
            // catch blocks.
            case 3:
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.pintu);
                    Bitmap bitmap2 = BitmapFactory.decodeStream(new FileInputStream(imagePath));
                    Bitmap newbitmap = overlayBitmap(bitmap, bitmap2);
                    DialogUtils.shareImage(newbitmap);
                } catch (FileNotFoundException e) {
                    com.google.a.a.a.a.a.a_2.a(e);
                }
                break;
        }
    }

    /**
     * Saved before the permission request so that case 3 can finish sharing later.
     */
    String imagePath = "";

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Tracks the last started network service intent; onDestroy stops it.
     */
    Intent networkServiceIntent = null;

    /**
     * Restarts the network service when none was started from here or it has stopped running.
     */
    @Override
    protected void onResume() {
        paused = true;
        super.onResume();
        JPushInterface.onResume(appContext);
        if (networkServiceIntent == null || !DialogUtils.isServiceRunning(appContext, "com.renvodor.server.NetworkChangeServiece")) {
            networkServiceIntent = new Intent(this, NetworkChangeServiece.class);
            startService(networkServiceIntent);
        }
        // Subscribes again on every resume; each emitted path goes to processImage and any error
        // to the same handler as the catch blocks.
        com.b.a.a.a_2.a(this)
                .b(a.a.i.a_2.a())
                .a(o())
                .a(a.a.a.b.a_2.a())
                .a((a.a.d.e_2<String>) path -> {
                    processImage(path);
                }, (a.a.d.e_2<Throwable>) com.google.a.a.a.a.a.a_2::a);
    }

    /**
     * Passes the path straight to shareWatermarkedImage.
     */
    private void processImage(String path) {
        shareWatermarkedImage(path);
    }

    /**
     * Combines the bundled pintu image (the base) with the image at path (the overlay) and shares
     * the result.
     */
    private void shareWatermarkedImage(String path) {
        // Stored first so that the permission callback (code 3) can redo the work once access is
        // answered.
        imagePath = path;
        //判断平板是否有写权限
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
        } else {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.pintu);
                Bitmap bitmap2 = BitmapFactory.decodeStream(new FileInputStream(path));
                Bitmap newbitmap = overlayBitmap(bitmap, bitmap2);
                DialogUtils.shareImage(newbitmap);
            } catch (FileNotFoundException e) {
                com.google.a.a.a.a.a.a_2.a(e);
            }
        }
    }

    /**
     * Each unregisterReceiver needs the matching registration from onCreate; unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic location updates started in onCreate.
        locationClient.stopLocation();
        activity = null;
        if (networkServiceIntent != null) stopService(networkServiceIntent);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(messageReceiver);
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * Assigned in onCreate and unregistered in onDestroy.
     */
    private MyReceiver networkReceiver = null;

    /**
     * Restarts location updates if the client has stopped.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    /**
     * A non-zero init code is logged and shown as a toast with the code.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("tag", "InitListener init() code = " + code);
            if (code != 0) {
                DialogUtils.showToast(appContext, "初始化失败,错误码：" + code, Toast.LENGTH_SHORT);
            }
        }

    };

    /**
     * Logs when speech starts and when it ends along with any error; the other callbacks are
     * empty.
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            Log.i("info", "会话开始");
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        // speechError is null when speaking finished without error, so the log then ends in null.
        @Override
        public void onCompleted(SpeechError speechError) {
            Log.i("info", "会话结束error" + speechError);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

}
