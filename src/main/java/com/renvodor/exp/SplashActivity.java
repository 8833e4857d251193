/*
 * Launch screen that routes to the guide screen, MainActivity_ or LoginActivity_. The guide screen
 * opens unless the stored "guide_activity" preference is "false". onCreate loads the UserSession,
 * starts a single-shot location request whose callback fills latitude and longitude, and then
 * calls startCountdown. That method checks the guide flag, requests coarse location permission if
 * it is missing, fetches the user's config when a user id is stored, and starts a Timer that posts
 * to jumpHandler once a second. On the last tick the timer is cancelled and the next activity
 * starts with whatever coordinates, time string and pay password are known by then.
 */
package com.renvodor.exp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.renvodor.util.DialogUtils;
import com.renvodor.util.JsonUtils;
import com.renvodor.util.UserSession;
import com.renvodor.base.ApiResponse;
import com.renvodor.base.PayPasswordInfo;
import com.renvodor.server.ApiCallbacks;
import com.renvodor.server.ApiService;
import com.renvodor.server.ApiServiceImpl;
import com.renvodor.server.RequestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */
public class SplashActivity extends Activity implements AMapLocationListener {
    ImageView splashImage;
    TextView splashText,adCountdownText;
    private Timer timer;
    @SuppressLint("HandlerLeak")
    public Handler guideHandler = new Handler () {
        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this,YindaoActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
    Context context = null;
    /**
     * These stay 0 until a successful fix arrives; the config request and the jump each use the
     * values set at that moment.
     */
    double latitude =0, longitude =0;
    int countdown;
    String timeStr = "";
    String currentTime = "";
    String payPassword = null;
    private RequestClient apiClient;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    ApiService apiService = new ApiServiceImpl();
    UserSession userSession=null;
    /**
     * 启动倒计时
     */
    @SuppressLint("HandlerLeak")
    private Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The timer posts 3, 2, 1, 0, then -1, about one second apart, so the jump happens on
            // the fifth tick, roughly four seconds after start; the earlier ticks only show the
            // waiting text.
            if (msg.what == -1) {
                timer.cancel();
                adCountdownText.setVisibility(View.INVISIBLE);
                Intent intent;
                // When the session holds a user, MainActivity_ gets the time string and the pay
                // password, which is still null if the config request has not answered; otherwise
                // LoginActivity_ opens.
                if ( userSession.getUser()!= null ) {
                    intent=new Intent(context,MainActivity_.class);
                    intent.putExtra("timeStr",timeStr);
                    intent.putExtra("isPayPassword",payPassword);
                }
                else {
                    intent=new Intent(SplashActivity.this,LoginActivity_.class);
                }
                // Both destinations receive the coordinates, which are 0 if no fix has arrived.
                intent.putExtra("Lat", latitude);
                intent.putExtra("Lng", longitude);
                startActivity(intent);
                finish();
            } else {
                adCountdownText.setText("请稍后，正在定位···");
            }
        }
    };

    private void startCountdown() {
        // The early return skips the permission request, the config request and the timer whenever
        // the guide is shown.
        if(shouldShowGuide(SplashActivity.this,this.getClass().getName())){
            guideHandler.sendEmptyMessageDelayed(1000,0);
            return;
        }
        if (!DialogUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getApplicationContext())) {
            // The request does not block: the countdown carries on, and a later grant restarts
            // location in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
        // The config is fetched only for a non-empty stored user id.
        if(userSession.getUserId()!=null && !userSession.getUserId().equals("")){
            requestUserConfig(userSession.getUserId(),userSession.getToken());
        }
        countdown = 3;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; posting to jumpHandler moves the UI work onto the main
                // thread, where the handler was created.
                jumpHandler.sendEmptyMessage(countdown--);
            }
        }, 0, 1000);
    }
    private void requestUserConfig(String userId,String token) {
        // With no stored session time, a new time string is built from the user id followed by the
        // formatted current time; otherwise the stored value is reused.
        if(userSession.getSessionTime()==null){
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
            currentTime = simpleDateFormat.format(date);
            timeStr = userId+ currentTime;
        }else{
            timeStr = userSession.getSessionTime();
        }
        // Coordinates are sent as strings and may still be 0 here, because location was started
        // only just before this in onCreate.
        apiService.fetchUserConfig(userId,token,timeStr,String.valueOf(longitude), String.valueOf(latitude),apiClient, new ApiCallbacks.ResultCallback() {
            @Override
            public void onResult(int result, ApiResponse response) {
                if (result == 0) {
                    // On result 0 the response data is parsed as PayPasswordInfo and its pay
                    // password is kept for the jump to MainActivity_; any other result toasts the
                    // server message.
                    PayPasswordInfo info = JsonUtils.fromJson(response.getData().toString(), PayPasswordInfo.class);
                    payPassword = info.getPayPassword();
                } else {
                    DialogUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Returns true (show the guide) unless "guide_activity" in "my_pref" equals "false", ignoring
     * case. A missing value reads as the default, which is not "false", so it also returns true. A
     * null context, a null key or an empty key returns false. The key is only checked, never used
     * for the lookup.
     */
    public static boolean shouldShowGuide(Context context, String key) {

        if(context==null || key==null){
            return false;
        }
        if("".equalsIgnoreCase(key)){
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("my_pref", Context.MODE_PRIVATE);
        String keyName = "guide_activity";
        boolean flag = sharedPreferences.getString(keyName, "").equalsIgnoreCase("false");
        return !flag;
    }
    /**
     * 开启高德地图
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationClient.setLocationListener(this);
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);// 可选，设置定位模式
        locationOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息
        locationOption.setOnceLocation(true);// 可选，设置是否单次定位
        locationOption.setWifiActiveScan(true);// 可选，设置是否开启wifi扫描
        locationOption.setMockEnable(false);// 可选，设置是否使用模拟位置
        locationOption.setInterval(30000);// 可选，设置定位间隔
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        /** 如果是被带到前台的已有任务，直接关闭 */
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        context = this;
        splashImage = (ImageView) this.findViewById(R.id.im_splash);
        splashText = (TextView) this.findViewById(R.id.tv_splash);
        adCountdownText = (TextView) findViewById(R.id.tv_guanggao_time);

        // The session must be loaded before startCountdown, which reads its user, id, token and
        // session time.
        userSession = new UserSession(context);
        userSession.load(context);
        // The client must exist before startCountdown, which passes it to the config request.
        apiClient=new RequestClient(this);
        startLocation();
        startCountdown();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        //定位结果回调
        if (null != location && location.getErrorCode() == 0) {
            latitude = location.getLatitude();//获取纬度LatLng目标位置经纬度
            longitude = location.getLongitude();//获取经度
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as delivered when the request is cancelled, is ignored.
        if (grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Request code 0 matches the coarse location request in startCountdown; a grant
                // starts location again with a new client.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
