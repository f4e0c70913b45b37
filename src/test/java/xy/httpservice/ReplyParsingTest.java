/*
 * Feeds hand-built reply XML through DocumenTools.GetDataSetValues and then into the row parsers,
 * checking what each one reads out. The private reply helper wraps an Explain column list and some
 * rows into a full Result document with flag, code 101 and a DataSet. That lets each test write
 * only the columns and rows it is about, and edit the text afterwards to drop the comma or the
 * whole DataSet. One test builds a DOM element directly to show that nested cells flatten into
 * their row, and also checks getSingleInfosValues on a config string.
 */
package xy.httpservice;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import xy.bgdataprocessing.classattrib.attrib_TerminalDaily;
import xy.bgdataprocessing.classattrib.attrib_VclsList;
import xy.bgdataprocessing.parsedata.Parse_QueryVclsList;
import xy.bgdataprocessing.parsedata.Parse_StatusBitDailyTimeSegments;
import xy.bgdataprocessing.parsedata.Parse_TerminalDaily;

/** The backend's reply XML as every job reads it: DocumenTools and the row parsers. */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

	@Test
	public void rowsWithFewerOrMoreCellsThanTheFirstAreEachReadWhole() {
		// Both columns are declared in Explain, but the first row has only VehicleNum. The second
		// row's extra RelationId is still read, so a row's width is not fixed by the first row.
		String cols = "<VehicleNum TagId=\"VehicleNum\">a</VehicleNum><RelationId TagId=\"RelationId\">b</RelationId>";
		ArrayList<attrib_VclsList> vcls = new Parse_QueryVclsList().parseMachineData(DocumenTools.GetDataSetValues(
				reply(cols, "<Row><VehicleNum>SD16-1</VehicleNum></Row><Row><VehicleNum>SD16-2</VehicleNum><RelationId>R2</RelationId></Row>")));
		assertEquals("R2", vcls.get(1).getRelationId());

		cols = "<Date TagId=\"Date\">a</Date><SFuelEconomyWork TagId=\"SFuelEconomyWork\">b</SFuelEconomyWork>";
		ArrayList<attrib_TerminalDaily> days = new Parse_TerminalDaily().parseTerminalDaily(DocumenTools.GetDataSetValues(
				reply(cols, "<Row><Date>2026/12/01</Date><SFuelEconomyWork>42</SFuelEconomyWork></Row><Row><Date>2026/12/02</Date></Row>")));
		// The SFuelEconomyWork cell comes back as the int 42.
		assertEquals(42, days.get(0).getSFuelEconomyWork());
		// The second row has no fuel cell yet still parses. getDate gives 2 for 2026/12/02, the
		// day of the month.
		assertEquals(2, days.get(1).getDate());
	}

	@Test
	public void workPeriodWithoutAReadableStartIsSkipped() {
		String cols = "<HappenTime TagId=\"HappenTime\">a</HappenTime><OverTime TagId=\"OverTime\">b</OverTime>";
		// The first row's HappenTime is empty, so the parser cannot read a start and drops that
		// row.
		attrib_ServiceClass data = DocumenTools.GetDataSetValues(reply(cols,
				"<Row><HappenTime></HappenTime><OverTime>2026/12/05 09:00:00</OverTime></Row>"
						+ "<Row><HappenTime>2026/12/05 08:30:00</HappenTime><OverTime>2026/12/05 10:15:00</OverTime></Row>"));
		ArrayList<int[]> periods = new Parse_StatusBitDailyTimeSegments().parseStatusBitDailyTimeSegments(data).getDatas();
		assertEquals(1, periods.size());
		// Each period is six ints. For 2026/12/05 08:30:00 to 10:15:00 that is day 5, hour 8,
		// minute 30, then day 5, hour 10, minute 15.
		assertEquals("[5, 8, 30, 5, 10, 15]", Arrays.toString(periods.get(0)));
	}

	@Test
	public void replyWithoutCommaInFlagOrWithoutDataSetStillParses() {
		// Replacing "7,Method" with "7" leaves a requestFlag with no comma. The method name then
		// falls back to "unknow", spelled as the code spells it.
		attrib_ServiceClass noComma = DocumenTools.GetDataSetValues(reply("", "").replace("7,Method", "7"));
		assertEquals("unknow", noComma.getMethodName());
		attrib_ServiceClass noDataSet = DocumenTools.GetDataSetValues(
				reply("<A TagId=\"A\">a</A>", "").replaceAll("<DataSet.*</DataSet>", ""));
		assertEquals(101, noDataSet.getMsgCode());
		assertEquals(0, noDataSet.getAttrib_data().size());
	}

	@Test
	public void nestedCellsAndEveryConfigColumnAreKept() throws Exception {
		// The element holds one row R whose More cell wraps a nested table T, with newline text
		// nodes between the elements.
		Element last = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
				"<L><D><R><Gear>3</Gear><More>\n<T><Row><Oil>65</Oil></Row></T>\n</More></R></D></L>".getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
		List<String> names = new ArrayList<String>();
		for (attrib_BaseClass cell : DocumenTools.GetDataSetValues(last).getAttrib_data().get(0))
			names.add(cell.getAttrib_Name() + "=" + cell.getItemValue());
		// The nested Oil cell is lifted into the same row after Gear, and the wrapping More cell
		// is not listed itself.
		assertEquals(Arrays.asList("Gear=3", "Oil=65"), names);

		ArrayList<HashMap<String, String>> config = DocumenTools.getSingleInfosValues("<c><cmds><cmd DataVersion=\"1\" "
				+ "TerminalVersion=\"2\" TypeName=\"T\"><col column=\"A\"/><col column=\"B\"/></cmd></cmds></c>");
		assertEquals(2, config.size());
		// Each col becomes its own map, keyed by DataVersion, TerminalVersion and TypeName joined
		// with underscores, here 1_2_T.
		assertEquals("A", config.get(0).get("1_2_T"));
		assertEquals("B", config.get(1).get("1_2_T"));
	}

	/** A reply as the backend sends it: flag "7,Method", code 101, the Explain columns and the rows. */
	private static String reply(String explain, String rows) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Result><requestFlag>7,Method</requestFlag><MsgInfo><Code>101</Code>"
				+ "<Info>查询成功</Info></MsgInfo><Explain>" + explain + "</Explain><DataSet totalRecord=\"2\" dataCount=\"2\">"
				+ rows + "</DataSet></Result>";
	}
}
