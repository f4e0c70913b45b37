/*
 * Turns a numeric scene code typed by the user into a temporary password by looking each digit up
 * in a fixed table, and shows the result in a second field. The current account is saved into the
 * instance state and put back into the application object when the activity is recreated. The back
 * icon and the back key both go to BaseInfoDetailAty.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.global.GlobalClass;
import xy.global.MyApplication;

public class PsdUnlockAty extends Activity{
	
	MyApplication myApp;
	GlobalClass gClass;
	/**
	 * The scene code is typed in the first field; the second only receives the generated password.
	 */
	EditText ed_SceneCode,ed_TemporaryCode;
	Button okBtn;
	
	// 临时密码表（行：现场码某位上的数字0-9，列：该位所在的位置），每位只取其中的一个。
	String[][] temporaryPsd = {{"5","3","6","2","6","7","0","4"},
							   {"4","4","5","1","5","8","2","3"},
							   {"3","5","4","4","4","9","2","6"},
							   {"2","6","3","3","3","1","1","5"},
							   {"1","7","1","7","1","3","4","8"},
							   {"9","8","9","6","9","4","3","7"},
							   {"8","9","8","9","8","5","6","1"},
							   {"7","1","7","8","7","6","5","9"},
							   {"4","2","2","3","2","3","4","0"},
							   {"3","0","1","2","1","4","3","2"}
							   };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.psdunlock);

		myApp = MyApplication.getmInstance();	// 单例化实例名称
		myApp.addActivity(this);				// 将Activity加入到管理类中
		
		gClass = new GlobalClass();
		
		// The key must match the one written in onSaveInstanceState.
		if (savedInstanceState != null) {		// 恢复账号信息
			attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
			myApp.setCurrentAccount(account);
		}
		
        InitTitle();
        InitRes();
	}
	
	void InitTitle(){
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
		ImageView ivBack = (ImageView) title.findViewById(R.id.leftImg);
		ivBack.setImageResource(R.drawable.icon_back);
		ivBack.setOnClickListener(new myClick());
		ImageView rightBt = (ImageView) title.findViewById(R.id.rightImg);
		rightBt.setVisibility(View.INVISIBLE);
		TextView tv = (TextView) title.findViewById(R.id.titleText);
		tv.setText("密码解锁");
	}
	
	void InitRes(){
		ed_SceneCode = (EditText)findViewById(R.id.ed_SceneCode);
		ed_TemporaryCode = (EditText)findViewById(R.id.ed_TemporaryCode);
		okBtn = (Button)findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new myClick());
	}
	
	/*
	 * @param SceneCode 用于接收输入的现场密码
	 * @return String 返回临时密码
	 */
	public String createPsd(String SceneCode){
		String tempStr = "";
		
		// Each character picks the row by its digit value and the column by its position, so "305"
		// yields temporaryPsd[3][0] + temporaryPsd[0][1] + temporaryPsd[5][2], and the output is
		// as long as the input. Input must be digits only and at most 8 long, the number of
		// columns; a non-digit gives -1 or a value of 10 or more and throws
		// ArrayIndexOutOfBoundsException, as does a ninth character.
		int length = SceneCode.length();
		for (int i = 0; i < length; i++) {
			// charAt()返回指定索引处的 char 值,getNumericValue()返回指定字符表示的 char 值的数字值.
			int index = Character.getNumericValue(SceneCode.charAt(i));
			String s = temporaryPsd[index][i];
			tempStr = tempStr + s;
		}
		return tempStr;
	}
	
	class myClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.okBtn:
				// 设置点击后软键盘自动缩回
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				String SceneStr = ed_SceneCode.getText().toString();
				// toString never returns null here, so only the length check matters; an empty
				// code shows a toast instead of calling createPsd.
				if(SceneStr!=null&&SceneStr.length()>0){
					String tempPsd = createPsd(SceneStr);
					ed_TemporaryCode.setText(tempPsd);
				}else{
					Toast.makeText(PsdUnlockAty.this, "现场码不能为空", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.leftImg:
				myApp.IntentAty(PsdUnlockAty.this, BaseInfoDetailAty.class, true);
				break;
			}
		}
		
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
    }

    /**
     * Adds nothing beyond super; the account is restored in onCreate instead.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After navigating, the event still goes on to super.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && ( event.getRepeatCount() == 0)) {
			myApp.IntentAty(this, BaseInfoDetailAty.class, true);
		}

		return super.onKeyDown(keyCode, event);
	}

}
