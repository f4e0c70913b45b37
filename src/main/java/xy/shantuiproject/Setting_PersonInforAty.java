/*
 * Shows the profile screen with rows for photo, nickname, signature, phone binding and password
 * change. It updates the shown nickname, signature and photo from the results of the screens it
 * starts. Nickname and signature both open Setting_NameSignAty, using the same number (0 or 1) as
 * the intent flags and as the request code, so onActivityResult can tell which text view the
 * returned "data" belongs to. The photo row checks the camera permission on Android 6.0 and later,
 * asks for it when missing, and opens PhotoChoiceAty with code 4 once it is granted. The current
 * account is saved to the instance state and put back into MyApplication in onCreate.
 */
package xy.shantuiproject;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.global.MyApplication;

public class Setting_PersonInforAty extends Activity {

    RelativeLayout relay_picture,relay_Name,relay_selfSign,relay_phone,relay_changePsd;

    TextView tv_name,tv_selfsign;

    ImageView img_photo;

    MyApplication myApp;

    /**
     * Request code matched in onRequestPermissionsResult for the camera prompt.
     */
    private static final int REQUEST_CAMERA = 1;

    private static String[] PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    /**
     * Cleared when the user comes back from the settings page with the camera permission granted.
     */
    boolean isAllDenyed=false;
    /**
     * Request code for the app details settings page; when the user returns, onActivityResult
     * checks the permission again.
     */
    private static final int REQUEST_PERMISSION_SETTING = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_personinforaty);

        myApp = MyApplication.getmInstance();
        myApp.addActivity(this);
        // Puts back the account saved by onSaveInstanceState when the activity is recreated, so
        // later reads of the current account from MyApplication find it again.
        if(savedInstanceState!=null){
            attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
            myApp.setCurrentAccount(account);
        }
        InitTitle();

        InitRes();
    }

    void InitTitle(){
        RelativeLayout title = (RelativeLayout)findViewById(R.id.titlebarLayout);

        ImageView leftImg = (ImageView)title.findViewById(R.id.leftImg);
        leftImg.setImageResource(R.drawable.icon_back);
        leftImg.setOnClickListener(new myClickListener());

        ImageView rightImg = (ImageView)title.findViewById(R.id.rightImg);
        rightImg.setImageResource(R.drawable.icon_save);
        rightImg.setOnClickListener(new myClickListener());

        TextView titleText = (TextView)title.findViewById(R.id.titleText);
        titleText.setText("个人资料");
    }

    void InitRes(){

        relay_picture = (RelativeLayout)findViewById(R.id.relay_picture);
        relay_Name = (RelativeLayout)findViewById(R.id.relay_Name);
        relay_selfSign = (RelativeLayout)findViewById(R.id.relay_selfSign);
        relay_phone = (RelativeLayout)findViewById(R.id.relay_phone);
        relay_changePsd = (RelativeLayout)findViewById(R.id.relay_changePsd);

        relay_picture.setOnClickListener(new myClickListener());
        relay_Name.setOnClickListener(new myClickListener());
        relay_selfSign.setOnClickListener(new myClickListener());
        relay_phone.setOnClickListener(new myClickListener());
        relay_changePsd.setOnClickListener(new myClickListener());

        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_selfsign = (TextView)findViewById(R.id.tv_selfsign);

        img_photo = (ImageView)findViewById(R.id.img_photo);

    }

    /**
     * Uses PackageManager.checkPermission for this package; the result is true only when it
     * reports PERMISSION_GRANTED.
     */
    private boolean hasCameraPermiss() {
        PackageManager pm = getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.CAMERA", getPackageName()));
        if (permission){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 跳转到权限设置界面
     */
    private Intent getAppDetailSettingIntent() {
        // Builds an intent for the system page where the user can grant permissions by hand. From
        // API 9 it uses the app details settings action with a package: URI; on FROYO and earlier
        // it targets the settings app's InstalledAppDetails class directly.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }

    /**
     * 显示提示对话框
     */
    private void showMessageOKCancel(final String message, final DialogInterface.OnClickListener okListener) {
        // The negative button has no listener, so "取消" only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message).setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null).create().show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Checks each grant result in turn. The first denied entry decides the outcome and
                // returns, so the photo chooser opens only when no entry was denied; an empty
                // result array also reaches it.
                int length = grantResults.length;
                for (int i = 0; i < length; i++) {
                    int ret = grantResults[i];
                    if (ret == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    //有权限被拒绝
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                    if(!showRequestPermission){ //没有被勾选权限 重新申请权限无效
                        String tips="相机权限已被拒绝，请手动开启相机权限";
                        showMessageOKCancel(tips, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final Intent intent = getAppDetailSettingIntent();
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            }
                        });
                    }
                    return;
                }
                // 4 serves both as the intent flags and as the request code for PhotoChoiceAty.
                IntentAty(4);
                break;

            default:
                break;
        }
    }

    /**
     * The flag value is also the request code, so the result reaches onActivityResult with
     * requestCode equal to flag.
     */
    public void IntentAty(int flag){
        Intent intent = new Intent();
        intent.addFlags(flag);
        intent.setClass(this,PhotoChoiceAty.class);
        startActivityForResult(intent,flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned intent (the editor was backed out of), the fields keep their text.
        String dataStr="";
        if (data!=null){
            dataStr = data.getExtras().getString("data");

            // A result code of 0 (the value of RESULT_CANCELED) means a bitmap is read from the
            // "StrPath" extra. Setting_NameSignAty answers with RESULT_OK (-1), so its text
            // results never enter this branch.
            if(resultCode==0){
                Bitmap bitmap = (Bitmap) data.getExtras().get("StrPath");
                img_photo.setImageBitmap(bitmap);
            }
        }

        // Codes 0 and 1 match the flags set by the nickname and signature rows. Code 4 (photo) has
        // no case because its bitmap is handled above.
        switch (requestCode){
            case 0:
                if (data!=null) tv_name.setText(dataStr);
                break;
            case 1:
                if (data!=null) tv_selfsign.setText(dataStr);
                break;
            case REQUEST_PERMISSION_SETTING:
                if (hasCameraPermiss()){
                    isAllDenyed = false;
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current account so onCreate can put it back into MyApplication after the
        // activity is rebuilt.
        outState.putSerializable("CurrentAccount",myApp.getCurrentAccount());
    }

    /**
     * Restoration happens in onCreate, so nothing is read here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    class myClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relay_picture:
                    // Below API 23 the photo row does nothing, because both the permission request
                    // and the chooser launch sit inside this check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //如果 API level 是大于等于 23(Android 6.0) 时

                        if (hasCameraPermiss() == false) { //判断是否有相机权限
                            //加上判断，一有了权限就不再申请权限
                            requestPermissions(PERMISSIONS,REQUEST_CAMERA );
                        } else {
                            IntentAty(4);
                        }
                    }
                    break;
                case R.id.relay_Name:
                    Intent intent = new Intent();
                    // Flag 0 selects nickname mode in Setting_NameSignAty. addFlags(0) leaves the
                    // flags at 0, which is the value getFlags reports there.
                    intent.addFlags(0);
                    intent.setClass(Setting_PersonInforAty.this, Setting_NameSignAty.class);

                    startActivityForResult(intent,0);
                    break;
                case R.id.relay_selfSign:
                    Intent intents = new Intent();
                    // Flag 1 selects signature mode, and request code 1 routes the returned text
                    // to tv_selfsign.
                    intents.addFlags(1);
                    intents.setClass(Setting_PersonInforAty.this, Setting_NameSignAty.class);

                    startActivityForResult(intents,1);
                    break;
                case R.id.relay_phone:
                    myApp.IntentAty(Setting_PersonInforAty.this,Setting_PhoneAty.class,false);
                    break;
                case R.id.relay_changePsd:
                    myApp.IntentAty(Setting_PersonInforAty.this, Setting_PsdAty.class, false);
                    break;
                case R.id.leftImg:
                    finish();
                    break;
                // The save icon closes the screen without setting a result.
                case R.id.rightImg:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
