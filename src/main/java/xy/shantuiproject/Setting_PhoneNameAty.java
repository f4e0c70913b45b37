/*
 * Collects a name and a phone number for a custom operator and returns them to the caller. Tapping
 * submit checks the name first and then the number, and shows a toast for the first empty one.
 * When both are filled, it puts them in the "phoneName" and "PhoneNum" extras and closes with
 * result code 0. The left icon closes without setting a result or data.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import xy.global.MyApplication;

public class Setting_PhoneNameAty extends Activity {


    EditText ed_name,ed_phone;

    MyApplication myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_newphone);

        myApp = MyApplication.getmInstance();

        InitTitle();

        InitRes();
    }

    void InitTitle(){
        RelativeLayout title = (RelativeLayout)findViewById(R.id.titlebarLayout);

        ImageView leftImg = (ImageView)title.findViewById(R.id.leftImg);
        leftImg.setImageResource(R.drawable.icon_menu);
        leftImg.setOnClickListener(new myClickListener());

        ImageView rightImg = (ImageView)title.findViewById(R.id.rightImg);
        rightImg.setImageResource(R.drawable.icon_submit);
        rightImg.setOnClickListener(new myClickListener());

        TextView titleText = (TextView)title.findViewById(R.id.titleText);
        titleText.setText("自定义机手");
    }

    void InitRes() {
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_phone = (EditText)findViewById(R.id.ed_phone);

    }

    class myClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.rightImg:
                    // The two extra keys differ in case ("phoneName" and "PhoneNum"), so the
                    // caller must read them exactly as spelled.
                    String phoneName = ed_name.getText().toString();
                    String phoneNum = ed_phone.getText().toString();

                    if (phoneName==null||phoneName.equals("")){
                        Toast.makeText(Setting_PhoneNameAty.this,"姓名不能为空",Toast.LENGTH_SHORT).show();
                    }else {
                        if (phoneNum==null||phoneNum.equals("")){
                            Toast.makeText(Setting_PhoneNameAty.this,"电话号码不能为空",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("phoneName",phoneName);
                            intent.putExtra("PhoneNum",phoneNum);
                            // Result code 0 is the value of RESULT_CANCELED, the same code the
                            // caller gets when the screen is closed with the left icon. The caller
                            // tells a submitted form apart by checking whether the returned data
                            // is non-null.
                            setResult(0,intent);
                            // Only a complete form closes the screen; an empty field keeps it open.
                            finish();
                        }
                    }
                    break;
            }
        }
    }
}
