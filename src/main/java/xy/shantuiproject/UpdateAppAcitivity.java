/*
 * Shows the version number and change list of the version record held in MyApplication, and starts
 * the download service when the user confirms. onCreate restores the account, hint flag and
 * version from the bundle first, and InitRes then reads versionInfo. A version record must
 * therefore already be in MyApplication before this screen opens; Setting_SoftUpAty's isUpdate
 * stores it there. The change text is split on '*' into rows for myAdapter. The update button
 * hands the record's app URL to UpdateService, unless the service already reports itself running,
 * and then closes the screen.
 */
package xy.shantuiproject;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Version;
import xy.global.GlobalClass;
import xy.global.MyApplication;
import xy.update.UpdateService;

public class UpdateAppAcitivity extends Activity {

    MyApplication myApp;
    GlobalClass gClass;

    /**
     * Read once in onCreate; both InitRes and the update click depend on it.
     */
    attrib_Version versionInfo = null;
    ArrayList<String> updatedatas = new ArrayList<String>();
    myAdapter listAdapter = null;
    ListView update_datalist = null;
    Button okbtn = null;

    TextView newVersion_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.updateappactivity);
        myApp = MyApplication.getmInstance();
        gClass = new GlobalClass();

        // Pushes the saved values back into MyApplication so that versionInfo below is read from
        // the restored state.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
            myApp.setCurrentAccount(account);

            boolean HintImage = savedInstanceState.getBoolean("HintImage");
            attrib_Version version = (attrib_Version) savedInstanceState.getSerializable("Version");

            myApp.setbShowHintImg(HintImage);
            myApp.setVersionAttrib(version);
        }
        versionInfo = myApp.getVersionAttrib();
        InitTitle();
        InitRes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys here must match the ones read in onCreate.
        super.onSaveInstanceState(outState);
        outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
        outState.putBoolean("HintImage", myApp.getbShowHintImg());
        outState.putSerializable("Version", myApp.getVersionAttrib());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    void InitTitle() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
        ImageView leftBtn = (ImageView) title.findViewById(R.id.leftImg);
        leftBtn.setImageResource(R.drawable.icon_back);
        leftBtn.setOnClickListener(new myClick());

        ImageView rightBtn = (ImageView) title.findViewById(R.id.rightImg);
        rightBtn.setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) title.findViewById(R.id.titleText);
        titleText.setText("版本更新");
    }

    void InitRes() {
        Button btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new myClick());

        newVersion_text = (TextView) findViewById(R.id.newVersion_text);
        // Dereferences versionInfo, so this line throws if MyApplication holds no version.
        newVersion_text.setText("版本号" + ":" + versionInfo.getVersion());
        update_datalist = (ListView) findViewById(R.id.update_datalist);
        listAdapter = new myAdapter();
        update_datalist.setDividerHeight(0);
        update_datalist.setAdapter(listAdapter);
        getUpdateData();
    }

    public void getUpdateData() {
        // split takes a regular expression, so the asterisk is escaped to match it literally. For
        // example, "Fix login*Add map" gives the two rows "Fix login" and "Add map"; trailing
        // empty pieces, as in "A*B*", are dropped by split.
        String[] datas = versionInfo.getUpdateData().split("\\*");
        if (datas != null) {
            // Rows are appended to the existing list, so a second call would list every entry
            // twice.
            for (int i = 0; i < datas.length; ++i) {
                updatedatas.add(datas[i]);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Requests read and write storage access under request code 1, only when write permission is
     * not yet granted. The Activity methods checkSelfPermission and requestPermissions need API
     * level 23 or later.
     */
    public void verifyStoragePermissions() {

        // Check if we have write permission
        int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    class myClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;

                case R.id.btn_update:
                    try {
                        if (versionInfo != null) {
                            // The static isRunning flag keeps a second download from starting. If
                            // the service is already running, nothing is started but the screen
                            // still closes.
                            if (UpdateService.isRunning == false) {
                                myApp.setbShowHintImg(false);
                                Log.e("UpdateService", "Start");
                                Intent intent = new Intent(UpdateAppAcitivity.this, UpdateService.class);
                                intent.setPackage(UpdateAppAcitivity.this.getPackageName());
                                // The service receives the download address under "url" and this
                                // activity's local class name under "classname".
                                intent.putExtra("url", versionInfo.getAppurl());
                                intent.putExtra("classname", getLocalClassName());
                                startService(intent);

                                // Result code 1 is set only when a download was actually started.
                                setResult(1);
                            }
                            // Runs whenever versionInfo is non-null; a null record leaves the
                            // screen open.
                            finish();
                        }
                    } catch (Exception ex) {
                        // Any exception thrown before finish is only printed, and the screen stays
                        // open.
                        ex.printStackTrace();
                    }

                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Adapter over updatedatas. Each row writes its text into data_Text and leaves the visibility
     * set in the layout unchanged.
     */
    class myAdapter extends BaseAdapter {

        LayoutInflater mInflater;

        public myAdapter() {
            mInflater = LayoutInflater.from(UpdateAppAcitivity.this);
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
            Holder holder = null;
            if (convertView == null) {
                // A Holder is built and tagged once per inflated view; recycled views fetch it
                // from the tag.
                convertView = mInflater.inflate(R.layout.updatedata_item, null);
                holder = new Holder();
                holder.data_icon = (ImageView) convertView.findViewById(R.id.data_icon);
                holder.text = (TextView) convertView.findViewById(R.id.data_Text);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                convertView.setId(position);
                holder.setId(position);
                holder.text.setText(updatedatas.get(position));

            }
            return convertView;
        }

        class Holder {
            ImageView data_icon;
            TextView text;

            void setId(int position) {
                text.setId(position);
            }
        }
    }
}
