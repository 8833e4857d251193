/*
 * Lets the user edit an existing emergency contact's name, relationship and phone, then sends the
 * change to the server. onCreate reads the contact id, original name, original phone and a time
 * string from the launching intent, prefills the two text fields, and builds the session and
 * RequestClient used for requests. Tapping the relationship row opens a bottom dialog whose list
 * is filled from the "ratio_type" dictionary; picking a row puts its name in relationText and its
 * value in relationType. Save validates the inputs and calls updateContact. Server callbacks post
 * to handler, which updates the UI and closes the screen with result code 10 on success.
 */
package com.renvodor.exp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvodor.util.DialogUtils;
import com.renvodor.util.JsonUtils;
import com.renvodor.util.UserSession;
import com.renvodor.base.ApiResponse;
import com.renvodor.base.ChoiceItem;
import com.renvodor.server.ApiCallbacks;
import com.renvodor.server.ApiService;
import com.renvodor.server.ApiServiceImpl;
import com.renvodor.server.RequestClient;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改紧急联系人姓名、关系、电话
 */
public class ChangeContactActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * Assigned to this activity in onCreate; getVersionCode, the session, the request client and
	 * the dialog are all built from it, so none of them may run earlier.
	 */
	Context context = null;
	TextView relationText;
	EditText nameInput;
	EditText phoneInput;
	UserSession session = null;
	/**
	 * Reads this package's versionCode from PackageManager; every request sends it as a string.
	 */
	private int getVersionCode() {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo("com.renvodor.exp", 0);
		} catch (PackageManager.NameNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return info.versionCode;
	}
	/**
	 * Dictionary value of the chosen relationship that updateContact sends; it stays "0" until a
	 * picker row is tapped.
	 */
	String relationType = "0";
	String extraText = "";
	String extraValue = "";
	String timeString = "";
	String contactName = "";
	String contactId = "";
	String originalName = "";
	String extraData = "";
	String originalPhone = "";
	ChoiceItem selectedItem = null;
	List<ChoiceItem> choiceItems = new ArrayList<ChoiceItem>();
	ChangeContactTypeAdapter choiceAdapter = null;
	Dialog dialog = null;
	ListView choiceList;
	ApiService requestSender = new ApiServiceImpl();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		setContentView(R.layout.activity_changecontact);
		Intent intent = getIntent();
		// Extras keyed "timeStr", "LianxirenId", "changeName" and "changeNumber"; timeString and
		// contactId are passed on to the server calls.
		timeString = intent.getStringExtra("timeStr");
		contactId = intent.getStringExtra("LianxirenId");
		originalName = intent.getStringExtra("changeName");
		originalPhone = intent.getStringExtra("changeNumber");
		context = this;
		// context has to be assigned on the line above, because RequestClient and UserSession are
		// created from it.
		requestClient = RequestClient.getInstance(this.context);
		session = new UserSession(context);
		session.init(context);
		initViews();
	}
	RequestClient requestClient;
	/**
	 * Only name and phone are prefilled from the intent; relationText is not, so relationType
	 * keeps "0" unless the user picks a row again.
	 */
	public void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layout_changecontact_back);
		LinearLayout relationLayout = (LinearLayout) findViewById(R.id.ll_changecontact_contact);
		backLayout.setOnClickListener(this);
		LinearLayout saveLayout = (LinearLayout) findViewById(R.id.changecontact_save);
		nameInput = (EditText) findViewById(R.id.et_changecontact_name);
		nameInput.setText(originalName);
		relationText = (TextView) findViewById(R.id.tv_changecontact_contact);
		phoneInput = (EditText) findViewById(R.id.et_changecontact_phonenumber);
		phoneInput.setText(originalPhone);
		relationLayout.setOnClickListener(this);
		saveLayout.setOnClickListener(this);
	}


	/**
	 * Created with the activity on the main thread, so network callbacks post here to touch views:
	 * what 0 carries the dictionary response, 1 marks a successful update, 404 carries the
	 * server's message for a toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// Skips the dialog and list work if the activity is already closing when the
					// response arrives.
					if (isFinishing()) return;
					dialog.show();
					ApiResponse listResp = (ApiResponse) msg.obj;
					choiceItems.clear();
					List<ChoiceItem> items = new ArrayList<ChoiceItem>();
					try {
						// On a JSON syntax error the empty list created above is kept, so the
						// dialog opens with no rows instead of crashing.
						items = JsonUtils.fromJsonList(listResp.getData().toString(), ChoiceItem.class);
					} catch (JsonSyntaxException e) {
						ThrowableExtension.printStackTrace(e);
					}
					choiceItems = items;
					// The new adapter is cached; once it is non-null, later taps on the
					// relationship row reuse it without another request.
					choiceAdapter = new ChangeContactTypeAdapter(context, choiceItems);
					choiceList.setAdapter(choiceAdapter);
					DialogUtils.setListViewHeight(choiceList);
					break;
				case 1 :
					DialogUtils.showToast(context,"修改紧急联系人成功",Toast.LENGTH_SHORT);
					// Result code 10, with no data, tells the caller the contact was changed.
					setResult(10);
					finish();
					break;
				case 404 :
					String s = msg.obj.toString();
					DialogUtils.showToast(context,s,Toast.LENGTH_SHORT);
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String relation;
		if(id == R.id.layout_changecontact_back){
			onBackPressed();
			finish();
		}else if(id == R.id.ll_changecontact_contact){
			showPicker("选择联系人关系");
			// showPicker has just assigned dialog, so in effect this checks only whether the
			// dictionary has loaded; until it has, each tap sends a new request.
			if(choiceAdapter == null || dialog == null){
				requestSender.getDictionary(session.getToken(), "ratio_type", timeString, String.valueOf(getVersionCode()), requestClient, new ApiCallbacks.ResultCallback() {
					@Override
					public void onResult(int responseCode, ApiResponse response) {
						Message message = null;
						if (responseCode == 0) {
							message = handler.obtainMessage(0, response);
						}else{
							message = handler.obtainMessage(404, response.getMessage());
						}
						handler.sendMessage(message);
					}
				});
			}else{
				// showPicker inflated a fresh layout and replaced choiceList, so the cached
				// adapter has to be set on the new list before it shows any rows.
				dialog.show();
				choiceList.setAdapter(choiceAdapter);
			}
		}else if(id == R.id.changecontact_save){
			contactName = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(contactName)){
				DialogUtils.showToast(this.context, "请输入联系人姓名", Toast.LENGTH_SHORT);
				return;
			}
			relation = relationText.getText().toString().trim();
			if (TextUtils.isEmpty(relation)){
				DialogUtils.showToast(this.context, "请输入与联系人关系", Toast.LENGTH_SHORT);
				return;
			}
			String phone = phoneInput.getText().toString().trim();
			// The trimmed phone must be exactly 11 characters; for example, a 10-digit or a
			// 12-digit entry gets this toast and nothing is sent.
			if (TextUtils.isEmpty(phone) || phone.length() != 11) {
				DialogUtils.showToast(this.context, "请输入联系人手机号码", Toast.LENGTH_SHORT);
				return;
			}
			// Sends the contact id from the intent, the trimmed name and phone, and the current
			// relationType.
			requestSender.updateContact(session.getToken(), contactId, contactName, relationType, phone, timeString, String.valueOf(getVersionCode()), requestClient, new ApiCallbacks.ResultCallback() {
				@Override
				public void onResult(int responseCode, ApiResponse response) {
					Message message = null;
					if (responseCode == 0) {
						message = handler.obtainMessage(1);
					}else{
						message = handler.obtainMessage(404,response.getMessage());
					}
					handler.sendMessage(message);
				}
			});
		}else if(id == R.id.bt_dialogshow_cancel){
			// The cancel button belongs to the dialog layout but uses this activity as its
			// listener, so its id is handled here.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	/**
	 * 弹出选择框
	 */
	private void showPicker(String message) {
		// The Dialog object is reused across taps, but its content is re-inflated on every call,
		// which is why choiceList and the cancel listener are set again each time.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		}
		LayoutInflater li = LayoutInflater.from(context);
		View v = li.inflate(R.layout.dialog_showup, null);
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		// Anchored to the bottom at full width with the decor padding removed, so the picker spans
		// the screen from edge to edge.
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.mystyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1f;
		dialogWindow.setAttributes(lp);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		TextView messageView = (TextView) v.findViewById(R.id.tv_dialogshow_text);
		choiceList = (ListView) v.findViewById(R.id.lv_dialogshow);
		Button cancelBtn = (Button) v.findViewById(R.id.bt_dialogshow_cancel);
		messageView.setText(message);
		cancelBtn.setOnClickListener(this);
	}
	class ChangeContactViewHolder{
		TextView nameText;
	}

	/**
	 * Keeps the parsed list by reference and uses each position as the item id.
	 */
	class ChangeContactTypeAdapter extends BaseAdapter {
		List<ChoiceItem> items = new ArrayList<ChoiceItem>();
		Context context = null;
		public ChangeContactTypeAdapter(Context context, List<ChoiceItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChangeContactViewHolder holder = null;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only once
			// per inflated row.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.item_choosetype, null);
				holder = new ChangeContactViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_choosetypename);
				convertView.setTag(holder);
			}else{
				holder = (ChangeContactViewHolder) convertView.getTag();
			}
			holder.nameText.setText(items.get(position).getName());
			// The listener is set again on every bind because it captures position; a recycled row
			// would otherwise act for the position it was first built with.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the item's name but stores its value, so the text on screen and the
					// code sent to the server can differ.
					relationText.setText(items.get(position).getName());
					relationType = items.get(position).getValue();
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				}
			});
			return convertView;
		}
	}
}
