/*
 * Lets the user type a phone number to bind, with a back icon and a confirm button; the right
 * title icon is hidden. Confirming only checks that the field is not empty. An empty field shows a
 * toast and keeps the screen open; any other input closes the screen without sending a result or
 * storing the number.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import xy.global.MyApplication;

public class Setting_PhoneAty extends Activity {

    EditText ed_phone;
    Button btn_ensure;
    MyApplication myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_phoneaty);

        myApp = MyApplication.getmInstance();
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
        titleText.setText("绑定手机号");
    }

    void InitRes(){

        ed_phone = (EditText)findViewById(R.id.ed_phone);
        btn_ensure = (Button)findViewById(R.id.btn_ensure);
        btn_ensure.setOnClickListener(new myClick());

    }

    class myClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.leftImg:finish();break;
                case R.id.btn_ensure:
                    String phone = ed_phone.getText().toString();
                    // The equals("") test is what rejects an empty field; input made only of
                    // spaces passes it.
                    if (phone==null||phone.equals("")){
                        Toast.makeText(Setting_PhoneAty.this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                    }else {
                        finish();
                    }
                    break;
            }
        }
    }
}
