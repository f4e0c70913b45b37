package xy.bgdataprocessing.parsedata;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import xy.bgdataprocessing.classattrib.attrib_Report;
import xy.httpservice.attrib_ServiceClass;

/**
 * 
 * 故障日报-故障时间段
 */
public class Parse_StatusBitDailyTimeSegments {

	/**
	 * All rows merge into one report, so the vehicle, relation, source and status-bit fields keep
	 * the value from the last row that carries them. Each row must list happentime before
	 * overtime, because every overtime pairs with the start parsed in its row; an overtime with
	 * no parsed start is skipped.
	 */
	public attrib_Report parseStatusBitDailyTimeSegments(
			attrib_ServiceClass Data) {

		attrib_Report reportData = new attrib_Report();
		int Attribarray = Data.getAttrib_data().size();

		ArrayList<int[]> reportTimes = new ArrayList<int[]>();

		for (int i = 0; i < Attribarray; i++) {
			// 返回实体数据
			int attribData = Data.getAttrib_data().get(i).size();
			Date sdate = null;

			for (int j = 0; j < attribData; j++) {

				String AttribName = Data.getAttrib_data().get(i).get(j)
						.getAttrib_Name();
				String Value = Data.getAttrib_data().get(i).get(j)
						.getItemValue();

				AttribName = AttribName.toLowerCase();
				if (AttribName.equals("vehiclenum")) {
					reportData.setVehicleNum(Value);
				} else if (AttribName.equals("relationid")) {
					reportData.setRelationID(Value);
				} else if (AttribName.equals("datasourcenum")) {
					reportData.setDataSourceNum(Value);
				} else if (AttribName.equals("statusbitname")) {
					reportData.setStatusBitName(Value);
				} else if (AttribName.equals("happentime")) {
					// A value that fails to parse is ignored and leaves the row without a start.
					DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					try {
						sdate = df.parse(Value);
					} catch (ParseException e) {
					}

				} else if (AttribName.equals("overtime") && sdate != null) {
					DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					try {
						Date edate = df.parse(Value);
						// Segment layout is start day, hour, minute, then end day, hour, minute;
						// "…/05 08:30:00" to "…/05 10:15:00" gives {5,8,30,5,10,15}. Seconds and
						// month are dropped, so such segments count as duplicates.
						int time[] = new int[] { sdate.getDate(),
								sdate.getHours(), sdate.getMinutes(),
								edate.getDate(), edate.getHours(),
								edate.getMinutes() };
						reportTimes.add(time);
					} catch (ParseException e) {
					}
				}
			}
		}

		reportData.setDatas(RemoveSame(reportTimes));
		return reportData;
	}

	/**
	 * Removes later copies in place and keeps the first of each, preserving order; quadratic in
	 * list size.
	 */
	private ArrayList<int[]> RemoveSame(ArrayList<int[]> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
				int[] ri = list.get(i);
				int[] rj = list.get(j);
				if (compareArrayData(ri, rj)) {
					list.remove(j);// 删除重复的
					// The removal shifts the next element into slot j, so j is re-checked.
					j--; // 移动过一次数据 下次移动应该不用移动j的位置了
				}
			}
		}
		return list;
	}

	/**
	 * True only when both arrays have the same length and every element matches.
	 */
	private boolean compareArrayData(int[] a, int[] b) {
		boolean result = false;
		if (a.length == b.length) {
			int i = 0;
			for (i = 0; i < a.length; i++) {
				if (a[i] != b[i]) {
					break;
				}
			}
			return i >= a.length;
		}
		return result;
	}
}
