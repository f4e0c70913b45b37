/*
 * Shows the app's update history and lets the user ask the server whether a newer build exists.
 * Both lookups call bk_NewVersion.ServerNewVersion with different callbacks, which post numbered
 * messages to handlerMaccine: codes 2 and 3 carry the history result or error, and codes 0 and 1
 * carry the new-version result or error. The handler runs on the main thread. It fills updatedatas
 * for myAdapter, or, when the server version is newer, stores that version in MyApplication and
 * then opens UpdateAppAcitivity, which reads it back from there. The account, hint-image flag and
 * version go through the instance bundle so that MyApplication still holds them after the activity
 * is recreated.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_NewVersion;
import xy.bgdataprocessing.callback.inter_OnNewVersionComplete;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Version;
import xy.global.GlobalClass;
import xy.global.MyApplication;

/**
 * 软件更新界面
 */
public class Setting_SoftUpAty extends Activity {

    /**
     * Shared application object holding the current account, the hint-image flag and the version
     * record that this screen passes to UpdateAppAcitivity.
     */
    MyApplication myApp;
    GlobalClass gClass;

    /**
     * Read from MyApplication once in onCreate and not read again in this class.
     */
    attrib_Version versionInfo = null;
    myAdapter listAdapter = null;
    ListView update_datalist = null;
   
    /**
     * Rows shown by myAdapter. getUpdateData may replace this reference with a new list; the
     * adapter still sees it because it reads the field on every call instead of keeping its own
     * reference.
     */
    ArrayList<String> updatedatas = new ArrayList<String>();
    /**
     * Checked by both callback classes before they post a message, and reset to false at the start
     * of each lookup. Nothing in this class sets it to true.
     */
    Boolean bRefreshCancel = false;

    TextView newVersion_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_softupaty);
        myApp = MyApplication.getmInstance();
        gClass = new GlobalClass();

        // A non-null bundle means the activity is being recreated, so the saved values are pushed
        // back into MyApplication before versionInfo is read from it.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
        	attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
            myApp.setCurrentAccount(account);

            boolean HintImage = savedInstanceState.getBoolean("HintImage");
            attrib_Version version = (attrib_Version) savedInstanceState.getSerializable("Version");

            myApp.setbShowHintImg(HintImage);
            myApp.setVersionAttrib(version);
        }
        // Must come after the restore above so that a recreated activity sees the saved version.
        versionInfo = myApp.getVersionAttrib();
        InitTitle();
        InitRes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
        outState.putBoolean("HintImage", myApp.getbShowHintImg());
        outState.putSerializable("Version", myApp.getVersionAttrib());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }
    
    void InitTitle()
    {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
        ImageView leftBtn = (ImageView) title.findViewById(R.id.leftImg);
        leftBtn.setImageResource(R.drawable.icon_back);
        leftBtn.setOnClickListener(new myClick());

        ImageView rightBtn = (ImageView) title.findViewById(R.id.rightImg);
        rightBtn.setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) title.findViewById(R.id.titleText);
        titleText.setText("软件更新");
    }
    
    /**
     * The adapter is attached before the history request starts because the result path calls
     * notifyDataSetChanged on listAdapter.
     */
    void InitRes() {

        Button btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new myClick());

        newVersion_text = (TextView) findViewById(R.id.newVersion_text);
        update_datalist = (ListView) findViewById(R.id.update_datalist);
        listAdapter = new myAdapter();
        update_datalist.setDividerHeight(0);
        update_datalist.setAdapter(listAdapter);
        
        // The waiting dialog stays up until the history callback succeeds or the handler receives
        // an error.
        gClass.showLoginWaitingDlg(this, "正在获取版本更新记录,请稍候...", new myCancle());
        GetAppHistoryUpdateRecords();
    }
    
    // 获取历史版本更新记录
    public void GetAppHistoryUpdateRecords() {
        bRefreshCancel = false;
        bk_NewVersion nvb = new bk_NewVersion();
        nvb.ServerNewVersion(new myUpdateRecordsComplete());
    }
    /**
     * Forwards results as messages instead of touching views here, so that view updates run on the
     * thread that owns handlerMaccine. On success the dialog is closed in this callback; on error
     * it is closed by the handler.
     */
    class myUpdateRecordsComplete implements inter_OnNewVersionComplete {
        public void NewVersionSuccess(attrib_Version vt) {
            if (!bRefreshCancel) {
                gClass.DissMissDialog();
                Message msg = new Message();
                msg.what = 2;
                msg.obj = vt;
                handlerMaccine.sendMessage(msg);
            }
        }

        public void NewVersionError(String error) {
            if (!bRefreshCancel) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = error;
                handlerMaccine.sendMessage(msg);
            }
        }
    }
    
    // 进入更新界面
    public void changeToUpdateApp() {
        Intent intent = new Intent();
        intent.setClass(Setting_SoftUpAty.this, UpdateAppAcitivity.class);
        startActivity(intent);
    }

    class myCancle implements inter_dialogCancle {

        @Override
        public void setOnCancle(Boolean isCancle) {
        }

    }

    /**
     * Shows "V" plus the version on newVersion_text and then sets updatedatas to the update text
     * split on "*" by GlobalClass.spiltData. A null record leaves the list unchanged but still
     * refreshes it.
     */
    public void getUpdateData(attrib_Version ver) {
        if (ver != null) {
            String versionName = "V" + ver.getVersion();
            if (versionName != null && !versionName.equals("")) {
                updatedatas.add(versionName);
            }
            newVersion_text.setText(versionName);
            updatedatas = gClass.spiltData(ver.getUpdateData(), "*");
        }
        listAdapter.notifyDataSetChanged();
    }

    // 查询最新版本
    public void GetAppNewVersion() {
        bRefreshCancel = false;
        // Uses the same server call as the history lookup, but its callback posts codes 0 and 1,
        // so the handler compares versions instead of filling the list.
        gClass.showLoginWaitingDlg(this, "正在查询版本信息,请稍候...", new myCancle());
        bk_NewVersion nvb = new bk_NewVersion();
        nvb.ServerNewVersion(new myNewVersionComplete());
    }

    class myNewVersionComplete implements inter_OnNewVersionComplete {
        public void NewVersionSuccess(attrib_Version vt) {
            if (!bRefreshCancel) {
                gClass.DissMissDialog();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = vt;
                handlerMaccine.sendMessage(msg);
            }
        }

        public void NewVersionError(String error) {
            if (!bRefreshCancel) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = error;
                handlerMaccine.sendMessage(msg);
            }
        }
    }

    // 判断是否需要更新
    public boolean isUpdate(attrib_Version ver) {
        // MyApplication.ChangeVersion turns both version strings into integers, and only a
        // strictly greater server value counts. For example, if they come out as 102 for the app
        // and 103 for the server, ver is stored and true is returned; equal values return false
        // and store nothing.
        String versionName = myApp.getVersionName();
        String versionStr = ver.getVersion();
        int app_v = myApp.ChangeVersion(versionName);
        int server_v = myApp.ChangeVersion(versionStr);
        boolean isupdate = false;
        if (server_v > app_v) {
            // Storing the version here is what lets UpdateAppAcitivity find it, so this must run
            // before changeToUpdateApp.
            myApp.setVersionAttrib(ver);
            isupdate = true;
        } else {
            isupdate = false;
        }
        return isupdate;
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so the no-argument
     * Handler processes messages on the main looper. Codes 0 and 1 are the new-version result or
     * error; codes 2 and 3 are the history result or error.
     */
    Handler handlerMaccine = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    if (isUpdate((attrib_Version) msg.obj)) {
                        changeToUpdateApp(); // 显示更新信息
                    } else {
                        Toast.makeText(Setting_SoftUpAty.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                case 1: {
                    // The error callbacks leave the waiting dialog open, so it is closed here
                    // before the message text is shown.
                    gClass.DissMissDialog();
                    Toast.makeText(Setting_SoftUpAty.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    return;
                }
                case 2:
                    getUpdateData((attrib_Version) msg.obj);
                    return;
                case 3: {
                    gClass.DissMissDialog();
                    Toast.makeText(Setting_SoftUpAty.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    };

    class myClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;

                case R.id.btn_update:
                    // 获取当前的版本信息
                	GetAppNewVersion();
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Adapter over updatedatas. Each row inflates updatedata_item and shows its text only in
     * data_Text_record.
     */
    class myAdapter extends BaseAdapter {

        LayoutInflater mInflater;

        public myAdapter() {
            mInflater = LayoutInflater.from(Setting_SoftUpAty.this);
        }

        public int getCount() {
            return updatedatas.size();
        }

        public Object getItem(int position) {
            return updatedatas.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused: a Holder is built and tagged once per inflated view, and
            // recycled views fetch it from the tag.
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.updatedata_item, null);
                holder = new Holder();
                holder.data_icon = (ImageView) convertView.findViewById(R.id.data_icon);
                holder.text = (TextView) convertView.findViewById(R.id.data_Text);
                holder.text.setVisibility(View.GONE);// 无用删除
                holder.text_record = (TextView) convertView.findViewById(R.id.data_Text_record);
                holder.text_record.setVisibility(View.VISIBLE);// 新版本更新记录
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // The row and both of its text views take the list position as their view id.
                convertView.setId(position);
                holder.setId(position);
                holder.data_icon.setVisibility(View.GONE);// 不显示图标
                holder.text_record.setText(getItem(position).toString());
                holder.text_record.setTextColor(Color.parseColor("#808080")); //灰色

            }
            return convertView;
        }

        class Holder {
            ImageView data_icon;
            TextView text;
            TextView text_record;
            
            void setId(int position) {
                text.setId(position);
                text_record.setId(position);
            }
        }
    }

}
