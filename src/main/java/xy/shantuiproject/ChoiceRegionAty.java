package xy.shantuiproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择界面：省、市、区县三列，数据来自 assets/city.json（gb2312 编码，与 SearchRentInfoAty 相同）。
 * The extra "Region" (names joined by spaces) preselects what it names. Confirm needs a
 * province; city and county are optional. The result holds "choseStr" and "searchStr", both
 * the chosen names joined by spaces, e.g. "山东省 济南市", so a search for a province also
 * matches areas of its cities. Cancel, the back icon or Back return no data.
 */
public class ChoiceRegionAty extends Activity {
	ListView lv_Province, lv_City, lv_District;
	JSONArray provinces;
	JSONArray cities = new JSONArray();
	JSONArray districts = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choiceregionaty);
		InitTitle();
		InitRes();
	}

	void InitTitle() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new myClick());
		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		rightImg.setVisibility(View.GONE);
		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText("选择区域");
	}

	void InitRes() {
		lv_Province = (ListView) findViewById(R.id.id_province);
		lv_City = (ListView) findViewById(R.id.id_city);
		lv_District = (ListView) findViewById(R.id.id_district);
		findViewById(R.id.btn_confirm).setOnClickListener(new myClick());
		findViewById(R.id.btn_cancle).setOnClickListener(new myClick());

		try {
			InputStream is = getAssets().open("city.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			provinces = new JSONObject(new String(out.toByteArray(), "gb2312")).getJSONArray("citylist");
		} catch (Exception e) {
			e.printStackTrace();
			provinces = new JSONArray();
		}

		lv_Province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cities = provinces.optJSONObject(position).optJSONArray("c");
				showList(lv_City, cities, "n");
				districts = new JSONArray();
				showList(lv_District, districts, "s");
			}
		});
		lv_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				districts = cities.optJSONObject(position).optJSONArray("a");
				showList(lv_District, districts, "s");
			}
		});
		showList(lv_Province, provinces, "p");
		showList(lv_City, cities, "n");
		showList(lv_District, districts, "s");

		// 预先选中传入的区域
		String region = getIntent().getStringExtra("Region");
		if (region != null) {
			String[] names = region.split(" ");
			if (select(lv_Province, provinces, "p", names[0]) && names.length > 1
					&& select(lv_City, cities, "n", names[1]) && names.length > 2)
				select(lv_District, districts, "s", names[2]);
		}
	}

	/** Fills the list with each item's key, or no rows for a missing array; setAdapter unchecks all. */
	void showList(ListView lv, JSONArray array, String key) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			names.add(array.optJSONObject(i).optString(key));
		}
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, names));
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/** Chooses the row named name as a tap would; false when there is none. */
	boolean select(ListView lv, JSONArray array, String key, String name) {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i).optString(key).equals(name)) {
				lv.performItemClick(null, i, i);
				lv.setSelection(i);
				return true;
			}
		}
		return false;
	}

	/** The checked row's name, or null when none is checked. */
	String checkedName(ListView lv) {
		int pos = lv.getCheckedItemPosition();
		if (pos == ListView.INVALID_POSITION || pos >= lv.getCount())
			return null;
		return (String) lv.getItemAtPosition(pos);
	}

	class myClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_confirm:
				String province = checkedName(lv_Province);
				if (province == null) {
					Toast.makeText(ChoiceRegionAty.this, "请选择省份", Toast.LENGTH_SHORT).show();
					return;
				}
				String region = province;
				String city = checkedName(lv_City);
				if (city != null) {
					region += " " + city;
					String district = checkedName(lv_District);
					if (district != null)
						region += " " + district;
				}
				Intent intent = new Intent();
				intent.putExtra("choseStr", region);
				intent.putExtra("searchStr", region);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.btn_cancle:
			case R.id.leftImg:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
