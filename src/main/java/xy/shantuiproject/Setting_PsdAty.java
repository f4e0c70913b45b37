/*
 * Changes the logged-in user's password after local checks, then sends the new password through
 * bk_ChangePsd and reacts to the server's answer. changePsd reads the three fields and checks them
 * against the stored password (psd), against each other and against the format rule in IsPsdType;
 * it shows a toast for the first check that fails. When all checks pass, a waiting dialog is shown
 * and bk_ChangePsd.ChangePsd is called. Its callback only posts a code to handler, which closes
 * the dialog and, on success or expired identity, goes to login, calls myApp.exit() and finishes.
 * onCreate must restore the saved account before reading psd from it.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import xy.bgdataprocessing.bk_ChangePsd;
import xy.bgdataprocessing.callback.inter_ServerResultComplete;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.global.GlobalClass;
import xy.global.MyApplication;

public class Setting_PsdAty extends Activity {

    EditText ed_OldPsd,ed_NewPsd,ed_EnsurPsd;
    Button okBtn;

    /**
     * Password of the current account, read once in onCreate. The old-password field is compared
     * with it locally before anything is sent.
     */
    String psd ="";

    /**
     * Field values from the last changePsd call.
     */
    String oldPsd = "";
    String newPsd = "";
    String ensurePsd = "";

    GlobalClass gClass;
    bk_ChangePsd bk_changepsd = null;

    MyApplication myApp;

    boolean isCancle = false;

    /**
     * Created on the main thread together with the activity, so codes posted from the server
     * callback do their dialog, toast and navigation work on the main thread, whatever thread the
     * callback runs on. Code 0 means success, -1 failure and -2 expired identity.
     */
    Handler handler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          switch (msg.what){
              case 0:
                  gClass.DissMissDialog();
                  Toast.makeText(Setting_PsdAty.this,"修改成功，请重新登录",Toast.LENGTH_SHORT).show();
                  // Success and expired identity both return to login and differ only in the value
                  // passed to ChangeToLogin (0 here, 2 for -2). A plain failure keeps the screen
                  // open so the user can try again.
                  myApp.ChangeToLogin(Setting_PsdAty.this,0);
                  myApp.exit();
                  finish();
                  break;
              case -1:
                  gClass.DissMissDialog();
                  Toast.makeText(Setting_PsdAty.this,"修改密码失败，请重试",Toast.LENGTH_SHORT).show();
                  break;
              case -2:
                  gClass.DissMissDialog();
                  myApp.ChangeToLogin(Setting_PsdAty.this,2);
                  myApp.exit();
                  finish();
                  break;
          }
      }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_psd);

        myApp = MyApplication.getmInstance();
        myApp.addActivity(this);
        gClass = new GlobalClass();
        // This must run before psd is read below, because after recreation the account comes from
        // the bundle written by onSaveInstanceState.
        if(savedInstanceState!=null){
            attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
            myApp.setCurrentAccount(account);
        }
        // Built with the application's database helper.
        bk_changepsd = new bk_ChangePsd(myApp.GetDBhelper());
        psd = myApp.getCurrentAccount().getPassword();

        InitTitle();

        InitRes();
    }


    void InitTitle(){
        RelativeLayout title = (RelativeLayout)findViewById(R.id.titlebarLayout);

        ImageView leftImg = (ImageView)title.findViewById(R.id.leftImg);
        leftImg.setImageResource(R.drawable.icon_back);
        leftImg.setOnClickListener(new myClick());

        ImageView rightImg = (ImageView)title.findViewById(R.id.rightImg);
        rightImg.setVisibility(View.INVISIBLE);

        TextView titleText = (TextView)title.findViewById(R.id.titleText);
        titleText.setText("修改密码");
    }

    void InitRes(){
        ed_OldPsd = (EditText)findViewById(R.id.ed_OldPsd);
        ed_NewPsd = (EditText)findViewById(R.id.ed_NewPsd);
        ed_EnsurPsd = (EditText)findViewById(R.id.ed_EnsurPsd);

        okBtn = (Button)findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new myClick());
    }

    /**
     * The checks are nested, so only the first failure shows a toast. They run in this order: old,
     * new and confirm fields not empty; old equals psd; new equals confirm; new passes IsPsdType.
     * Example: with the correct old password, new "abc12345" and confirm "abc12346", the method
     * stops with the mismatch toast and sends nothing.
     */
    public void changePsd(){
        oldPsd = ed_OldPsd.getText().toString();
        newPsd = ed_NewPsd.getText().toString();
        ensurePsd = ed_EnsurPsd.getText().toString();

        if (oldPsd==null||oldPsd.equals("")){
            Toast.makeText(Setting_PsdAty.this,"请输入原密码",Toast.LENGTH_SHORT).show();
        }else {
            if (newPsd==null||newPsd.equals("")){
                Toast.makeText(Setting_PsdAty.this,"请输入新密码",Toast.LENGTH_SHORT).show();
            }else {
                if (ensurePsd==null||ensurePsd.equals("")){
                    Toast.makeText(Setting_PsdAty.this,"请输入确认密码",Toast.LENGTH_SHORT).show();
                }else {
                    if (psd.equals(oldPsd)){ //原密码正确
                        if (newPsd.equals(ensurePsd)){
                            if (IsPsdType(newPsd)){ //新密码格式正确

                                //修改密码

                                gClass.showLoginWaitingDlg(Setting_PsdAty.this, "正在修改，请稍候...",new myCanle());

                                isCancle = false;

                                // The callback turns the answer into a handler code: a true result
                                // gives 0, a message of "UserIdentityExpired" gives -2, and
                                // anything else gives -1.
                                bk_changepsd.ChangePsd(newPsd, new inter_ServerResultComplete() {
                                    @Override
                                    public void ServerResult(boolean result, String Msg) {

                                        if (result){//密码修改成功
                                            handler.sendEmptyMessage(0);
                                        }else if (Msg.equals("UserIdentityExpired")){
                                            handler.sendEmptyMessage(-2);
                                        } else {
                                            handler.sendEmptyMessage(-1);
                                        }

                                    }
                                });

                            }else{
                                Toast.makeText(Setting_PsdAty.this,"密码格式不正确",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(Setting_PsdAty.this,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(Setting_PsdAty.this,"原密码不正确",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }


    /*
	 * true表示为正确密码
	 */
    public boolean IsPsdType(String psd){
        // The two lookaheads reject strings made only of digits or only of letters, and the main
        // group needs 8 or more ASCII letters or digits. Examples: "abc12345" passes; "12345678"
        // and "abcdefgh" fail; "ab12" fails on length; "abc_1234" fails on the underscore.
        boolean isPsd = false;
        if (psd!=null&&!psd.equals("")){

            String psdType = "(?!^[0-9]*$)(?!^[a-zA-Z]*$)^([a-zA-Z0-9]{8,})$";
            isPsd = psd.matches(psdType);

        }

        return isPsd;
    }

    /**
     * Passed to showLoginWaitingDlg as the waiting dialog's cancel callback.
     */
    class myCanle implements inter_dialogCancle {
        @Override
        public void setOnCancle(Boolean s) {
            s = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the account so a recreated activity can restore it in onCreate before psd is read.
        outState.putSerializable("CurrentAccount",myApp.getCurrentAccount());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    class myClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.leftImg:finish();break;
                case R.id.okBtn:
                    //点击此处隐藏软键盘
                    InputMethodManager imm= (InputMethodManager)getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);

                   changePsd();
                    break;
            }
        }
    }

}
