/*
 * Collects three identity-document photos, front, back and hand-held, uploads each, then submits
 * them with details passed in by the previous screen. Tapping one of the three images sets exactly
 * one of the uploadPositive, uploadReverse and uploadHand flags and opens a bottom dialog whose
 * buttons lead through checkPermissions and startSelectedCapture to the camera (request codes 11
 * to 13) or the gallery (code 0). onActivityResult resolves the file path in handleImageResult,
 * and uploadImage sends it through MyApplication.ossClient. Upload callbacks post to
 * uploadHandler, which stores each returned name in the share_img preferences, and the submit
 * button sends those three names through serverApi.submitIdentity.
 */
package com.renvodor.exp;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.a.a.a.a.e.m;
import com.a.a.a.a.e.n;
import com.a.a.a.a.f_2;
import com.d.a.b.d_2;
import com.renvodor.util.DialogUtils;
import com.renvodor.util.UserSession;
import com.renvodor.base.ApiResponse;
import com.renvodor.base.MyApplication;
import com.renvodor.server.ApiCallbacks;
import com.renvodor.server.ApiService;
import com.renvodor.server.ApiServiceImpl;
import com.renvodor.server.RequestClient;

public class UploadIdentityDocumentActivity extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Set by openCamera before a capture or from the gallery result; for camera results
	 * handleImageResult queries whatever openCamera stored here.
	 */
	private Uri imageUri;
	/**选择的图片路径*/
	private String imagePath;
	/**
	 * After any image tap exactly one of these three flags is true; startSelectedCapture and
	 * uploadImage branch on them.
	 */
	private boolean uploadPositive;
	private boolean uploadReverse;
	private boolean uploadHand;
	/**
	 * bitmap对象
	 */
	Bitmap bitmap = null;
	LinearLayout positiveUploadLayout;//上传照片的layout
	LinearLayout waitLayout;//等待审核的layout
	LinearLayout uploadLayout;//上传身份证件的layout
	LinearLayout waitBackLayout;//等待页面回退按钮
	Button backHomeButton;//返回首页按钮
	ImageView positiveImage;//身份证正面照
	ImageView reverseImage;//身份证反面照
	ImageView handImage;//手持身份证
	LinearLayout identityBackLayout;//返回布局
	Dialog photoDialog;//照片对话框
	Context context;//数据上下文

	// 以下信息从前页传递过来
	String realName = "";// 真实姓名
	String phoneNumber = "";// 电话
	String identification = "";// 身份证号
	String province = "";// 所在省份
	String city = ""; // 城市
	String district = "";// 所在区域
	String workType = "";// 工作类型
	String vehicle = "";// 交通工具
	String timeText = "";// 返回时间str
	int contacts = 0;// 可联系保存

	// 登陆账号
	UserSession userSession = null;
	SharedPreferences imagePrefs = null;

	String lastValue = "";

	private RequestClient requestClient;
	/**
	 * Prefix joined with the value posted by an upload's success callback to build the URL given
	 * to the matching ImageView.
	 */
	String ossBaseUrl = "https://sample-bucket.oss.example/";
	
	ApiService serverApi = new ApiServiceImpl();
	
	/**
	 * Created on the thread that builds the activity, so upload and submit callbacks reach views
	 * and preferences only through these messages.
	 */
	@SuppressLint("HandlerLeak")
	Handler uploadHandler = new Handler(){

		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			SharedPreferences.Editor editor;

			// Codes 1, 2 and 3 are successful front, back and hand-held uploads, 0 a successful
			// submit, 404 an error carrying toast text, and 405 only dismisses the progress
			// dialog.
			switch(msg.what){

			case 1 : //正面照
				DialogUtils.dismissProgress();
				// msg.obj is the value of request.d() posted by the front upload's success
				// callback.
				String positivePath = msg.obj.toString();
				d_2.a().a(ossBaseUrl + positivePath, positiveImage);
				editor = imagePrefs.edit();
				// The stored keys are cleared in onCreate, so the submit check passes only once all
				// three photos are uploaded on this screen.
				editor.putString("pos_img", positivePath).commit();
				break;
			case 2 : //反面照
				DialogUtils.dismissProgress();
				String reversePath = msg.obj.toString();
				d_2.a().a(ossBaseUrl + reversePath, reverseImage);
				editor = imagePrefs.edit();
				editor.putString("rev_img", reversePath).commit();
				break;

			case 3 : //持证照
				DialogUtils.dismissProgress();
				String handPath = msg.obj.toString();
				d_2.a().a(ossBaseUrl + handPath, handImage);
				editor = imagePrefs.edit();
				editor.putString("hand_img", handPath).commit();
				break;
			case 0:// 显示等待页面
				DialogUtils.dismissProgress();
				// Replaces the upload form with the waiting layout; from there only the wait-page
				// controls, which return result 16, lead away.
				waitLayout.setVisibility(View.VISIBLE);
				uploadLayout.setVisibility(View.GONE);
				break;
			case 404:
				DialogUtils.dismissProgress();
				String dataErr = msg.obj.toString() ;
				DialogUtils.showToast(context, dataErr, Toast.LENGTH_SHORT);
				break;
			case 405:
				DialogUtils.dismissProgress();
				break;
			}
		}	
	};
	/**
	 * 在onActivityResult方法里面根据返回的requestCode和resultCode就可以知道结果了
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture or pick is ignored, leaving the flags, imageUri and stored names
		// unchanged.
		if(resultCode == RESULT_OK) {
			handleImageResult(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**取得所选图片的路径并上传*/
	private void handleImageResult(int requestCode, Intent data) {
		//requestCode为0表示是从系统图库中选择图片
		// 用相机获取不到data
		if (requestCode == 0){
			// Only a gallery pick (code 0) returns its image in data; camera codes 11 to 13 skip
			// this block and reuse the imageUri set in openCamera.
			if(data==null){
				// 返回的数据暂时无法加载
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			imageUri = data.getData();
			if(imageUri == null){
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// Turns the content Uri into a file path through the MediaStore DATA column; if the query
		// returns null, imagePath keeps the path from the previous pick.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(imageUri, proj, null, null, null);
		if(cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(proj[0]);
			cursor.moveToFirst();
			imagePath = cursor.getString(column_index);//获取图片路径
			// 4.0及以上系统不需要关闭cursor
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ){
				cursor.close();
			}
		}
		Log.i("info", "imagePath = " + imagePath);
		// Case-sensitive suffix check on six exact spellings: photo.jpg and photo.JPEG pass, while
		// photo.Jpg or photo.webp get the error toast.
		if(imagePath != null 
				&& (imagePath.endsWith(".png") || imagePath.endsWith(".PNG") 
						|| imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG")
						|| imagePath.endsWith(".jpeg") || imagePath.endsWith(".JPEG"))){
			uploadImage(imagePath);
		}else {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
		}
	}

	/**上传imagepath对应的图片*/
	private void uploadImage(String path){
		// The decoded bitmap is not passed on; a null result ends the method with no upload,
		// progress dialog or toast.
		bitmap = BitmapFactory.decodeFile(path);

		if(bitmap != null){
			// Only one flag is set at a time, so at most one of these three blocks runs per call.
			if(uploadPositive){
				DialogUtils.showProgress(R.string.progress_qingqiu, context);
				// 文件名称
				String timestamp = String.valueOf(System.currentTimeMillis());
				m request = new m("sample-bucket",
						"user/" + timestamp + ".jpg", path);
				// This callback receives current and total sizes and ignores them, so only the
				// progress dialog shows activity.
				request.a(new com.a.a.a.a.a.b_2<m>() {
					@Override
					public void a(m request,
							long currentSize, long totalSize) {

					}
				});

				// The upload runs asynchronously; on success the key is posted to the handler with
				// code 1, on failure an error text with code 404.
				MyApplication.ossClient.a(request, new com.a.a.a.a.a.a_2<m,n>(){

					@Override
					public void a(m request, com.a.a.a.a.b_2 clientException,
							f_2 serviceException) {
						// 请求异常
						if (clientException != null) {
							// 本地异常如网络异常等
							clientException.printStackTrace();
						}
						// Both failure kinds fall through to the same 404 message, which dismisses
						// the progress dialog and toasts the text.
						if (serviceException != null) {
							// 服务异常
							Log.e("ErrorCode", serviceException.b());
							Log.e("RequestId", serviceException.c());
							Log.e("HostId", serviceException.d());
							Log.e("RawMessage", serviceException.e());
						}
						Message msg = uploadHandler.obtainMessage(404, "上传失败");
						uploadHandler.sendMessage(msg);
					}

					@Override
					public void a(m request, n result) {
						// Posted to the handler so the preference write and image update run on
						// the handler's thread.
						Message msg = uploadHandler.obtainMessage(1, request.d());
						uploadHandler.sendMessage(msg);

					}
				});
			}

			// Same flow as the front photo, except success is reported with code 2 and stored as
			// rev_img.
			if(uploadReverse){
				DialogUtils.showProgress(R.string.progress_qingqiu, context);
				// 文件名称
				String timestamp = String.valueOf(System.currentTimeMillis());
				m request = new m("sample-bucket",
						"user/" + timestamp + ".jpg", path);
				request.a(new com.a.a.a.a.a.b_2<m>() {
					@Override
					public void a(m request,
							long currentSize, long totalSize) {

					}
				});

				MyApplication.ossClient.a(request, new com.a.a.a.a.a.a_2<m,n>(){

					@Override
					public void a(m request, com.a.a.a.a.b_2 clientException,
							f_2 serviceException) {
						// 请求异常
						if (clientException != null) {
							// 本地异常如网络异常等
							clientException.printStackTrace();
						}
						if (serviceException != null) {
							// 服务异常
							Log.e("ErrorCode", serviceException.b());
							Log.e("RequestId", serviceException.c());
							Log.e("HostId", serviceException.d());
							Log.e("RawMessage", serviceException.e());
						}
						Message msg = uploadHandler.obtainMessage(404, "上传失败");
						uploadHandler.sendMessage(msg);
					}

					@Override
					public void a(m request, n result) {
						Message msg = uploadHandler.obtainMessage(2, request.d());
						uploadHandler.sendMessage(msg);

					}
				});
			}

			// Same flow again, reporting success with code 3, which the handler stores as
			// hand_img.
			if(uploadHand){
				DialogUtils.showProgress(R.string.progress_qingqiu, context);
				// 文件名称
				String timestamp = String.valueOf(System.currentTimeMillis());
				m request = new m("sample-bucket",
						"user/" + timestamp + ".jpg", path);
				request.a(new com.a.a.a.a.a.b_2<m>() {
					@Override
					public void a(m request,
							long currentSize, long totalSize) {

					}
				});

				MyApplication.ossClient.a(request, new com.a.a.a.a.a.a_2<m,n>(){

					@Override
					public void a(m request, com.a.a.a.a.b_2 clientException,
							f_2 serviceException) {
						// 请求异常
						if (clientException != null) {
							// 本地异常如网络异常等
							clientException.printStackTrace();
						}
						if (serviceException != null) {
							// 服务异常
							Log.e("ErrorCode", serviceException.b());
							Log.e("RequestId", serviceException.c());
							Log.e("HostId", serviceException.d());
							Log.e("RawMessage", serviceException.e());
						}
						Message msg = uploadHandler.obtainMessage(404, "上传失败");
						uploadHandler.sendMessage(msg);
					}

					@Override
					public void a(m request, n result) {
						Message msg = uploadHandler.obtainMessage(3, request.d());
						uploadHandler.sendMessage(msg);

					}
				});
			}

		}
	}

	/** 打开相机*/
	private void openCamera(int requestCode) {

		// 判断储存卡是否可用
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// 指定相机拍摄照片保存地址
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Inserting an empty MediaStore row yields a Uri for the camera to write into;
			// handleImageResult later queries this same Uri for the file path.
			ContentValues values = new ContentValues();
			imageUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// The request code only keeps the result out of the gallery branch; the flags, not the
			// code, decide which photo slot it fills.
			startActivityForResult(intent, requestCode);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}

	}

	/**权限判断*/
	private void checkPermissions(int index) {
		// 检查当前是否已经授权过
		if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED 
				&& ActivityCompat.checkSelfPermission(this, permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			// 已经拥有权限，直接打开相机或相册
			startSelectedCapture(index);
		} else {
			// If the user refused earlier, the app settings page opens and nothing is captured;
			// otherwise the system prompt is shown with index as the request code, which
			// onRequestPermissionsResult uses to resume.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA)) {
				// 权限曾经被用户拒绝了。
				Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null); 
				intent.setData(uri); 
				this.startActivity(intent);
			} else {
				// 还没有申请过权限，现在去申请。
				ActivityCompat.requestPermissions(this,
						new String[] { permission.WRITE_EXTERNAL_STORAGE, permission.CAMERA },
						index);
			}
		}
	}
	/**
	 * index 0 opens the camera for the flag that is set and any other value opens the gallery; the
	 * dialog is dismissed either way, so showPhotoDialog must have run first.
	 */
	private void startSelectedCapture(int index){
		if(index == 0){//拍照
			if(isSdCardMounted() && uploadPositive){
				openCamera(11);
			}

			if(isSdCardMounted() && uploadReverse){
				openCamera(12);
			}

			if(isSdCardMounted() && uploadHand){
				openCamera(13);
			}
		}else {//相册

			openGallery();
		}
		photoDialog.dismiss();
	}

	/**
	 * Checked before each openCamera call, so when storage is not mounted this path skips the
	 * camera with no toast.
	 */
	private boolean isSdCardMounted(){

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} 
		return false;
	}

	/**打开相册*/
	private void openGallery() {

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 0 routes the result into the gallery branch of handleImageResult.
		startActivityForResult(intent, 0);

	}
	
	/**
	 * Looks up the versionCode of the package com.renvodor.exp, which the submit sends as a
	 * string.
	 */
	private int getAppVersionCode(){
		
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo("com.renvodor.exp", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionCode;
	}

	/**view控件初始化*/
	public void initViews(){

		// The layout must already be set by onCreate; otherwise these lookups return null and the
		// listener calls throw.
		positiveUploadLayout = (LinearLayout) findViewById(R.id.identitycarduploadingphosure);
		positiveUploadLayout.setOnClickListener(this);

		waitLayout = (LinearLayout) findViewById(R.id.order_authenticationwaittest);
		uploadLayout = (LinearLayout) findViewById(R.id.uploadindentitydocument);

		waitBackLayout = (LinearLayout) findViewById(R.id.layout_waittest_back);
		waitBackLayout.setOnClickListener(this);

		backHomeButton = (Button) findViewById(R.id.bt_waittestbackhome);
		backHomeButton.setOnClickListener(this);

		identityBackLayout = (LinearLayout) findViewById(R.id.layout_identitycard_back);
		identityBackLayout.setOnClickListener(this);

		positiveImage = (ImageView) findViewById(R.id.img_positiveidentitycard);
		positiveImage.setOnClickListener(this);

		reverseImage = (ImageView) findViewById(R.id.img_reverseidentitycard);
		reverseImage.setOnClickListener(this);

		handImage = (ImageView) findViewById(R.id.img_handidentitycard);
		handImage.setOnClickListener(this);
	}

	/**显示上传相片的对话框*/
	public void showPhotoDialog(){

		// A new dialog is built on every image tap; photoDialog always points to the latest, which
		// the capture and cancel paths dismiss.
		photoDialog = new Dialog(context,R.style.Dialog_Fullscreen);
		View viewhead = LayoutInflater.from(context).inflate(R.layout.dialog_touxiang,null);

		photoDialog.setContentView(viewhead);
		photoDialog.setCancelable(true);
		photoDialog.setCanceledOnTouchOutside(true);

		Window window = photoDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		wl.alpha = 1.0f;
		window.setAttributes(wl);
		window.getDecorView().setPadding(0, 0, 0, 0);

		photoDialog.show();

		Button takeButton = (Button) viewhead.findViewById(R.id.bt_touxiang_takephoto);
		Button photoButton = (Button) viewhead.findViewById(R.id.bt_touxiang_camera);
		Button cancelButton = (Button) viewhead.findViewById(R.id.bt_touxiang_cancel);
		// The three dialog buttons share this activity's onClick and are told apart there by view
		// id.
		takeButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_identitycard_back://返回控件
			onBackPressed();
			finish();
			break;
		case R.id.bt_waittestbackhome://返回首页
		case R.id.layout_waittest_back://等待页面返回首页
			// Both wait-page exits return result code 16; the identity back control leaves the
			// default result.
			setResult(16);
			finish();
			break;
		case R.id.img_positiveidentitycard://点击正面相片
			showPhotoDialog();
			// The flag is set before any dialog button can be tapped, so the later capture and
			// upload see the right target.
			uploadPositive = true;
			uploadReverse = false;
			uploadHand = false;
			break;
		case R.id.img_handidentitycard://手持相片
			showPhotoDialog();
			uploadPositive = false;
			uploadReverse =  false;
			uploadHand = true;
			break;
		case R.id.img_reverseidentitycard://背面相片
			showPhotoDialog();
			uploadPositive = false;
			uploadReverse = true;
			uploadHand = false;
			break;
		case R.id.identitycarduploadingphosure://上传身份证
			//判断上传的图片是否为空
			if(imagePrefs.getString("pos_img","").equals("") 
					|| imagePrefs.getString("rev_img", "").equals("") 
					|| imagePrefs.getString("hand_img", "").equals("") ){
				
				// Submission is blocked while any of the three names is missing or empty.
				DialogUtils.showToast(context, "请上传照片", Toast.LENGTH_SHORT);
				
			}else {
				DialogUtils.showProgress(R.string.progress_qingqiu, context);
				// Sends the intent extras, the three stored names and the app version; the
				// callback only posts to uploadHandler, which does the view work.
				serverApi.submitIdentity(userSession.getAccount(),
						realName,
						phoneNumber,
						identification,
						String.valueOf(contacts), 
						province,
						city, 
						district, 
						workType, 
						vehicle,
						imagePrefs.getString("pos_img", ""), 
						imagePrefs.getString("rev_img", ""),
						imagePrefs.getString("hand_img", ""),
						timeText,
						String.valueOf(getAppVersionCode()),
						requestClient, 
						new ApiCallbacks.ResultCallback() {
							
							@Override
							public void onResult(int ret, ApiResponse response) {
								Message msg;
								
								if (ret == 0) { // 注册成功
									msg = uploadHandler.obtainMessage(0);
									
								} else {
									// On failure the server's message becomes the toast text
									// through code 404.
									msg = uploadHandler.obtainMessage(404, response.getMessage()); // 注册失败
								}
								uploadHandler.sendMessage(msg);
							}
						});
			}
			break;
		case R.id.bt_touxiang_takephoto: // 拍照
			Toast.makeText(context, "拍照", Toast.LENGTH_LONG).show();
			// 0 means camera and 1 means gallery; the same number becomes the permission request
			// code.
			checkPermissions(0);
			break;
		case R.id.bt_touxiang_camera: // 相册
			Toast.makeText(context, "相册", Toast.LENGTH_LONG).show();
			checkPermissions(1);
			break;
		case R.id.bt_touxiang_cancel: // 取消选择
			Toast.makeText(context, "取消", Toast.LENGTH_LONG).show();
			photoDialog.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSupportActionBar() != null){
			getSupportActionBar().hide();
		}
		setContentView(R.layout.order_authenticationidentitycard);

		context = this;
		imagePrefs = getSharedPreferences("share_img", Context.MODE_PRIVATE);
		// commit writes synchronously, so the names are removed before any upload on this screen
		// can store new ones.
		imagePrefs.edit().remove("pos_img").remove("rev_img").remove("hand_img").commit();
		userSession = new UserSession(context);
		userSession.load(context);
		// 从前页传递过来的值
		Intent argumentIntent = getIntent();
		// getStringExtra returns null for a missing key, replacing the empty-string defaults; only
		// contacts falls back to 0.
		realName = argumentIntent.getStringExtra("RName");// 姓名
		phoneNumber = argumentIntent.getStringExtra("Prealphonenumber");// 电话
		identification = argumentIntent.getStringExtra("Pidentification");// 身份证号
		province = argumentIntent.getStringExtra("provice");
		city = argumentIntent.getStringExtra("city");
		district = argumentIntent.getStringExtra("quyu");
		workType = argumentIntent.getStringExtra("WorkType");
		vehicle = argumentIntent.getStringExtra("Pvehicle");
		contacts = argumentIntent.getIntExtra("contacts", 0);
		timeText = argumentIntent.getStringExtra("timeStr");

		requestClient = RequestClient.getInstance(this);

		// Runs last because the layout is set above and the click handlers rely on context,
		// imagePrefs, userSession and requestClient.
		initViews();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// 系统回调
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// The camera path needs both grants; grantResults follows the order requested in
		// checkPermissions, storage first, then camera.
		case 0:
			// 拍照存储权限申请回调
			if (grantResults.length > 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				startSelectedCapture(0);
			}
			break;

		// The gallery path checks only the storage grant at index 0, though both permissions were
		// requested.
		case 1:
			// 相册，存储权限申请回调
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startSelectedCapture(1);
			}
			break;

		default:
			break;
		}
	}
}
