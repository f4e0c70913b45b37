/*
 * Shows a province list in a dialog and reports the user's choice to an OnCityAlamerListener.
 * onCreate inflates the layout and sizes the list to 60% of the screen height. It then builds
 * alamersList before initProvinceDatas, because each province model copies the alarm descriptions
 * from that list. initProvince attaches the adapter and click handler, and isCity tells the
 * handler which list is showing. When isShowCity is false, a province tap reports the province
 * with an empty alarm and closes; otherwise the same ListView switches to alarm items, and a
 * second tap reports the province plus that item's key.
 */
package xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xy.bgdataprocessing.callback.OnCityAlamerListener;
import xy.shantuiproject.R;
import xy.statisticsregion.StatisRegionAdapter;
import xy.statisticsregion.StatisRegionModel;

public class CityAlamerDialog extends Dialog {
    /**
     * Set on every province tap and passed to the listener in both branches of the click handler.
     */
    String province;//选中的省份
    /**
     * Key (index 0 of an Alamers row) of the alarm item chosen last.
     */
    String alamer;
    private ListView provinceListview;
    private StatisRegionAdapter provinceAdapter;
    private StatisRegionAdapter alamerAdapter;
    /**
     * True while the ListView holds province rows; set false after the adapter is swapped to alarm
     * rows, so the next tap is read as an alarm choice.
     */
    private boolean isCity;//当前列表显示的是否是省份
    private List<StatisRegionModel> provinces;
    private OnCityAlamerListener mlistener;
    /**
     * Fixed at construction; decides whether a province tap ends the dialog or opens the alarm
     * list.
     */
    boolean isShowCity;
    private TextView title;
    //以String数组形式记录报警位

    ArrayList<String[]> alamersList = new ArrayList<String[]>();
    //34个省、市、自治区、直辖市
    String ProvincesStr[] = {"台湾省","新疆维吾尔自治区","云南省","辽宁省","河南省","贵州省","海南省","澳门特别行政区","黑龙江省"
            ,"江西省","内蒙古自治区","四川省","湖南省","安徽省","天津市","陕西省","北京市","山东省","湖北省","吉林省","江苏省"
            ,"上海市","西藏自治区","山西省","河北省","浙江省","甘肃省","重庆市","福建省","广西壮族自治区","青海省","香港特别行政区"
            ,"广东省","宁夏回族自治区"};

    //报警项：{报警位, 中文描述}
    String[][] Alamers = {
            {"SVclViolation","样机违规"},{"ALock","被锁定"},{"SPowerOffOverTime","长时间不工作"},{"ANoSignal","无信号"},
            {"SCommunicationsKnocked","无报警通信中断"},{"AAntennaFault","天线故障"},{"ADuanDian","断电报警"},{"AFaultAlarm","故障报警"}
            ,{"AQianYa","电瓶欠压"},{"AOilAlarm","油温报警"},{"AWaterAlarm","水温报警"},{"AManualLock","人工锁车"}
    };

    /**
     * @param context
     * @param isShowCity 为true时选中省份后继续显示报警项，否则直接返回省份
     * @param themeResId
     * @param listener   选择完成后的回调
     */
    public CityAlamerDialog(Context context,boolean isShowCity,int themeResId,OnCityAlamerListener listener) {
        super(context,themeResId);
        mlistener = listener;
       this.isShowCity =isShowCity;
    }
    /**
     * 使用默认的对话框样式
     * @param context
     * @param isCityShow 为true时选中省份后继续显示报警项，否则直接返回省份
     * @param listener   选择完成后的回调
     */
    public CityAlamerDialog(Context context,boolean isCityShow,OnCityAlamerListener listener) {
        this(context,isCityShow,R.style.customdialog,listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.province_listview,null);
        title =(TextView)view.findViewById(R.id.title);
        provinceListview = (ListView)view.findViewById(R.id.provinceList);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获得屏幕高度
        int height = wm.getDefaultDisplay().getHeight();
        //设置列表的高度为屏幕高度的0.6
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) provinceListview.getLayoutParams();
        // For example, a 1920 px high screen gives a list height of 1152 px.
        linearParams.height = (int) (height * 0.6);
        provinceListview.setLayoutParams(linearParams);
        setContentView(view);
        // Must run before initProvinceDatas, which reads alamersList to fill every province's
        // alarm descriptions.
        initAlamerBitData();
        //省份数据初始化
        initProvinceDatas();
        initProvince();
        //dialog的大小设置,设置宽为屏幕的0.8
        initDialogSize();

    }

    /**
     * Copies the Alamers rows in order, so a row's position in alamersList equals its position in
     * the alarm list shown later.
     */
    public void initAlamerBitData() {
        for(int i=0;i<Alamers.length;i++)
        {
            alamersList.add(Alamers[i]);
        }
    }

    /**
     * Shows the province list first and installs the single click handler that serves both the
     * province list and the alarm list.
     */
    public void initProvince() {
        //第一次进来是显示省份的
        provinceAdapter = new StatisRegionAdapter(getContext(),provinces);
        provinceListview.setAdapter(provinceAdapter);
        //设置当前显示的为省份isCity = true
        isCity = true;
        provinceListview.setFocusable(true);
        provinceListview.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("listView", "dfasd");
                //选中一个省份
                if (isCity) {
                    title.setText("选择报警项");
                    index = position;
                    province = provinces.get(position).getName();
                    //显示该省份的报警项
                    if(isShowCity)
                    {
                            // Builds the alarm list from the tapped province's description
                            // strings, which keep the same order as alamersList.
                            alamerAdapter = new StatisRegionAdapter(getContext(), provinces.get(position).getAlamerList(),false);
                            provinceListview.setAdapter(alamerAdapter);
                            isCity = false;
                    }
                    else
                    {
                        //表示不显示报警
                        //province:当前省份 ，"":空字符串报警值
                        mlistener.onCityAlamer(province,"");
                        dismiss();
                    }
                } else {
                    //选中报警项，返回对应的报警位
                    alamer = alamersList.get(position)[0];
                    mlistener.onCityAlamer(province,alamer);
                    //自动消失，不用人工点击取消
                    dismiss();
                }
            }
        });
    }
    /**
     * Sets the width to 80% of the display width and lets the height wrap the content. For
     * example, 1080 px gives 864 px.
     */
    public void initDialogSize()
    {
        Window dialogWindow = this.getWindow();
        DisplayMetrics d = this.getContext().getResources().getDisplayMetrics(); // 获取屏幕分辨率
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(p);

    }
    //假数据
    public void initProvinceDatas() {

        // Every province gets its own list holding all alarm descriptions in Alamers order.
        provinces= new ArrayList<>();
        // 初始化省份数据
        for(int i=0;i<ProvincesStr.length;i++)
        {
            // The placeholder name and list are replaced right away by setName and setAlamerList.
            StatisRegionModel pm = new StatisRegionModel("",null);
            pm.setName(ProvincesStr[i]);
            //当前省份的所有报警项
            ArrayList<String> listStr = new ArrayList<>();
            for(int j=0;j<alamersList.size();j++)
            {
                listStr.add(alamersList.get(j)[1]);//存放中文描述
            }
            pm.setAlamerList(listStr);
            provinces.add(pm);
        }
    }
    /**
     * Position of the province tapped last.
     */
    int index;
}
