/*
 * Shows a paged grid of vehicles, each with coolant temperature and fuel gauges, a work-hour
 * count, the last report time and a position, loaded through bk_QueryVclsList. ServerInterData
 * requests one page. Its callback merges the rows into list_vcl, works out pageCount and posts a
 * code to handler, which refreshes the adapter, closes the waiting dialog and shows any message on
 * the activity's thread. Paging state (pageIndex, pageCount, isRefresh) and the search filters are
 * shared fields that refresh, search and the grid's extra "load more" cell each reset or advance
 * before calling ServerInterData. Tapping a row hands its data to BaseInfoDetailAty and closes
 * this screen.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.callback.inter_OnQueryVclsListComplete;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_BaseInfor;
import xy.bgdataprocessing.classattrib.attrib_DataStream;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;
import xy.widget.ArcMeter;

/**
 * 基本信息界面
 */
public class BaseInforAty extends Activity {

    MyApplication myApp;
    GlobalClass gClass;
    PullToRefreshLayout pullToRefreshLayout;
    bk_QueryVclsList bk_qv = null;
    /**
     * Gauge values for the row being drawn. getView fills them through getData, clamped to the
     * meters' maxima of 120 and 100.
     */
    float shuiwen = 0, ranyou = 0;
    double hourCount = 0;
    /**
     * VehicleNum, VclModelName, ArrTime and LocationStr are scratch values that getView overwrites
     * for each position, so they only hold the most recently bound row.
     */
    String VehicleNum = "", VclModelName = "", RelaionId = "", ArrTime = "", LocationStr = "";
    /**
     * Rows loaded so far across pages; the success callback replaces this reference with the
     * received list when nothing is held yet.
     */
    ArrayList<attrib_VclsList> list_vcl = null;
    long mExitTime;
    MyGridViewAdapter adapter = null;
    final int fPagesize = 10;
    /**
     * pageIndex is the 1-based page last requested. pageCount is derived from the server's total
     * in the success callback and stays 0 until a non-zero total arrives.
     */
    int pageIndex = 1, pageSize = fPagesize, dataCount = 0, pageCount = 0;
    /**
     * Set by the waiting dialog's cancel callback; a success result that arrives while it is true
     * is dropped. It is reset at each request.
     */
    boolean BlCancle = false;
    Bitmap fuelBmp = null, tempurature = null;
    /**
     * Search filters returned by SearchVclNumAty, passed to every page request so later pages keep
     * the same filter; a refresh empties them.
     */
    String searchStr = "", DataSourStr = "", SimStr = "";
    /**
     * True after a full refresh, so the success callback clears the old rows before adding the new
     * page; load-more sets it false so pages append.
     */
    boolean isRefresh = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baseinforaty);
        myApp = MyApplication.getmInstance();
        myApp.addActivity(this);
        gClass = new GlobalClass();
        bk_qv = new bk_QueryVclsList(myApp.GetDBhelper());
        list_vcl = new ArrayList<attrib_VclsList>();
        // When the system recreates the activity, restores the account saved by
        // onSaveInstanceState before any query runs.
        if (savedInstanceState != null) {
            attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
            myApp.setCurrentAccount(account);
        }
        // 对话框被取消后，不再处理ServerQueryVclsList的成功回调
        gClass.showLoginWaitingDlg(this, "正在加载，请稍候...", new myDialogCancle());

        // The first page is requested before InitRes creates the adapter and pull layout; results
        // reach those views only through handler messages, which are handled after onCreate
        // returns.
        ServerInterData(searchStr, DataSourStr, SimStr);
        InitRes();
        InitTitle();
        InitBottom();
    }

    /**
     * 初始化资源
     */
    void InitRes() {
        // Decoded once and shared by every row's meter.
        fuelBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fuelvolume);
        tempurature = BitmapFactory.decodeResource(getResources(), R.drawable.icon_temperaturevolume);
        pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        pullToRefreshLayout.setOnRefreshListener(new myListener());
        GridView gv = (GridView) findViewById(R.id.GridView1);
        adapter = new MyGridViewAdapter(this);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                try {
                    // getCount adds one cell past the rows while more pages remain; its index
                    // equals list_vcl.size(), so tapping it loads the next page instead of opening
                    // a detail.
                    if (position == list_vcl.size()) {
                        // Cleared so the success callback appends this page instead of clearing
                        // earlier rows.
                        isRefresh = false ;
                        pageIndex++;
                        // This dialog's cancel listener does nothing, so cancelling it leaves
                        // BlCancle false and the page is still appended when it arrives.
                        gClass.showLoginWaitingDlg(BaseInforAty.this, "正在加载，请稍候...", new inter_dialogCancle() {
                            @Override
                            public void setOnCancle(Boolean isCancle) {
                            }
                        });
                        ServerInterData(searchStr, DataSourStr, SimStr);
                    } else {
                        ToBaseDetailAty(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads list_vcl directly and keeps no copy, so notifyDataSetChanged after list_vcl changes is
     * what updates the grid.
     */
    class MyGridViewAdapter extends BaseAdapter {

        ArrayList<View> views = new ArrayList<View>();
        private LayoutInflater mInflater;
        private Context context;

        MyGridViewAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(BaseInforAty.this);
        }

        @Override
        public int getCount() {
            // Example: a total of 25 with page size 10 gives pageCount 3; on page 1 with 10 rows
            // this returns 11, the last cell being the load-more cell. Once pageIndex reaches
            // pageCount the extra cell disappears.
            return pageIndex < pageCount ? list_vcl.size() + 1 : (list_vcl != null && list_vcl.size() > 0 ? list_vcl.size() : 0);
        }

        @Override
        public Object getItem(int item) {
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        class Holder {
            LinearLayout linearView = null;
            TextView tv_add = null;
            ArcMeter shuiweiView = null;
            ArcMeter ranyouweiView = null;
            TextView tv_VehicleNum = null;
            TextView tv_time = null;
            TextView tv_InforTime = null;
            TextView tv_position = null;
            TextView txTimeCaptionText = null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Loads this row's values into the shared scratch fields. For the load-more cell this
            // step is skipped and the fields keep the previous row's values, but that cell hides
            // its data layout below.
            if (list_vcl != null && list_vcl.size() > 0 && position < list_vcl.size()) {
                attrib_DataStream att_data = list_vcl.get(position).getDatastream();
                VehicleNum = list_vcl.get(position).getVehicleNum();
                VclModelName = list_vcl.get(position).getVclModelName();
                getData(att_data);
            }
            Holder holder = null;
            // A newly inflated item view caches its children in a Holder stored as its tag; a
            // recycled view reuses that Holder instead of searching again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.baseinfo_item, parent, false);
                holder = new Holder();
                holder.linearView = (LinearLayout) convertView.findViewById(R.id.linearView);
                holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
                holder.shuiweiView = (ArcMeter) convertView.findViewById(R.id.shuiwenView);
                holder.ranyouweiView = (ArcMeter) convertView.findViewById(R.id.ranyouweiView);
                holder.tv_VehicleNum = (TextView) convertView.findViewById(R.id.tv_VehicleNum);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_InforTime = (TextView) convertView.findViewById(R.id.tv_InforTime);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.txTimeCaptionText = (TextView) convertView.findViewById(R.id.txTimeCaptionText);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            try {
                // Visibility is set on every path because a recycled view may have been either the
                // load-more cell or a data row before.
                if (pageIndex < pageCount) {
                    if (position == list_vcl.size()) {
                        holder.linearView.setVisibility(View.INVISIBLE);
                        holder.tv_add.setVisibility(View.VISIBLE);
                    } else {
                        holder.linearView.setVisibility(View.VISIBLE);
                        holder.tv_add.setVisibility(View.GONE);
                    }
                } else {
                    holder.linearView.setVisibility(View.VISIBLE);
                    holder.tv_add.setVisibility(View.GONE);
                }

                if (holder.shuiweiView != null) {
                    // The maxima 120 and 100 match the clamps in getShuiData and getRanYouData, so
                    // a shown value never exceeds its meter's range.
                    holder.shuiweiView.setMaxValue(120);
                    holder.shuiweiView.setWillNotDraw(false);
                    holder.shuiweiView.setBmp(tempurature);
                    holder.shuiweiView.setValue(shuiwen);
                    holder.shuiweiView.invalidate();
                }
                if (holder.ranyouweiView != null) {
                    holder.ranyouweiView.setMaxValue(100);
                    holder.ranyouweiView.setValue(ranyou);
                    holder.ranyouweiView.setBmp(fuelBmp);
                    holder.ranyouweiView.invalidate();
                }
                holder.tv_VehicleNum.setText(VehicleNum);
                holder.tv_time.setText(hourCount + "H");
                holder.tv_InforTime.setText(ArrTime);
                holder.tv_position.setText(LocationStr);
                // getTextSize returns pixels. Taking 8 px off and converting to sp for
                // setTextSize(float), which takes sp, keeps both captions smaller than the vehicle
                // number.
                float size = holder.tv_VehicleNum.getTextSize();
                holder.txTimeCaptionText.setTextSize(myApp.px2sp(size-8));
                holder.tv_InforTime.setTextSize(myApp.px2sp(size-8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * 数据传到详情界面
     *
     * @param position
     */
    void ToBaseDetailAty(int position) {
        try {
            attrib_BaseInfor att_Base = new attrib_BaseInfor();
            // With an empty list the object is sent with nothing set; the data-stream fields are
            // copied only when the row has a stream.
            if (list_vcl != null && list_vcl.size() > 0) {
                att_Base.setVclNum(list_vcl.get(position).getVehicleNum());
                att_Base.setVclModelName(list_vcl.get(position).getVclModelName());
                att_Base.setDataSourNum(list_vcl.get(position).getDataSourceNum());
                att_Base.setRelationId(list_vcl.get(position).getRelationId());
                attrib_DataStream att_DataStream = list_vcl.get(position).getDatastream();
                if (att_DataStream != null) {
                    att_Base.setArriveTime(att_DataStream.getArriveTime());
                    att_Base.setCANWorkTime(att_DataStream.getCANWorkTime());
                    att_Base.setPositionDesc(att_DataStream.getPositionDesc());
                }
            }
            myApp.position = position;
            Intent intent = new Intent();
            intent.putExtra("Data", att_Base);
            intent.setClass(BaseInforAty.this, BaseInfoDetailAty.class);
            startActivity(intent);
            // This screen finishes after starting the detail screen, so it is not left in the back
            // stack beneath it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题
     */
    void InitTitle() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
        TextView tv_menu = (TextView) findViewById(R.id.tv_menu);
        tv_menu.setVisibility(View.VISIBLE);
        tv_menu.setOnClickListener(new myClickListener());

        ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
        leftImg.setImageResource(R.drawable.icon_menu);
        leftImg.setOnClickListener(new myClickListener());
        leftImg.setVisibility(View.GONE);

        ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
        // The refresh icon; myClickListener answers it with a full reload from page 1.
        rightImg.setImageResource(R.drawable.icon_refresh);
        rightImg.setOnClickListener(new myClickListener());

        ImageView rightBtn1 = (ImageView) title.findViewById(R.id.rightBtn1);
        rightBtn1.setImageResource(R.drawable.icon_search_white);
        rightBtn1.setVisibility(View.VISIBLE);
        rightBtn1.setOnClickListener(new myClickListener());

        TextView titleText = (TextView) title.findViewById(R.id.titleText);
        titleText.setText("基本信息");
    }

    /**
     * 初始化底部按钮
     */
    void InitBottom() {
        RadioButton rb_one = (RadioButton) findViewById(R.id.rb_one);
        RadioButton rb_two = (RadioButton) findViewById(R.id.rb_two);
        RadioButton rb_three = (RadioButton) findViewById(R.id.rb_three);
        RadioButton rb_four = (RadioButton) findViewById(R.id.rb_four);
        // rb_one marks this screen's own tab and gets no listener; the other tabs switch to their
        // screens.
        rb_one.setChecked(true);
        rb_two.setOnClickListener(new myClickListener());
        rb_three.setOnClickListener(new myClickListener());
        rb_four.setOnClickListener(new myClickListener());
    }

    class myClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_menu:
                    finish();
                    break;
                case R.id.rightImg:
                    // The cancel listener lets the user drop the reload's result; RerefeshData
                    // then restarts from page 1 without filters.
                    gClass.showLoginWaitingDlg(BaseInforAty.this, "正在刷新，请稍候...", new myDialogCancle());
                    RerefeshData();
                    break;
                case R.id.rightBtn1:
                    Intent serchIntent = new Intent(BaseInforAty.this, SearchVclNumAty.class);
                    // Request code 1 is the one onActivityResult matches for search results.
                    startActivityForResult(serchIntent, 1);
                    break;
                case R.id.rb_two:
                    myApp.IntentAty(BaseInforAty.this, DeviceLocationAty.class, true);
                    break;
                case R.id.rb_three:
                    myApp.IntentAty(BaseInforAty.this, JobStatusAty.class, true);
                    break;
                case R.id.rb_four:
                    myApp.IntentAty(BaseInforAty.this, KeepFitAty.class, true);
                    break;
                default:
                    break;
            }
        }
    }

    public void getShuiData(float data) {
        // A reading of exactly -40 is treated as no reading and shown as 0. Readings above 120 are
        // clamped, so 135 becomes 120. Other negative values pass through unchanged.
        if (data == -40) {
            shuiwen = 0;
        } else if (data > 120) {
            shuiwen = 120;
        } else {
            shuiwen = data;
        }
    }

    public void getRanYouData(float data) {
        // Caps fuel at 100, so 112 shows as 100; there is no lower bound.
        if (data > 100) {
            ranyou = 100;
        } else {
            ranyou = data;
        }
    }

    /**
     * 刷新方法
     */
    public void RerefeshData() {
        // list_vcl is not cleared here. Because isRefresh is true, the success callback clears it,
        // so after a failed refresh the old rows stay visible.
        isRefresh = true;
        pageIndex = 1;
        pageSize = fPagesize;
        dataCount = 0;
        pageCount = 0;
        searchStr = "";
        DataSourStr = "";
        SimStr = "";
        ServerInterData(searchStr, DataSourStr, SimStr);
    }

    /**
     * 获取搜索界面返回的数据
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search request is handled. Any returned extra may be null, which
        // TextUtils.isEmpty treats as empty.
        if (requestCode == 1) {
            if (data != null) {
                searchStr = data.getStringExtra("VclData");
                DataSourStr = data.getStringExtra("DataSour");
                SimStr = data.getStringExtra("SimStr");
                // If all three filters come back empty nothing is reloaded, but the fields keep
                // the returned values for later page requests.
                if (!TextUtils.isEmpty(searchStr) || !TextUtils.isEmpty(DataSourStr) || !TextUtils.isEmpty(SimStr)) {
                    Log.e("aaaaa", "aaaaa");
                    pageIndex = 1;
                    pageSize = fPagesize;
                    dataCount = 0;
                    pageCount = 0;
                    // Old rows are cleared now, before the request, so the first filtered page
                    // fills an empty list; isRefresh is left unchanged here.
                    if (list_vcl != null && list_vcl.size() > 0) {
                        list_vcl.clear();
                    }
                    gClass.showLoginWaitingDlg(this, "正在搜索，请稍候...", new myDialogCancle());
                    ServerInterData(searchStr, DataSourStr, SimStr);
                }
            }
        }
    }

    /**
     * 查询车辆列表
     *
     * @param searchStr   搜索内容
     * @param DataSourStr 数据源
     * @param SimStr      sim卡
     */
    public void ServerInterData(String searchStr, String DataSourStr, String SimStr) {
        try {
            // Cleared at each request so a cancel from an earlier dialog does not drop this
            // result.
            BlCancle = false;
            if (pageIndex == 1) {
                // Page 1 begins a new list, so rows stored locally by earlier queries are deleted
                // through the helper first.
                bk_qv.DeleteDBDatas();
            }
            bk_qv.ServerQueryVclsList(pageIndex, pageSize, searchStr, DataSourStr, SimStr, true, new inter_OnQueryVclsListComplete() {
                @Override
                public void QueryVclsListCompleteSuccess(ArrayList<attrib_VclsList> vclslist, int dataCount) {
                    Log.e("vclList长度", String.valueOf(vclslist.size()));
                    // The user cancelled the waiting dialog before this result arrived, so it is
                    // discarded and list_vcl stays as it was.
                    if (BlCancle) {
                        return;
                    }
                    try {
                        if (isRefresh && list_vcl != null && list_vcl.size() > 0) {
                            list_vcl.clear();
                        }
                        // pageCount is the total divided by the page size, rounded up. For
                        // example, 25 rows at size 10 gives 2, and 25 % 10 = 5 adds one for 3.
                        // Totals not above the page size are not rounded up: 7 gives 0, so no
                        // load-more cell appears.
                        if (dataCount > 0) {
                            pageCount = dataCount / pageSize;
                            if (dataCount > pageSize && dataCount % pageSize > 0) {
                                pageCount++;
                            }
                        }
                        // Only a non-empty page posts message 0; an empty page posts no message.
                        if (vclslist != null && vclslist.size() > 0) {
                            if (list_vcl != null && list_vcl.size() > 0) {
                                list_vcl.addAll(vclslist);
                            } else {
                                // The received list itself is kept, not a copy, and later pages
                                // are added into it.
                                list_vcl = vclslist;
                            }
                            handler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void QueryVclsListCompleteError(String msg) {
                    // A failed "load more" page is requested again on the next tap.
                    if (pageIndex > 1) {
                        // A failed "load more" is undone here, so the next tap on the extra cell
                        // requests the same page again.
                        pageIndex--;
                    }
                    // Three known error texts map to their own codes. Any other text goes as code
                    // -1 with the text in msg.obj, although case -1 shows a fixed toast.
                    if (msg.equals("UserIdentityExpired")) {
                        handler.sendEmptyMessage(-2);
                    } else if (msg.equals("没有符合查询条件的数据")) {
                        handler.sendEmptyMessage(-3);
                    } else if (msg.equals("无网络连接请检测网络!")) {
                        handler.sendEmptyMessage(-4);
                    } else {
                        Message message = Message.obtain();
                        message.obj = msg;
                        message.what = -1;
                        handler.sendMessage(message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the thread that builds the activity, so every result from the query callback is
     * applied to the views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs first for every code so the pull-to-refresh indicator stops whatever the
            // outcome.
            pullToRefreshLayout.refreshFinish(0);
            switch (msg.what) {
                case 0:
                    Log.e("list_vcl条数", String.valueOf(list_vcl.size()));
                    adapter.notifyDataSetChanged();
                    gClass.DissMissDialog();
                    break;
                case -1:
                    adapter.notifyDataSetChanged();
                    gClass.DissMissDialog();
                    Toast.makeText(BaseInforAty.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    // Code -2 means the user identity has expired. The adapter is not refreshed
                    // because the screen is being left for the login screen.
                    gClass.DissMissDialog();
                    myApp.ChangeToLogin(BaseInforAty.this, 2);
                    myApp.exit();
                    BaseInforAty.this.finish();
                    break;
                case -3:
                    adapter.notifyDataSetChanged();
                    gClass.DissMissDialog();
                    Toast.makeText(BaseInforAty.this, "没有符合查询条件的数据", Toast.LENGTH_SHORT).show();
                    break;
                case -4:
                    adapter.notifyDataSetChanged();
                    gClass.DissMissDialog();
                    Toast.makeText(BaseInforAty.this, "无网络连接请检测网络!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Fills the shared scratch fields that getView then draws for the current row.
     */
    public void getData(attrib_DataStream att_data) {
        // Each row starts from empty values, so a row without data, or whose values fail to
        // parse, never shows the previous row's readings.
        shuiwen = 0;
        ranyou = 0;
        hourCount = 0;
        ArrTime = "";
        LocationStr = "无位置信息";
        try {
            if (att_data != null) {
                String CoolingWater = att_data.getCoolingWater();//冷却水温度
                if (CoolingWater != null && !CoolingWater.equals("")) {
                    // Parsing can throw NumberFormatException. The catch below keeps whatever was
                    // set before the failure, so a bad fuel value leaves the coolant set, fuel 0,
                    // hours 0 and the default location.
                    getShuiData(Float.parseFloat(CoolingWater));
                } else {
                    shuiwen = 0;
                }
                String FuelQuantity = att_data.getFuelQuantity();//燃油
                if (FuelQuantity != null && !FuelQuantity.equals("")) {
                    getRanYouData(Float.parseFloat(FuelQuantity));
                } else {
                    ranyou = 0;
                }
                // The result is shown in the row with an "H" suffix.
                hourCount = GlobalClass.StringToTwoNum(att_data.getCANWorkTime(), 3600);
                ArrTime = att_data.getArriveTime();
                LocationStr = att_data.getPositionDesc();
                if (LocationStr == null || LocationStr.equals("")) {
                    LocationStr = "无位置信息";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to the waiting dialogs of the first load, the title refresh and search, so cancelling
     * any of them makes the pending success result be ignored.
     */
    class myDialogCancle implements inter_dialogCancle {
        @Override
        public void setOnCancle(Boolean isCancle) {
            BlCancle = isCancle;
        }
    }

    /**
     * A pull-down triggers a full reload. Further pages come from tapping the grid's extra cell,
     * not from onLoadMore.
     */
    class myListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            RerefeshData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent events) {
        // Only the first back event of a key press closes the screen; the event is still passed to
        // the superclass.
        if (keyCoder == KeyEvent.KEYCODE_BACK && events.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCoder, events);
    }

    /**
     * 此方法用于在内存较低的时候保存一些数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current account so onCreate can restore it when the activity is recreated from
        // a saved state.
        outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
    }

    /**
     * 保存的数据已在onCreate中恢复
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
