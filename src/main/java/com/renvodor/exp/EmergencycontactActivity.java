/*
 * Collects a new emergency contact's name, relationship and phone and submits them to the server.
 * onCreate reads only a time string from the launching intent and sets up the session and
 * RequestClient; the input fields start without values from the intent. The relationship row opens
 * a bottom dialog listing the "ratio_type" dictionary; a tapped row sets the shown relationship
 * and the value sent as relationType. Save validates the fields and calls addEmergencyContact.
 * Callbacks post to handler, which on success returns result code 8 with the entered name and
 * closes the screen.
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
 * 紧急联系人认证
 */
public class EmergencycontactActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in onCreate; the session, the dialog and getVersionCode all depend on
	 * it being assigned first.
	 */
	Context context = null;
	TextView relationText;
	EditText nameInput;
	EditText phoneInput;
	UserSession session = null;
	/**
	 * Looks up this package's versionCode; each request carries it as a string.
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
	 * Value code of the selected relationship passed to addEmergencyContact; it remains "0" until
	 * the user taps a picker row.
	 */
	String relationType = "0";
	String extraText = "";
	String extraValue = "";
	String timeString = "";
	/**
	 * Filled with the trimmed name when save is tapped, and read back by the handler to return it
	 * to the caller.
	 */
	String contactName = "";
	ChoiceItem selectedItem = null;
	List<ChoiceItem> choiceItems = new ArrayList<ChoiceItem>();
	EmergencyContactTypeAdapter choiceAdapter = null;
	Dialog dialog = null;
	ListView choiceList;
	ApiService requestSender = new ApiServiceImpl();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		setContentView(R.layout.order_authenticationemergencycontact);
		Intent intent = getIntent();
		// Only "timeStr" is read from the intent; it is forwarded with both the dictionary and the
		// add request.
		timeString = intent.getStringExtra("timeStr");
		context = this;
		session = new UserSession(context);
		session.init(context);
		requestClient = RequestClient.getInstance(this);
		initViews();
	}
	private RequestClient requestClient;
	/**
	 * No field is given a value from the intent here; the save check is what enforces that name,
	 * relationship and phone are filled.
	 */
	public void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layout_emergencycontact_back);
		LinearLayout relationLayout = (LinearLayout) findViewById(R.id.ll_contact);
		backLayout.setOnClickListener(this);
		LinearLayout saveLayout = (LinearLayout) findViewById(R.id.emergencycontactsave);
		nameInput = (EditText) findViewById(R.id.et_name);
		relationText = (TextView) findViewById(R.id.tv_contact);
		phoneInput = (EditText) findViewById(R.id.et_phonenumber);
		relationLayout.setOnClickListener(this);
		saveLayout.setOnClickListener(this);
	}


	/**
	 * Built on the main thread with the activity so callbacks can hand work to it: what 0 carries
	 * the dictionary, 1 a successful add, 404 a message to toast, 405 a server code of 2.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Stops before showing the dialog if the activity is finishing by the time the
				// response arrives.
				if (isFinishing()) return;
				dialog.show();
				ApiResponse listResp = (ApiResponse) msg.obj;
				choiceItems.clear();
				List<ChoiceItem> items = new  ArrayList<ChoiceItem>();
				try {
					// A parse failure leaves the empty list from above in place, so the dialog
					// shows no choices rather than throwing.
					items = JsonUtils.fromJsonList(listResp.getData().toString(), ChoiceItem.class);
				} catch (JsonSyntaxException e) {
					ThrowableExtension.printStackTrace(e);
				}
				choiceItems = items;
				// Caching this adapter is what lets later taps on the relationship row skip the
				// network request.
				choiceAdapter = new EmergencyContactTypeAdapter(context,choiceItems);
				choiceList.setAdapter(choiceAdapter);
				DialogUtils.setListViewHeight(choiceList);
				break;
			case 1 :
				DialogUtils.showToast(context,"添加紧急联系人成功",Toast.LENGTH_SHORT);
				// Returns result code 8 and puts contactName under "name", so the caller can show
				// who was added.
				Intent intent = new Intent();
				intent.putExtra("name", contactName);
				setResult(8, intent);
				finish();
				break;
			case 404 :
				String s = msg.obj.toString();
				DialogUtils.showToast(context,s,Toast.LENGTH_SHORT);
				break;
			// Reached when the server answers with code 2; unlike 404, no toast is shown and the
			// screen stays open.
			case 405 :
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String relation;
		if(id == R.id.layout_emergencycontact_back){
			onBackPressed();
			finish();
		}else if(id == R.id.ll_contact){
			showPicker("选择联系人关系");
			// dialog is always set by showPicker just before, so only a missing adapter triggers
			// the request; repeated taps before a response each send another.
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
				// The list view was recreated by showPicker, so the cached adapter must be
				// attached again before it displays rows.
				dialog.show();
				choiceList.setAdapter(choiceAdapter);
			}
		}else if(id == R.id.emergencycontactsave){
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
			// Needs exactly 11 characters after trimming; an empty field, 10 digits or 12 digits
			// all produce this toast and stop the save.
			if (TextUtils.isEmpty(phone) || phone.length() != 11) {
				DialogUtils.showToast(this.context, "请输入联系人手机号码", Toast.LENGTH_SHORT);
				return;
			}
			// No contact id is sent here; the request carries only the name, relationType, phone,
			// time string and version.
			requestSender.addEmergencyContact(session.getToken(), contactName, relationType, phone, timeString, String.valueOf(getVersionCode()), requestClient, new ApiCallbacks.ResultCallback() {
				@Override
				public void onResult(int responseCode, ApiResponse response) {
					Message message = null;
					if (responseCode == 0) {
						message = handler.obtainMessage(1,response);
					}else if (responseCode == 2){
						message = handler.obtainMessage(405,response.getMessage());
					}else{
						message = handler.obtainMessage(404,response.getMessage());
					}
					handler.sendMessage(message);
				}
			});
		}else if(id == R.id.bt_dialogshow_cancel){
			// The dialog's cancel button is wired to this activity, so its click arrives here and
			// closes the picker if it is showing.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	/**
	 * 弹出选择框
	 */
	private void showPicker(String message) {
		// Only the Dialog object persists between taps; its layout, list view and cancel listener
		// are rebuilt on every call.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		}
		LayoutInflater li = LayoutInflater.from(context);
		View v = li.inflate(R.layout.dialog_showup, null);
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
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
	class EmergencyContactViewHolder{
		TextView nameText;
	}

	/**
	 * Wraps the parsed dictionary list by reference; getItemId just returns the position.
	 */
	class EmergencyContactTypeAdapter extends BaseAdapter {
		List<ChoiceItem> items = new ArrayList<ChoiceItem>();
		Context context = null;
		public EmergencyContactTypeAdapter(Context context, List<ChoiceItem> items) {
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
			EmergencyContactViewHolder holder = null;
			// New rows inflate item_choosetype and keep their holder in the tag; recycled rows
			// skip the lookup.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.item_choosetype, null);
				holder = new EmergencyContactViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_choosetypename);
				convertView.setTag(holder);
			}else{
				holder = (EmergencyContactViewHolder) convertView.getTag();
			}
			holder.nameText.setText(items.get(position).getName());
			// Reattached on every bind so that the captured position matches the row's current
			// item, not the one it held before recycling.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The visible text is the item's name, while relationType gets its value,
					// which is what the server receives.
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
