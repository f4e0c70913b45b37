/*
 * Shows one vehicle's maintenance status as six fixed work-hour cycles. onCreate reads the
 * selected vehicle from bk_QueryVclsList's local data at myApp.position, builds the six template
 * rows in MaintainList, fills the header with the vehicle number and corrected CAN work time, and
 * attaches MaintainAdapter. Each onResume shows a waiting dialog and asks
 * bk_StatisticsMaintainAlarm for the vehicle's maintenance records by relation id. The callback
 * only posts a Message to handler, which sets each row's flag and refreshes the adapter.
 * MaintainList is shared by the handler, the adapter and the booking Intent, and the account and
 * position are saved so a re-created activity reads the same vehicle.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import xy.bgdataprocessing.bk_QueryVclsList;
import xy.bgdataprocessing.bk_StatisticsMaintainAlarm;
import xy.bgdataprocessing.callback.inter_dialogCancle;
import xy.bgdataprocessing.callback.inter_queryMaintainComplete;
import xy.bgdataprocessing.classattrib.attrib_AccountAttrib;
import xy.bgdataprocessing.classattrib.attrib_Maintain;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.global.GlobalClass;
import xy.global.MyApplication;

/**
 * 保养详情
 */
public class KeepFitDetailAty extends Activity{

    ListView list_Maintain;
    MaintainAdapter adapter;
    /**
     * RelaiondId is the key for the maintenance query in onResume; it is set by setAdpaterData
     * before the rows are built and again by getData. CANWorkTime holds the corrected hour count
     * shown in tv_TimeCount.
     */
    String  VclNum="",localStr="",RelaiondId ="",CANWorkTime="";
    TextView tv_DeviceNum;
    attrib_VclsList att_Vcl = new attrib_VclsList(); //车辆信息实体
    /**
     * Holds the six cycle rows built once in setAdpaterData. The adapter reads rows by index, the
     * handler changes only their flags, and TurnToOrderAty sends the whole list on.
     */
    List<attrib_Maintain> MaintainList = new ArrayList<attrib_Maintain>();
    MyApplication myApp ;
    bk_QueryVclsList bk_qv ;
    GlobalClass gClass;
    /**
     * Set through myDialogCancle when the waiting dialog reports a cancel; once true, a successful
     * query result is not applied and every row is shown as not maintained.
     */
    boolean BlCancle = false;
    String UserTypeName ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.keepfit_detailaty);
        myApp = MyApplication.getmInstance();
        myApp.addActivity(this);
        gClass = new GlobalClass();
        bk_qv = new bk_QueryVclsList(myApp.GetDBhelper());
        if (savedInstanceState != null) {
            attrib_AccountAttrib account = (attrib_AccountAttrib) savedInstanceState.getSerializable("CurrentAccount");
            myApp.setCurrentAccount(account);
            int position = savedInstanceState.getInt("position");
            myApp.position = position;
        }
        UserTypeName = myApp.getCurrentAccount().getUserTypeName();
        // Order matters: setAdpaterData and getData must run before initRes, because initRes shows
        // VclNum and CANWorkTime and creates the adapter over MaintainList.
        setAdpaterData();
        getData();
        InitTitle();
        initRes();
        InitBottom();
    }
    /**
     * Appends the rows in ascending cycle order, each tagged with the vehicle's relation id; the
     * adapter shows them in this order, and the names must match both the query records and
     * getStringToInt. Calling it a second time would append six more rows.
     */
    public void setAdpaterData(){
        // myApp.position indexes the list returned by GetDBDatas; the null check covers a null
        // entry, but a position outside the list throws before any row is built.
        attrib_VclsList att_baseInfor = bk_qv.GetDBDatas().get(myApp.position);
        if(att_baseInfor != null){
            RelaiondId = att_baseInfor.getRelationId();
        }
        attrib_Maintain att_first = new attrib_Maintain();
        att_first.setMaintainItem("第零周期");
        att_first.setMaintainInterval("0~200");
        att_first.setRelationId(RelaiondId);
        MaintainList.add(att_first);

        attrib_Maintain att_second = new attrib_Maintain();
        att_second.setMaintainItem("第一周期");
        att_second.setMaintainInterval("200~450");
        att_second.setRelationId(RelaiondId);
        MaintainList.add(att_second);

        attrib_Maintain att_thrid = new attrib_Maintain();
        att_thrid.setMaintainItem("第二周期");
        att_thrid.setMaintainInterval("450~950");
        att_thrid.setRelationId(RelaiondId);
        MaintainList.add(att_thrid);

        attrib_Maintain att_fourth = new attrib_Maintain();
        att_fourth.setMaintainItem("第三周期");
        att_fourth.setMaintainInterval("950~1450");
        att_fourth.setRelationId(RelaiondId);
        MaintainList.add(att_fourth);


        attrib_Maintain att_five = new attrib_Maintain();
        att_five.setMaintainItem("第四周期");
        att_five.setMaintainInterval("1450~1950");
        att_five.setRelationId(RelaiondId);
        MaintainList.add(att_five);


        attrib_Maintain att_six = new attrib_Maintain();
        att_six.setMaintainItem("第五周期");
        att_six.setMaintainInterval("1950~");
        att_six.setRelationId(RelaiondId);
        MaintainList.add(att_six);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("KeepFitOnrume","调用");
        // Shown on every resume, including a return from the booking page; each handler case
        // dismisses it again.
        gClass.showLoginWaitingDlg(this,"正在加载，请稍候...",new myDialogCancle());

        bk_StatisticsMaintainAlarm bk_sma = new bk_StatisticsMaintainAlarm(myApp.GetDBhelper());
        // Both callbacks only build a Message and hand it to handler, so all changes to
        // MaintainList and the adapter happen in handleMessage on the thread that created the
        // handler.
        bk_sma.queryMaintainAlarm(RelaiondId, new inter_queryMaintainComplete() {
            @Override
            public void QueryMaintainCompleteSuccess(ArrayList<attrib_Maintain> Maintainlist) {
                Message msg= Message.obtain();
                msg.obj = Maintainlist;
                msg.what = 0;
                handler.sendMessage(msg);
            }
            @Override
            public void QueryMaintainCompleteError(String msg) {
                // Known error texts map to their own codes (-2 expired identity, -3 no matching
                // data, -4 no network); any other text goes out as -1 with the text in obj.
                if(msg.equals("UserIdentityExpired")){
                    handler.sendEmptyMessage(-2);
                }else if (msg.equals("没有符合查询条件的数据")){
                    handler.sendEmptyMessage(-3);
                }else if (msg.equals("无网络连接请检测网络!")){
                    handler.sendEmptyMessage(-4);
                }else{
                    Message message = Message.obtain();
                    message.obj=msg;
                    message.what =-1;
                    handler.sendMessage(message);
                }
            }
        });
    }
    /**
     * Code 0 carries the record list in obj; the error codes reset every row's flag instead, to 3
     * for -1 and -4 and to 0 for -3, while -2 sends the user to the login screen.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Dismissed before the try, so the dialog closes even if applying the records
                    // throws.
                    gClass.DissMissDialog();
                    try{
                        if(BlCancle == false){
                            List<attrib_Maintain> list_Maintain = new ArrayList<attrib_Maintain>();
                            list_Maintain = (ArrayList<attrib_Maintain>) msg.obj;
                            // rangeMaintainList stores each record's cycle number, and the sort
                            // then orders records from highest cycle to lowest. Example: records
                            // for 第零, 第二 and 第一 get 0, 2 and 1 and end up ordered 2, 1, 0.
                            list_Maintain = rangeMaintainList((ArrayList<attrib_Maintain>) list_Maintain);
                            Collections.sort(list_Maintain, new Comparator<attrib_Maintain>() {
                                public int compare(attrib_Maintain arg0, attrib_Maintain arg1) {
                                    return arg1.getMaintainItemInt() - arg0.getMaintainItemInt();
                                }
                            });
                            for(int j=0;j<list_Maintain.size();j++){
                                attrib_Maintain att_main = list_Maintain.get(j);
                                // Only the first record after sorting, the highest cycle, can be
                                // marked due (2) when its operator, time or total work hours is
                                // empty; every older incomplete record is marked 3. Continuing the
                                // example, an empty operator on 第二 marks that row 2, a complete 第一
                                // marks 1, and an incomplete 第零 marks 3.
                                if(j==0){
                                    for(int k=0;k<MaintainList.size();k++){
                                        if(att_main.getMaintainItem().equals(MaintainList.get(k).getMaintainItem())){
                                            if(TextUtils.isEmpty(att_main.getOper())||
                                                    TextUtils.isEmpty(att_main.getOperTime())||TextUtils.isEmpty(att_main.getOperTotalWorkHours())){
                                                MaintainList.get(k).setFlag(2);//表示应保养
                                                break;
                                            }else{
                                                MaintainList.get(k).setFlag(1);
                                                break;
                                            }
                                        }
                                    }
                                }else{
                                    for(int k=0;k<MaintainList.size();k++){
                                        if(att_main.getMaintainItem().equals(MaintainList.get(k).getMaintainItem())){
                                            if(TextUtils.isEmpty(att_main.getOper())||
                                                    TextUtils.isEmpty(att_main.getOperTime())||TextUtils.isEmpty(att_main.getOperTotalWorkHours())){
                                                MaintainList.get(k).setFlag(3);//表示未保养
                                            }else{
                                                MaintainList.get(k).setFlag(1);
                                            }
                                        }
                                    }
                                }
                            }
                            // Rows with no matching record keep whatever flag they had before this
                            // result.
                            adapter.notifyDataSetChanged();
                        }else{
                            // The dialog was cancelled, so the result is ignored and all rows show
                            // as not maintained.
                            for(int k=0;k<MaintainList.size();k++){
                                MaintainList.get(k).setFlag(3);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    Toast.makeText(KeepFitDetailAty.this,"获取数据失败",Toast.LENGTH_LONG).show();
                    for(int k=0;k<MaintainList.size();k++){
                        MaintainList.get(k).setFlag(3);
                    }
                    adapter.notifyDataSetChanged();
                    gClass.DissMissDialog();
                    break;
                case -2:
                    gClass.DissMissDialog();
                    myApp.ChangeToLogin(KeepFitDetailAty.this,2);
                    myApp.exit();
                    break;
                case -3:
                    Toast.makeText(KeepFitDetailAty.this,"没有符合查询条件的数据",Toast.LENGTH_LONG).show();
                    for(int k=0;k<MaintainList.size();k++){
                        MaintainList.get(k).setFlag(0);
                    }
                    adapter.notifyDataSetChanged();
                    gClass.DissMissDialog();
                    break;
                case -4:
                    Toast.makeText(KeepFitDetailAty.this,"无网络连接请检测网络!",Toast.LENGTH_LONG).show();
                    for(int k=0;k<MaintainList.size();k++){
                        MaintainList.get(k).setFlag(3);
                    }
                    adapter.notifyDataSetChanged();
                    gClass.DissMissDialog();
                    break;
            }
        }
    };

    /**
     * Writes each record's cycle number into it in place and returns the same list. Null or empty
     * input returns a new empty list, so the handler's loop does nothing; an exception inside the
     * loop also returns the empty list, since the input is only assigned after the loop.
     */
    public ArrayList<attrib_Maintain> rangeMaintainList(ArrayList<attrib_Maintain> listMaintain){
        ArrayList<attrib_Maintain> list = new ArrayList<attrib_Maintain>();
        try {
            if(listMaintain!=null){
                if(listMaintain.size()>0){
                    for(int i =0;i<listMaintain.size();i++){
                        int num = getStringToInt(listMaintain.get(i).getMaintainItem());
                        listMaintain.get(i).setMaintainItemInt(num);
                    }
                    list =listMaintain;
                } }
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Maps the six cycle names to 0 through 5. Null, empty or any other text also gives 0, so an
     * unknown record sorts together with cycle zero.
     */
    public int getStringToInt(String numStr){
        int num =0;
        try{
            if(!TextUtils.isEmpty(numStr)){
                if(numStr.equals("第零周期")){
                    num=0;
                }else if(numStr.equals("第一周期")){
                    num = 1;
                }
                else if(numStr.equals("第二周期")){
                    num = 2;
                }
                else if(numStr.equals("第三周期")){
                    num = 3;
                }
                else if(numStr.equals("第四周期")){
                    num = 4;
                }
                else if(numStr.equals("第五周期")){
                    num = 5;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  num;
    }
    //获取车辆信息
    public void getData() {
        // Reads the same entry as setAdpaterData. The CAN work time minus the hour revision gives
        // the working value, with an empty string counted as 0; for example "7200" and "3600" give
        // 3600.0. A non-numeric string throws NumberFormatException out of onCreate.
        att_Vcl = bk_qv.GetDBDatas().get(myApp.position);
        VclNum = att_Vcl.getVehicleNum();
        localStr = att_Vcl.getDatastream().getPositionDesc();
        String canworktime = att_Vcl.getDatastream().getCANWorkTime();
        double canwork =0 ;
        double hourRevise = 0;
        if(!TextUtils.isEmpty(canworktime)){
            canwork =Double.parseDouble(canworktime);
        }
        String HourRevise = att_Vcl.getDatastream().getHourRevise();
        if(!TextUtils.isEmpty(HourRevise)){
            hourRevise =Double.parseDouble(HourRevise);
        }
        double realCanwork = canwork-hourRevise;
        // The difference goes as a string, together with 3600, to GlobalClass.StringToTwoNum, and
        // that result is what the header shows.
        Double Db_CanTime = GlobalClass.StringToTwoNum(String.valueOf(realCanwork),3600);
        CANWorkTime = String.valueOf(Db_CanTime);
        RelaiondId = att_Vcl.getRelationId();
    }

    /**
     * The back image returns to KeepFitAty through myClick; the right image is hidden and has no
     * branch in myClick.
     */
    void InitTitle(){
        RelativeLayout rl_title = (RelativeLayout)findViewById(R.id.titlebarLayout);
        ImageView iv_left = (ImageView) rl_title.findViewById(R.id.leftImg);
        iv_left.setImageResource(R.drawable.icon_back);
        iv_left.setOnClickListener(new myClick());

        ImageView iv_right = (ImageView) rl_title.findViewById(R.id.rightImg);
        iv_right.setImageResource(R.drawable.icon_submit);
        iv_right.setVisibility(View.INVISIBLE);
        iv_right.setOnClickListener(new myClick());

        TextView tv_title = (TextView) rl_title.findViewById(R.id.titleText);
        tv_title.setText("保养信息");
    }

    //初始化控件
    public void initRes(){
        tv_DeviceNum = (TextView)findViewById(R.id.tv_DeviceNum);
        if(VclNum!=null&&!VclNum.equals("")){
            tv_DeviceNum.setText(VclNum);
        }
        tv_DeviceNum.setOnClickListener(new myClick());
        TextView  tv_TimeCount = (TextView)findViewById(R.id.tv_TimeCount);
        tv_TimeCount.setText(CANWorkTime);
        list_Maintain = (ListView)findViewById(R.id.list_Maintain);
        // Because a header view is added, the positions ListView reports to item clicks are one
        // higher than the adapter index.
        View viewHead =View.inflate(this,R.layout.list_headview,null);
        list_Maintain.addHeaderView(viewHead);
        View viewBottom = View.inflate(this,R.layout.list_bottomview,null);
        list_Maintain.addFooterView(viewBottom);
        Button btn_KeepFit = (Button) viewBottom.findViewById(R.id.btn_KeepFit);
        btn_KeepFit.setOnClickListener(new myClick());
        // An end user sees the button as a booking button; any other non-empty type hides it. With
        // an empty type the button stays with its layout text, but myClick does nothing for it.
        if(!TextUtils.isEmpty(UserTypeName)){
            if(UserTypeName.equals("最终用户")){
                btn_KeepFit.setText("预约保养");
            }else{
                btn_KeepFit.setVisibility(View.GONE);
            }
        }
        adapter = new MaintainAdapter();
        list_Maintain.setAdapter(adapter);
        list_Maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
        });
    }
    /**
     * getItem returns the position rather than the row, so callers must read MaintainList
     * directly. Row views are reused through ViewHolder to avoid repeated lookups.
     */
    class MaintainAdapter extends BaseAdapter{
        LayoutInflater inflater = null;
        public MaintainAdapter () {
            inflater = LayoutInflater.from(KeepFitDetailAty.this);
        }

        @Override
        public int getCount() {
            return MaintainList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new view is inflated and its holder stored as the tag only when no recycled view
            // is passed in.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.keepfithistory_item, parent, false);
                holder = new ViewHolder();
                holder.tv_MaintainCycle = (TextView) convertView.findViewById(R.id.tv_MaintainCycle);
                holder.tv_MaintainInterval = (TextView) convertView.findViewById(R.id.tv_MaintainInterval);
                holder.tv_MaintainBlNeed =(TextView) convertView.findViewById(R.id.tv_MaintainBlNeed);
                holder.tv_MaintainOperate =(TextView) convertView.findViewById(R.id.tv_MaintainOperate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // The shown cycle name is one higher than the stored name, so 第零周期 shows as 第一周期 and
            // 第五周期 as 第六周期. Stored names stay unchanged because the handler matches records
            // against them. An unknown name leaves the text of the recycled row.
            String MaintainItem = MaintainList.get(position).getMaintainItem();
            if(MaintainItem.equals("第零周期")){
                holder.tv_MaintainCycle.setText("第一周期");
            }else if(MaintainItem.equals("第一周期")){
                holder.tv_MaintainCycle.setText("第二周期");
            }else if(MaintainItem.equals("第二周期")){
                holder.tv_MaintainCycle.setText("第三周期");
            }else if(MaintainItem.equals("第三周期") ){
                holder.tv_MaintainCycle.setText("第四周期");
            }else if (MaintainItem.equals("第四周期")){
                holder.tv_MaintainCycle.setText("第五周期");
            }else if(MaintainItem.equals("第五周期")){
                holder.tv_MaintainCycle.setText("第六周期");
            }
            try {
                holder.tv_MaintainInterval.setText(MaintainList.get(position).getMaintainInterval());
                    int flag = MaintainList.get(position).getFlag();
                    // Flag meanings: 1 is done (green), 2 is due (red, bold), 3 is not maintained,
                    // and 0 is no data ("-"). Any other value also shows "-". A recycled row first
                    // loses the style of the row it showed before.
                    holder.tv_MaintainBlNeed.getPaint().setFakeBoldText(false);
                    holder.tv_MaintainBlNeed.setTextColor(getResources().getColor(R.color.titlebottom));
                    holder.tv_MaintainOperate.setTextColor(getResources().getColor(R.color.titlebottom));
                    switch (flag){
                        case 1:
                            holder.tv_MaintainBlNeed.setText("已保养");
                            holder.tv_MaintainBlNeed.setTextColor(getResources().getColor(R.color.green));
                            break;
                        case 2:
                            holder.tv_MaintainBlNeed.setText("应保养");
                            holder.tv_MaintainBlNeed.setTextColor(getResources().getColor(R.color.red));
                            holder.tv_MaintainBlNeed.getPaint().setFakeBoldText(true);
                            holder.tv_MaintainOperate.setTextColor(getResources().getColor(R.color.red));
                            break;
                        case 3:
                            holder.tv_MaintainBlNeed.setText("未保养");
                            holder.tv_MaintainOperate.setTextColor(getResources().getColor(R.color.titlebottom));
                            break;
                        case 0:
                            holder.tv_MaintainBlNeed.setText("-");
                            holder.tv_MaintainOperate.setTextColor(getResources().getColor(R.color.titlebottom));
                            break;
                        default:
                            holder.tv_MaintainBlNeed.setText("-");
                            holder.tv_MaintainBlNeed.setTextColor(getResources().getColor(R.color.titlebottom));
                            holder.tv_MaintainOperate.setTextColor(getResources().getColor(R.color.titlebottom));
                            break;
                    }
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
            return convertView;
        }
        class ViewHolder {
            TextView tv_MaintainCycle ,tv_MaintainInterval,tv_MaintainBlNeed,
                    tv_MaintainOperate;
        }
    }

    // 跳转预约保养页面
    public  void  TurnToOrderAty(){
        // Sends the rows with their current flags, so a tap made before the query finishes sends
        // the earlier flags. The cast works because MaintainList is an ArrayList.
        Intent  intent = new Intent();
        intent.putExtra("MainTain", (Serializable) MaintainList);
        intent.setClass(this ,KeepFitOrderAty.class);
        startActivity(intent);
    }
    //底部导航栏
    void InitBottom() {
        // rb_four is checked before the listener is attached, so setting up the bar does not
        // navigate. Selecting rb_four has no branch because it stands for this page.
        RadioGroup rd_bottom = (RadioGroup) findViewById(R.id.rd_bottom);
        final RadioButton rb_one = (RadioButton) findViewById(R.id.rb_one);
        final RadioButton rb_two = (RadioButton) findViewById(R.id.rb_two);
        final RadioButton rb_three = (RadioButton) findViewById(R.id.rb_three);
        final RadioButton rb_four = (RadioButton) findViewById(R.id.rb_four);
        rd_bottom.check(R.id.rb_four);
        rd_bottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取用户选择的按钮的ID
                if(checkedId==rb_one.getId()) {
                    myApp.IntentAty(KeepFitDetailAty.this, BaseInfoDetailAty.class, true); }
                else if(checkedId==rb_two.getId()) {
                    myApp.IntentAty(KeepFitDetailAty.this, DeviceLocation_DetailAty.class, true); }
                else if (checkedId==rb_three.getId()){
                    myApp.IntentAty(KeepFitDetailAty.this, JobStatusDetailAty.class, true);  }  }  });  }

    @Override
    protected  void  onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putSerializable("CurrentAccount", myApp.getCurrentAccount());
        outState.putInt("position", myApp.position);
    }
    @Override
    protected  void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The zero repeat count keeps a held back key from opening KeepFitAty again and again; the
        // key event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            myApp.IntentAty(this, KeepFitAty.class, true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the four views given this listener in InitTitle and initRes. Only the back image
     * and the booking button have branches, so taps on the hidden right image or the vehicle
     * number do nothing.
     */
    class myClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.leftImg:
                    myApp.IntentAty(KeepFitDetailAty.this ,KeepFitAty.class ,true);
                    break;
                case R.id.btn_KeepFit:
                    // Checks the user type again, so a visible button still cannot open booking
                    // for other user types.
                    if(!TextUtils.isEmpty(UserTypeName)&&UserTypeName.equals("最终用户")){
                        TurnToOrderAty();
                    }
                    break;
            }
        }
    }
    /**
     * Passed to the waiting dialog in onResume; the flag it stores is read by the handler's
     * success case.
     */
    class myDialogCancle implements inter_dialogCancle{
        @Override
        public void setOnCancle(Boolean isCancle) {
            BlCancle = isCancle;
        }
    }
}
