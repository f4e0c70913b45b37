/*
 * Lets the user type a nickname or a personal signature and hands the typed text back to the
 * screen that started it. onCreate reads the mode from the launching intent's flags first, because
 * the title bar and the edit box both take their text from the strings getInfor sets. The save
 * icon returns the text in the "data" extra with RESULT_OK. The back icon closes without setting a
 * result.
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

import xy.global.MyApplication;

public class Setting_NameSignAty extends Activity{
    /**
     * Mode taken from the intent flags: 0 for nickname, 1 for signature.
     */
    int flag;
    EditText ed_namesign;

    MyApplication myApp;

    String titleStr = "";

    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_namesignaty);

        myApp = MyApplication.getmInstance();

        getInfor();

        InitTitle();

        InitRes();
    }

    /**
     * The caller passes the mode through addFlags rather than an extra, so mode 0 means no flags
     * were added at all. Any value other than 0 or 1 leaves titleStr and content as empty strings,
     * which gives a blank title and hint.
     */
    public void getInfor(){
        Intent intent = this.getIntent();
        flag = intent.getFlags();

        switch (flag){
            case 0:
                titleStr = "用户昵称";
                content = "输入用户昵称";
                break;
            case 1:
                titleStr = "个性签名";
                content = "输入个性签名";
                break;
        }

    }

    void InitTitle(){
        RelativeLayout title = (RelativeLayout)findViewById(R.id.titlebarLayout);

        ImageView leftImg = (ImageView)title.findViewById(R.id.leftImg);
        leftImg.setImageResource(R.drawable.icon_back);
        leftImg.setOnClickListener(new myClick());

        ImageView rightImg = (ImageView)title.findViewById(R.id.rightImg);
        rightImg.setImageResource(R.drawable.icon_save);
        rightImg.setOnClickListener(new myClick());

        TextView titleText = (TextView)title.findViewById(R.id.titleText);
        titleText.setText(titleStr);
    }

    void InitRes() {
        ed_namesign = (EditText) findViewById(R.id.ed_namesign);
        ed_namesign.setHint(content);

    }
    class myClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.rightImg:

                    Intent intent = new Intent();

                    // The text is returned even when it is empty; the caller decides what to do
                    // with it.
                    intent.putExtra("data", ed_namesign.getText().toString());
                    setResult(RESULT_OK, intent );
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

}
