/*
 * Runs the login screen: it asks for the location, storage and phone-state runtime permissions one
 * after another, fills the account and password from the local account store, and offers a
 * dropdown of saved accounts. A login request passes the entered credentials to bk_Login. On
 * success, if the account changed, it first wipes the cached vehicle and rent data, then queries
 * the agent list to build push tags from the user relation string. The tags are bound on a
 * background thread once the push service reports its init state, saved to shared preferences so
 * they can be unbound on the next account change, and the menu screen opens. Results from the
 * callbacks reach the UI through runOnUiThread or the myHandler message handler.
 */
package xy.shantuiproject;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_Login;
import xy.bgdataprocessing.bk_QueryAgentList;
import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.bk_RentInfo;
import xy.bgdataprocessing.bk_Tools;
import xy.bgdataprocessing.callback.inter_OnLoginComplete;
import xy.bgdataprocessing.callback.inter_OnQueryAgentComplete;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_Account;
import xy.bgdataprocessing.classattrib.attrib_Agent;
import xy.global.GlobalClass;
import xy.global.MyApplication;

public class LoginAty extends Activity {
	RelativeLayout LoginUserLayout;
	EditText userEdit, paswdEdit;
	ImageView selectId, uin_close,psw_close;
	CheckBox savePassword;
	PopupWindow pop;
	ListView listView;	
	/**
	 * Holds the credentials last read from the fields or from the stored last login.
	 * SendDataToServer sends these values, so CheckUserPaswdIsNull must refresh them first.
	 */
	String User = "", Paswd = "";
	// 权限标记
	private static final int REQUEST_READ_EXTERNAL_STORAGE = 1;
	/**
	 * These codes also serve as request codes for the settings screen opened by showEnquireDlg, so
	 * onActivityResult can tell which permission to check again.
	 */
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 2;
	private static final int REQUEST_READ_PHONE_STATE = 3;
	private static final int REQUEST_ACCESS_COARSE_LOCATION = 4;
	private static final int REQUEST_ACCESS_FINE_LOCATION = 5;

	/**
	 * Each array feeds both the requestPermissions call and the matching has...Permiss check, so a
	 * permission added here is covered by both.
	 */
	private static String[] PERMISSIONS_Locataion = { Manifest.permission.ACCESS_FINE_LOCATION };
	private static String[] PERMISSIONS_Storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static String[] PERMISSIONS_PhoneState = { Manifest.permission.READ_PHONE_STATE };

	myAdapter adapter;
	/**
	 * Loaded fresh from the account store each time the dropdown opens and emptied by
	 * DismissAccountPop. myAdapter reads it directly, so it must be set before the adapter is
	 * attached.
	 */
	ArrayList<attrib_Account> accounts = null;
	bk_Login lb = null;
	GlobalClass gClass;
	MyApplication myApp;

	/**
	 * Read from the launching intent's flags. The values 1 and 2 are kept and any other value
	 * becomes 0. Mode 2 adds an expired-session toast, and mode 1 makes unchecking the save box
	 * clear the password.
	 */
	int LoginFlag = 0;// 2登入过期
	/**
	 * Reset before each login; the login callback goes on to the agent query only while it is
	 * false.
	 */
	boolean isCancle = false;
	/**
	 * Follows the save-password checkbox and is passed to ServerLogin with each request.
	 */
	boolean isSavePsd = true;

	/**
	 * Push tags built from the user relation string in getAgent. AliYunBingTag binds them and
	 * writeTagsToFile persists them.
	 */
	String[] Tag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginaty);
		myApp = MyApplication.getmInstance();
		myApp.addActivity(LoginAty.this);
		gClass = new GlobalClass();
		// 如果是6.0以上版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!hasLocalPermiss()) {
				verifyLocationPermissions();
			} else if (!hasStoragePermiss()) {
				verifyStoragePermissions();
			}else if(!hasPhoneStatePermiss()){
				verifyPhoneStatePermissions();//请求手机状态权限
			}
		}
		lb = new bk_Login(MyApplication.getmInstance().GetDBhelper());
		Intent intent = getIntent();
		if (intent != null) {
			// The flags value is read as the login mode. Any value other than 1 or 2, including
			// ordinary launch flags, falls to the default branch and becomes mode 0.
			LoginFlag = intent.getFlags();
			switch (LoginFlag) {
			case 1:
				InitRes(1);
				break;
			case 2:
				InitRes(2);
				break;
			default:
				LoginFlag = 0;
				InitRes(0);
				break;
			}
		} else {
			InitRes(0);
		}
	}
	/**
	 * 申请定位权限的适配
	 */
	public void verifyLocationPermissions() {
		int p_FineLocation = LoginAty.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		if (p_FineLocation != PackageManager.PERMISSION_GRANTED) {
			// The answer arrives in onRequestPermissionsResult with this request code, which then
			// continues with the storage permission.
			this.requestPermissions(PERMISSIONS_Locataion, REQUEST_ACCESS_FINE_LOCATION);
		}
	}

	/**
	 * 申请存储权限的适配
	 */
	public void verifyStoragePermissions() {
		int p_WriteStorage = LoginAty.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (p_WriteStorage != PackageManager.PERMISSION_GRANTED) {
			this.requestPermissions(PERMISSIONS_Storage, REQUEST_WRITE_EXTERNAL_STORAGE);
		} else {
			// When storage is already granted, the chain moves straight on to the phone-state
			// permission.
			verifyPhoneStatePermissions();
		}
	}

	/**
	 * 申请手机状态权限的适配
	 */
	public void verifyPhoneStatePermissions() {
		int p_ReadPhoneState = LoginAty.this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
		if (p_ReadPhoneState != PackageManager.PERMISSION_GRANTED) {
			this.requestPermissions(PERMISSIONS_PhoneState, REQUEST_READ_PHONE_STATE);
		}
	}
	/**
	 * 申请权限后的回调方法
	 * 
	 * @param requestCode
	 *            是我们自己定义的权限请求码
	 * @param permissions
	 *            是我们请求的权限名称数组
	 * @param grantResults
	 *            是我们在弹出页面后是否允许权限的标识数组，允许的话为0
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each branch either continues the chain with the next permission or stops it. A denial
		// where shouldShowRequestPermissionRationale is false, as after the user chose not to be
		// asked again, opens the settings dialog; any other denial closes the screen. An empty
		// grantResults skips the loop and continues the chain.
		if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
			for (int ret : grantResults) {
				if (ret != PackageManager.PERMISSION_GRANTED) {
					if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
						showEnquireDlg( "定位权限已取消，请手动设置定位权限,否则程序将无法使用", requestCode);
						return;
					} else {
						finish();
						return;
					}
				}
			}
			verifyStoragePermissions();
		}else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
			for (int ret : grantResults) {
				if (ret != PackageManager.PERMISSION_GRANTED) {
					if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						showEnquireDlg( "存储权限已取消，请手动设置存储权限，否则程序将无法使用", requestCode);
						return;
					}else {
						finish();
						return;
					}
				}
			}
			verifyPhoneStatePermissions();
		} else if (requestCode == REQUEST_READ_PHONE_STATE) {
			for (int ret : grantResults) {
				if (ret != PackageManager.PERMISSION_GRANTED) {
					if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
						showEnquireDlg( "获取手机状态权限已取消，请手动设置手机状态权限，否则程序将无法使用", requestCode);
						return;
					} else {
						finish();
						return;
					}
				}
			}
		}
	}
	/**
	 * 打开本应用的详情设置页
	 */
	private Intent getAppDetailSettingIntent() {
		// Builds an intent for this app's system details page, where permissions can be granted by
		// hand.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		return intent;
	}
	/**
	 * 显示确认操作对话框
	 * 
	 * @param Dialogtitle
	 *            对话框内容
	 * @param flag
	 *            权限标记
	 */
	public void showEnquireDlg(String Dialogtitle,final int flag) {
		// The custom layout is set on the window only after show(), because the alert dialog
		// installs its own layout when first shown and would replace one set earlier.
		final Dialog alertDialog = new AlertDialog.Builder(LoginAty.this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.enquire_dialog);
		TextView txtDiaTitle = (TextView) window.findViewById(R.id.enquire_dialog_title);
		txtDiaTitle.setText("");
		TextView tx = (TextView) window.findViewById(R.id.dialogCaption);
		if (tx != null)
			tx.setText(Html.fromHtml(Dialogtitle));
		Button okbtn = (Button) window.findViewById(R.id.okbtn);
		if (okbtn != null)
			okbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
					// The permission code is reused as the activity request code, so
					// onActivityResult checks the same permission again when the user returns.
					startActivityForResult(getAppDetailSettingIntent(), flag);
				}
			});
		Button cancelbtn = (Button) window.findViewById(R.id.cancelbtn);
		if (cancelbtn != null)
			cancelbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
					// Declining closes the login screen, since the permission is still missing.
					finish();
				}
			});
	}
	/**
	 * Asks the package manager about this package and returns true only when every permission in
	 * the array is granted.
	 */
	private boolean hasLocalPermiss() {
		PackageManager pm = getPackageManager();
		for (String auth : PERMISSIONS_Locataion) {
			int ret = pm.checkPermission(auth, getPackageName());
			if (ret != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	private boolean hasStoragePermiss() {
		PackageManager pm = getPackageManager();
		for (String auth : PERMISSIONS_Storage) {
			int ret = pm.checkPermission(auth, getPackageName());
			if (ret != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	private boolean hasPhoneStatePermiss() {
		PackageManager pm = getPackageManager();
		for (String auth : PERMISSIONS_PhoneState) {
			int ret = pm.checkPermission(auth, getPackageName());
			if (ret != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs on return from the settings page. A permission that is still missing shows the
		// dialog again; otherwise the chain resumes with the next permission, as
		// onRequestPermissionsResult would.
		switch (requestCode) {
		case REQUEST_ACCESS_FINE_LOCATION:
			if (!hasLocalPermiss()) {
				showEnquireDlg( "定位权限已取消，请手动设置定位权限,否则程序将无法使用", requestCode);
			}else {
				verifyStoragePermissions();
			}
			break;
		case REQUEST_WRITE_EXTERNAL_STORAGE:
			if (!hasStoragePermiss()) {
				showEnquireDlg( "存储权限已取消，请手动设置存储权限，否则程序将无法使用", requestCode);
			}else {
				verifyPhoneStatePermissions();
			}
			break;
		case REQUEST_READ_PHONE_STATE:
			if (!hasPhoneStatePermiss()) {
				showEnquireDlg("获取手机状态权限已取消，请手动设置手机状态权限，否则程序将无法使用", requestCode);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Binds the views and their listeners, then fills the fields. The view lookups must happen
	 * before CheckSaveAccount, which writes into them.
	 */
	void InitRes(int flag) {
		LoginUserLayout = (RelativeLayout) findViewById(R.id.LoginUserLayout);
		userEdit = (EditText) findViewById(R.id.user_EditText);
		// The account clear icon is shown only while this field has both focus and text.
		userEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					uin_close.setVisibility(View.GONE);
				} else {
					uin_closeVissable();
				}
			}
		});
		userEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				uin_closeVissable();
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				uin_closeVissable();
			}

			// Each non-empty account name is looked up in the local store, so a remembered
			// password fills in automatically. A name with no stored entry empties the password
			// field.
			public void afterTextChanged(Editable s) {
				String accountStr = s.toString();
				uin_closeVissable();
				if (accountStr != null && !accountStr.equals("")) {
					getLoginPassword(accountStr);
				}
			}
		});

		paswdEdit = (EditText) findViewById(R.id.paswd_EditText);
		paswdEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					psw_close.setVisibility(View.GONE);
				} else {
					paswd_closeVissable();
				}
			}
		});
		paswdEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				paswd_closeVissable();
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				paswd_closeVissable();
			}

			public void afterTextChanged(Editable s) {
				paswd_closeVissable();
			}
		});
		uin_close = (ImageView) findViewById(R.id.uin_close);
		uin_close.setOnClickListener(new myClickListener());
		psw_close = (ImageView) findViewById(R.id.psw_close);
		psw_close.setOnClickListener(new myClickListener());
		selectId = (ImageView) findViewById(R.id.selectId);
		selectId.setOnClickListener(new myClickListener());
		savePassword = (CheckBox) findViewById(R.id.savePassword);
		savePassword
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isSavePsd = true;
						} else {
							isSavePsd = false;
							// In mode 1, unchecking the save box also wipes the password already
							// filled in.
							if (LoginFlag == 1)
								clearPaswd();
						}
					}
				});
		Button login = (Button) findViewById(R.id.okBtn);
		login.setOnClickListener(new myClickListener());
		TextView findPaswd = (TextView) findViewById(R.id.findPaswd);
		findPaswd.setOnClickListener(new myClickListener());
		// Modes 0 and 1 both fill in the last login; mode 2 does the same and also shows the
		// expired-session toast.
		switch (flag) {
		case 0:
		case 1:
			CheckSaveAccount();
			break;
		case 2:
			CheckSaveAccount();
			Toast.makeText(LoginAty.this, "用户身份过期，请重新登录", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Called from the account field's text watcher on every non-empty change.
	 */
	public void getLoginPassword(String accountName) {
		attrib_Account account = lb.GetDBAccouns(accountName);
		if (account != null && !account.equals(""))
			paswdEdit.setText(account.Getpassword());
		else
			paswdEdit.setText("");
	}

	/**
	 * Setting userEdit fires its text watcher, which looks up a password first; the explicit
	 * paswdEdit.setText after it then puts in the last login's stored password. The dropdown arrow
	 * is shown only when a last login exists.
	 */
	public void CheckSaveAccount() {
		attrib_Account Attrib = lb.GetLastLoginAccount();
		if (Attrib != null) {
			User = Attrib.GetAccount();
			Paswd = Attrib.Getpassword();
			userEdit.setText(User);
			paswdEdit.setText(Paswd);
			selectId.setVisibility(View.VISIBLE);
		} else {
			selectId.setVisibility(View.GONE);
		}
	}
	/**
	 * Emptying userEdit also runs uin_closeVissable through the watcher, which closes the dropdown
	 * and empties the password.
	 */
	public void clearAccount() {
		User = "";
		Paswd = "";
		userEdit.setText("");
		paswdEdit.setText("");
		uin_close.setVisibility(View.GONE);
	}

	public void clearPaswd() {
		Paswd = "";
		paswdEdit.setText("");
		psw_close.setVisibility(View.GONE);
	}

	/**
	 * With an empty account field it hides the clear icon, closes the dropdown, empties the
	 * password and updates the password icon to match. With text and focus it shows the clear
	 * icon.
	 */
	public void uin_closeVissable() {
		String s = userEdit.getText().toString();
		if (s == null || s.equals("")) {
			if (uin_close.getVisibility() == View.VISIBLE)
				uin_close.setVisibility(View.GONE);
			DismissAccountPop();
			paswdEdit.setText("");
			paswd_closeVissable();
		} else if (userEdit.isFocused()
				&& uin_close.getVisibility() == View.GONE) {
			uin_close.setVisibility(View.VISIBLE);
		}
	}
	public void paswd_closeVissable() {
		String s = paswdEdit.getText().toString();
		if (s == null || s.equals("")) {
			if (psw_close.getVisibility() == View.VISIBLE)
				psw_close.setVisibility(View.GONE);
		} else if (paswdEdit.isFocused()
				&& psw_close.getVisibility() == View.GONE) {
			psw_close.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Touches that reach the activity, meaning no view consumed them, close the account dropdown.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		DismissAccountPop();
		return super.onTouchEvent(event);
	}
	/**
	 * One listener class dispatches every clickable control by view id. A new button needs a case
	 * here as well as its setOnClickListener call in InitRes.
	 */
	class myClickListener implements OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.okBtn:
				SendDataToServer();
				break;
			case R.id.uin_close:
				clearAccount();
				DismissAccountPop();
				break;
			case R.id.selectId:
				InitAccountPop();
				break;
			case R.id.psw_close:
				clearPaswd();
				break;
			}
		}
	}

	/**
	 * Shows the accounts field row by row; getCount reads that field directly, so it must be
	 * non-null whenever the list asks for rows.
	 */
	class myAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		public myAdapter() {
			mInflater = LayoutInflater.from(LoginAty.this);
		}

		public int getCount() {
			return accounts.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final attrib_Account account = accounts.get(position);
			Holder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.loginpop, null);
				holder = new Holder();
				holder.text = (TextView) convertView
						.findViewById(R.id.mAccount);
				holder.button = (ImageView) convertView
						.findViewById(R.id.mAccountDelete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (null != holder) {
				convertView.setId(position);
				holder.setId(position);
				holder.text.setText(account.GetAccount());
				// Touching an account name consumes the touch, closes the dropdown and fills both
				// fields. The userEdit change triggers the stored-password lookup, and the
				// paswdEdit.setText after it puts in this account's password.
				holder.text.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						DismissAccountPop();
						userEdit.setText(account.GetAccount());
						paswdEdit.setText(account.Getpassword());
						return true;
					}
				});
				// The delete icon asks for confirmation through the three-argument showEnquireDlg.
				// It passes this row's position so the entry can be removed from accounts after
				// the store deletes it.
				holder.button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showEnquireDlg(
								getResources()
										.getString(R.string.dialog_deleteAccount_enquire, account.GetAccount()),position,account.GetAccount());
					}
				});
			}
			return convertView;
		}
		 class Holder {
			private TextView text;
			private ImageView button;
			void setId(int position) {
				text.setId(position);
				button.setId(position);
			}
		};
	}
	/**
	 * Toggles the dropdown. With no popup, it loads the saved accounts and shows them below the
	 * account row at that row's width; with a popup open, it closes it. Nothing happens when the
	 * store returns no accounts. pop and adapter are created and cleared together, so both are
	 * null before a new popup is built.
	 */
	public void InitAccountPop() {
		accounts = lb.GetDBHistoryAccouns();
		if (accounts.size() > 0) {
			if (pop == null) {
				if (adapter == null) {
					adapter = new myAdapter();
					listView = new ListView(this);
					listView.setSelector(R.color.transparent);
					listView.setCacheColorHint(Color.TRANSPARENT);
					pop = new PopupWindow(listView, LoginUserLayout.getWidth(),
							LayoutParams.WRAP_CONTENT);
					pop.setOutsideTouchable(true);
					listView.setDividerHeight(-6);
					listView.setAdapter(adapter);
					pop.showAsDropDown(LoginUserLayout);
					selectId.setImageResource(R.drawable.navbar_drop_up);
				}
			} else
				DismissAccountPop();
		}
	}

	/**
	 * Resets pop, adapter and accounts together so that the next InitAccountPop builds a fresh
	 * list. Clearing accounts empties the list object the store returned.
	 */
	public void DismissAccountPop() {
		if (pop != null) {
			pop.dismiss();
			selectId.setImageResource(R.drawable.navbar_drop_down);
			pop = null;
			adapter = null;
			accounts.clear();
		}
	}
	/**
	 * Reads and checks the fields, shows a waiting dialog, then hands bk_Login the credentials,
	 * device IP, device identifier and save flag. The result comes back in myInterface_lc.
	 */
	public void SendDataToServer() {
		isCancle = false;
		if (CheckUserPaswdIsNull()) {
			gClass.showLoginWaitingDlg(this, "正在登录...",
					new inter_dialogCancle() {
						public void setOnCancle(Boolean isCancle) {
							Log.e("监听dialog取消", "sd");
						}
					});
			lb.ServerLogin(User, Paswd, bk_Tools.getDeviceIP(LoginAty.this), bk_Tools.getImel(this), isSavePsd, new myInterface_lc());
		} else {
			Toast.makeText(this, "帐号密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Returns true only when both fields are non-empty. It also copies the field values into User
	 * and Paswd, which SendDataToServer then sends.
	 */
	public boolean CheckUserPaswdIsNull() {
		User = userEdit.getText().toString();
		Paswd = paswdEdit.getText().toString();
		if (User == null || User.equals("") || Paswd == null
				|| Paswd.equals(""))
			return false;
		return true;
	}
	class myInterface_lc implements inter_OnLoginComplete {
		/**
		 * On success, a changed account first drops the cached vehicle list and rent data and
		 * unbinds the tags stored for the previous account; then the agent query builds the new
		 * tags. A failure message goes through myHandler with what 0, which only shows a toast and
		 * leaves the login screen open.
		 */
		public void ServerResult(boolean result, boolean bChangeUser, String Msg) {
			gClass.DissMissDialog();
			if (result) {
				if (!isCancle) {
					if (bChangeUser) {
						bk_QueryVclsList bk_qv = new bk_QueryVclsList(
								myApp.GetDBhelper());
						bk_qv.DeleteDBDatas();

						bk_RentInfo bk_Rent = new bk_RentInfo(myApp.GetDBhelper());
						bk_Rent.DeleteRentDB();
						// 如果更换过账号，就先解绑标签
						unbindTags(readTagsFromFile());
					}
					getAgent();
				}
			} else {
				Log.e("serverResult", Msg);
				Message message = new Message();
				message.what = 0;
				message.obj = Msg;
				myHandler.sendMessage(message);
			}
		}
	}

	/**
	 * A null array, which readTagsFromFile returns when no tags were saved, skips the call.
	 * Failures are only logged, so login goes on either way.
	 */
	void unbindTags(String[] Tags){
		if(Tags!=null){
			final CloudPushService pushService = PushServiceFactory.getCloudPushService();
			pushService.unbindTag(1, Tags, "", new CommonCallback() {
				@Override
				public void onSuccess(String s) {

				}
				@Override
				public void onFailed(String s, String s1) {
					Log.e("解绑失败", s+"--"+s1);
				}
			});
		}
	}
	/**
	 * Asks the server for the current user's agent entries. Success builds Tag and starts binding;
	 * an error opens the main screen through myHandler with what -1.
	 */
	public void getAgent(){
		bk_QueryAgentList bk_Agent = new bk_QueryAgentList();
		bk_Agent.ServerAgentList(myApp.getCurrentAccount().getUserId(), new inter_OnQueryAgentComplete() {
			@Override
			public void QueryAgentCompleteSuccess(ArrayList<attrib_Agent> vclslist, int dataCount) {
				// Only the first agent entry is used. A relation string with too few parts throws
				// during the split; the toast below reports it and the main screen still opens.
				try{
					if(vclslist!=null && vclslist.size()>0){
						String UserType = vclslist.get(0).getUserType();
						String UserRelation = vclslist.get(0).getUserRelation();
						// 根据用户类型，由用户关系串生成推送标签
						if(UserType.equals("山推总部")){
							String[] Relaions_S = UserRelation.split("\\|");
								Tag = new String[]{"1."+Relaions_S[0]};
						}else if(UserType.equals("代理商")){
							// Example for this type: the relation "A|a,B|b" gives Services[0] "A"
							// and Agents[0] "B", producing the tags "1.A.*" and "1.A.B"; for the
							// first type, "A|a" gives the single tag "1.A".
							String[] Relaions_S = UserRelation.split(",");
							String[] Services = Relaions_S[0].split("\\|");
							String[] Agents = Relaions_S[1].split("\\|");
							Tag = new String[]{"1."+Services[0]+".*","1."+Services[0]+"."+Agents[0]};

						}else if(UserType.equals("最终用户")){
							// Example for this type: "A|a,B|b,C|c" splits into "A", "B" and "C",
							// producing "1.A.*.*", "1.A.B.*" and "1.A.B.C".
							String[] Relaions_S = UserRelation.split(",");
							String[] Services = Relaions_S[0].split("\\|");
							String[] Agents = Relaions_S[1].split("\\|");
							String[] Users = Relaions_S[2].split("\\|");
							Tag = new String[]{
									"1."+Services[0]+".*.*",
									"1."+Services[0]+"."+Agents[0]+".*",
									"1."+Services[0]+"."+Agents[0]+"."+Users[0]};
						}
						// Called for every user type; a type that matches none of the three
						// branches leaves Tag as it was.
						AliYunBingTag();
					}
				}catch(Exception e){
					// Posting to the UI thread lets the toast and screen change run no matter
					// which thread delivers this callback.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(LoginAty.this,"推送标签绑定失败,推送服务将无法使用.[分解用户树失败]", Toast.LENGTH_LONG).show();
							ChangeToMainAty();
						}});
				}
			}
			 @Override
			 public void QueryAgentCompleteError(String msg) {
				 myHandler.sendEmptyMessage(-1);
			 }
		 });
	}
	/**
	 * Binding runs on a background thread that checks MyApplication.initFlag every 500 ms. It
	 * binds when the flag is 0, opens the main screen without binding when it is 1, and keeps
	 * polling for any other value.
	 */
	public void AliYunBingTag(){
		Runnable runAble = new Runnable() {
			public void run() {
				boolean flag = true;
				// 轮询推送服务的初始化状态，0时绑定标签，1时放弃
				while(flag){
					int initState = MyApplication.getmInstance().initFlag;
					if(initState==0){
						flag = false;
						final CloudPushService pushService = PushServiceFactory.getCloudPushService();
						// bindTag returns at once. Its callbacks later open the main screen on the
						// UI thread, after a failure as well as after a success.
						pushService.bindTag(1, Tag, "", new CommonCallback(){
							@Override
							public void onSuccess(String s) {
								runOnUiThread(new Runnable() {
									public void run() {
										// Tags are saved only after a successful bind, so the next
										// account change unbinds just what was bound.
										writeTagsToFile();
										ChangeToMainAty();
									}});
							}
							@Override
							public void onFailed(String s, String s1) {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(LoginAty.this,"推送标签绑定失败,推送服务将无法使用.[绑定标签失败]", Toast.LENGTH_LONG).show();
										ChangeToMainAty();
									}});
							}
						});
					}else if(initState==1){
						flag = false;
						runOnUiThread(new Runnable() {
							public void run() {
								ChangeToMainAty();
							}});
					}
				// The sleep also runs once after the flag is cleared, so the thread ends about 500
				// ms after binding starts or is skipped.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				}
			}
		};
		Thread t = new Thread(runAble);
		t.start();
	}
	/**
	 * 标签存起来
	 */
	void writeTagsToFile(){
		// Joins up to three tags with commas, which readTagsFromFile splits back apart;
		// {"1.A.*","1.A.B"} is stored as "1.A.*,1.A.B". More than three tags would store an empty
		// string, which reads back as null.
		if(Tag==null||Tag.length==0)return;
		SharedPreferences pref = getSharedPreferences("Tags",MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String tagsStr = "";
		if(Tag.length==1){
			tagsStr = Tag[0];
		}else if(Tag.length==2){
			tagsStr = Tag[0]+","+Tag[1];
		}else if(Tag.length==3){
			tagsStr = Tag[0]+","+Tag[1]+","+Tag[2];
		}
		editor.putString("Tag",tagsStr);
		editor.commit();
	}
	/**
	 * 读取标签
	 */
	String[] readTagsFromFile(){
		// A missing or empty entry returns null, which unbindTags treats as nothing to unbind.
		SharedPreferences pref = getSharedPreferences("Tags",MODE_PRIVATE);
		String Tags = pref.getString("Tag","");
		String[] ss = null;
		if(TextUtils.isEmpty(Tags)){
			return null;
		}else{
			try {
				ss = Tags.split(",");
			} catch (Exception e) {
			}
		}
		return ss;
	}
	 /**
	  * Finishing right after the start removes the login screen from the back stack.
	  */
	 void ChangeToMainAty(){
		startActivity(new Intent(LoginAty.this, MenuAty.class));
		finish();
	}

	/**
	 * Created along with the activity on the main thread, so its messages run there. what -1 is an
	 * agent-query failure and opens the main screen; what 0 is a login failure and is shown as a
	 * toast.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(LoginAty.this,"推送标签绑定失败,推送服务将无法使用.[获取用户树失败]", Toast.LENGTH_SHORT).show();
				ChangeToMainAty();
				break;
			case 0:
				Toast.makeText(LoginAty.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Overload for deleting a saved account. It removes the entry from the store first and changes
	 * the list only if that succeeds. Deleting the last entry closes the dropdown, hides its arrow
	 * and empties both fields.
	 */
	public void showEnquireDlg(String Dialogtitle, final int postion,final String account) {
		final Dialog alertDialog = new AlertDialog.Builder(LoginAty.this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.enquire_dialog);
		TextView txtDiaTitle = (TextView) window.findViewById(R.id.enquire_dialog_title);
		txtDiaTitle.setText("提示");
		TextView tx = (TextView) window.findViewById(R.id.dialogCaption);
		if (tx != null)
			tx.setText(Html.fromHtml(Dialogtitle));
		Button okbtn = (Button) window.findViewById(R.id.okbtn);
		if (okbtn != null)
			okbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
					if (lb.DelDBHistoryAccount(account)) {
						accounts.remove(postion);
						adapter.notifyDataSetChanged();
						if (accounts.isEmpty()) {
							DismissAccountPop();
							selectId.setVisibility(View.GONE);
							clearAccount();
						}
					} else {
						Toast.makeText(LoginAty.this, "删除帐号失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		Button cancelbtn = (Button) window.findViewById(R.id.cancelbtn);
		if (cancelbtn != null)
			cancelbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated press of the back key ends the whole process.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			ExitApp();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * killProcess ends the whole process right after finish, so no other activity of the app
	 * survives the back press.
	 */
	public void ExitApp() {
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
