package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's backend: the SOAP service UGP_API (POST to any path ending .asmx, one
 * strJson argument holding the request template, reply Base64 of GZIP of the reply XML), the
 * version file GET /App/UpgradeInfo.xml with its package, and the web pages on that host. Records
 * are kept in memory, seeded from data/stubserver/backend-data.tsv. Loopback only.
 */
public class StubServer {
	static final String NO_DATA = "没有符合查询条件的数据";
	static final String LIST = "VehicleNum RelationId DataSourceNum UserId CustomFiled20 VclModelName LastDataInfo";
	static final String RENT = "Id CreateOn Address ContactName ServiceInfo ServiceArea Price IsWetland VehicleNum VclModel VclType Title PhoneNum UserId";
	static final String ORDER = "OrderId CustomString2 CustomString3 CustomString4 CustomString5 CustomString6 CustomString7 CustomString8 CustomTime1 CustomTime2 CustomTime3 OrderStatus";

	final Map<String, List<Map<String, String>>> db = new HashMap<>();
	final Map<String, Map<String, String>> certs = new HashMap<>();
	HttpServer http;
	int port;

	public StubServer() throws Exception {
		BufferedReader r = new BufferedReader(new InputStreamReader(
				StubServer.class.getResourceAsStream("backend-data.tsv"), StandardCharsets.UTF_8));
		List<Map<String, String>> t = null;
		String[] head = null;
		Matcher m = Pattern.compile("@(-?\\d+)").matcher("");
		for (String l; (l = r.readLine()) != null;) {
			if (l.isEmpty() || l.startsWith("#")) continue;
			if (l.startsWith("[")) { db.put(l.substring(1, l.length() - 1), t = new ArrayList<>()); head = null; continue; }
			String[] v = l.split("\t", -1);
			if (head == null) { head = v; continue; }
			Map<String, String> rec = new LinkedHashMap<>();
			for (int i = 0; i < head.length; i++) {
				StringBuffer sb = new StringBuffer();
				m.reset(i < v.length ? v[i] : "");
				while (m.find()) m.appendReplacement(sb, day(Integer.parseInt(m.group(1))));
				rec.put(head[i], m.appendTail(sb).toString());
			}
			t.add(rec);
		}
	}

	/** Starts on 127.0.0.1:port (0 picks a free one) and returns the bound port. */
	public int start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return this.port = http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Starts a server on a free port and points the app at it (System property shantui.server). */
	public static StubServer startForTest() throws Exception {
		StubServer s = new StubServer();
		System.setProperty("shantui.server", "127.0.0.1:" + s.start(0));
		return s;
	}

	/** Sets APK_Version of the version file, e.g. "v1.0.0" for "already the newest". */
	public void setVersion(String v) {
		db.get("version").get(0).put("APK_Version", v);
	}

	/** The records of one table of the data file, as they are now. */
	public List<Map<String, String>> table(String name) {
		return db.get(name);
	}

	void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath(), type = "text/xml;charset=utf-8";
			byte[] out;
			if (ex.getRequestMethod().equals("POST") && path.endsWith(".asmx")) {
				out = soap(ex.getRequestBody().readAllBytes());
			} else if (path.equals("/App/UpgradeInfo.xml")) {
				Map<String, String> v = new LinkedHashMap<>(db.get("version").get(0));
				v.put("APK_Url", "http://127.0.0.1:" + port + v.get("APK_Url"));
				out = reply("0", "UpgradeInfo", 101, "OK", cols(v.keySet().toArray(new String[0])), List.of(v), 1).getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith(".apk")) {
				// The body is this short text, not an installable package, even though it is sent
				// with the package content type.
				out = ("stand-in package " + path).getBytes(StandardCharsets.UTF_8);
				type = "application/vnd.android.package-archive";
			} else if (path.endsWith(".html") || path.endsWith(".htm")) {
				out = ("<html><head><meta charset=\"utf-8\"><title>使用说明</title></head><body><h1>使用说明</h1><p>"
						+ path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=utf-8";
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
			try { ex.sendResponseHeaders(500, -1); } catch (Exception e2) { }
		} finally {
			ex.close();
		}
	}

	/** Reads the envelope and the template in strJson, answers it, and wraps the reply XML. */
	byte[] soap(byte[] body) throws Exception {
		Document env = parse(body);
		String text = env.getElementsByTagNameNS("*", "strJson").item(0).getTextContent();
		Element req = parse(text.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
		Map<String, String> f = new HashMap<>();
		List<String> stream = new ArrayList<>();
		for (Element e : children(req)) {
			String v = e.getTextContent().trim();
			if ((e.getTagName().equals("DataStream") || e.getTagName().equals("XmlParam")) && !v.isEmpty())
				for (Element s : children(parse(Base64.getMimeDecoder().decode(v)).getDocumentElement())) {
					f.put(s.getTagName(), s.getTextContent().trim());
					stream.add(s.getTextContent().trim());
				}
			f.put(e.getTagName(), v);
		}
		String method = req.getAttribute("Method");
		String xml;
		synchronized (this) {
			xml = answer(req.getAttribute("RequestCode"), method, req.getAttribute("Query"), f, stream);
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(zip)) { z.write(xml.getBytes(StandardCharsets.UTF_8)); }
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<UGP_APIResponse xmlns=\"http://soap.example/\"><UGP_APIResult>" + Base64.getEncoder().encodeToString(zip.toByteArray())
				+ "</UGP_APIResult></UGP_APIResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	/** One short rule per method: the records it reads or changes, and the columns it answers. */
	String answer(String rc, String method, String query, Map<String, String> f, List<String> stream) {
		Map<String, String> u = certs.get(f.getOrDefault("UserCertificate", ""));
		if (method.equals("Login")) {
			u = first("users", x -> !x.get("Account").isEmpty() && x.get("Account").equals(f.get("Account")));
			if (u == null || !u.get("Password").equals(f.get("Password"))) return reply(rc, method, 102, "用户名或密码错误", null, null, 0);
			String cert = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			certs.put(cert, u);
			Map<String, String> row = new HashMap<>(u);
			row.put("UserCertificate", cert);
			return list(rc, method, "UserName UserTree RoleName UserCertificate UserTypeName AccountName UserId", List.of(row), f);
		}
		if (u == null) return reply(rc, method, 1, "用户身份过期,请重新登录", null, null, 0);
		final Map<String, String> me = u;
		Predicate<Map<String, String>> mine = m -> me.get("UserType").equals("山推总部")
				|| m.get("UserId").equals(me.get("UserId")) || m.get("CustomFiled20").equals(me.get("UserId"));
		Map<String, String> vcl = first("machines", m -> mine.test(m) && m.get("RelationId").equals(f.get("RelationId")));
		switch (method + query) {
		case "EditAccount":
			if (!me.get("Account").equals(f.get("Account"))) return reply(rc, method, 102, "帐号不符", null, null, 0);
			me.put("Password", f.get("Password"));
			return ok(rc, method);
		case "GetRoleRight":
			return list(rc, method, "CustomRoleRight=Right", select("roles", x -> x.get("RoleName").equals(f.get("RoleName")),
					x -> x.put("Right", zip64(x.get("CustomRoleRight")))), f);
		case "AddOperationLog":
			add("logs", f, "LogType LogErrCode LogContent").put("UserId", me.get("UserId"));
			return ok(rc, method);
		case "GetUserList":
			List<String> ids = Arrays.asList(f.get("UserId").split(","));
			return list(rc, method, "UserRelation UserName UserType UserId", select("users", x -> ids.contains(x.get("UserId")), null), f);
		case "QueryVclsListList":
			return list(rc, method, LIST, select("machines", m -> mine.test(m) && m.get("VehicleNum").contains(f.get("VehicleNum"))
					&& m.get("DataSourceNum").contains(f.get("DataSourceNum")) && m.get("SIMNO").contains(f.get("SIMNO")), m -> last(m, stream)), f);
		case "QueryVclsListSpecial":
			List<String> nums = Arrays.asList(f.get("VehicleNum").split(","));
			return list(rc, method, LIST, select("machines", m -> mine.test(m) && nums.contains(m.get("VehicleNum")), m -> last(m, stream)), f);
		case "QueryVclsListAround":
			// The app sends the area with or without "/"; no centre and no area holds nothing.
			String area = f.get("PosArea").replace("/", "");
			if (area.isEmpty() && f.get("PosAround").isEmpty()) return reply(rc, method, 102, NO_DATA, null, null, 0);
			return list(rc, method, LIST, select("machines", m -> mine.test(m) && near(m, f.get("PosAround"))
					&& m.get("PositionDesc").replace("/", "").startsWith(area), m -> last(m, stream)), f);
		case "QueryBasicInfo":
			if (f.get("OperType").equals("6")) return list(rc, method, "Id CreateOn UserId TypeName", db.get("types"), f);
			return list(rc, method, "Id CreateOn VclTypeId VclModelName", select("models", x -> x.get("VclTypeId").equals(f.get("OperId")), null), f);
		case "GetMultiReceiveData":
			return list(rc, method, "ArriveTime CorrectedLon_BaiDu CorrectedLat_BaiDu", select("track", x -> vcl != null
					&& x.get("RelationId").equals(vcl.get("RelationId")) && in(x.get("ArriveTime"), f.get("BeginTime"), f.get("EndTime")), null), f);
		case "StatisticsAlarmInfoSingle":
			return list(rc, method, "AlarmName HappenTime OverTime", select("alarms", x -> vcl != null && x.get("RelationId").equals(vcl.get("RelationId")), null), f);
		case "StatisticsAlarmInfoAll":
			return list(rc, method, "VehicleNum RelationId DataSourceNum VclTypeId VclModelId HappenTime OverTime AlarmName",
					select("alarms", x -> mine.test(machine(x)) && (f.get("AlarmName").isEmpty() || x.get("AlarmName").equals(f.get("AlarmName")))
							&& in(x.get("HappenTime"), f.get("HappenTime"), f.get("OverTime")), x -> join(x)), f);
		case "StatisticsAlarmInfoStatusBit":
			return list(rc, method, "VehicleNum RelationId DataSourceNum StatusBitName HappenTime OverTime", select("segments", x -> vcl != null
					&& x.get("RelationId").equals(vcl.get("RelationId")) && x.get("StatusBitName").equals(f.get("AlarmName"))
					&& in(x.get("HappenTime"), f.get("StartDate"), f.get("EndDate")), x -> join(x)), f);
		case "StatisticsRegionDistribution":
			return list(rc, method, "Lon=CorrectedLon_BaiDu Lat=CorrectedLat_BaiDu RelationId DataSourceNum TcpRevTime=ArriveTime Region VehicleNum City Country",
					select("machines", m -> mine.test(m) && m.get("PositionDesc").startsWith(f.get("Region") + "/") && (f.get("AlarmName").isEmpty()
							|| first("alarms", a -> a.get("RelationId").equals(m.get("RelationId")) && a.get("AlarmName").equals(f.get("AlarmName"))) != null),
							m -> { String[] p = (m.get("PositionDesc") + "///").split("/"); m.put("Region", p[0]); m.put("City", p[1]); m.put("Country", p[2]); }), f);
		case "GetSingleReceiveData":
			return list(rc, method, "VclNum=VehicleNum CorrectedLon_BaiDu CorrectedLat_BaiDu ArriveTime PositionDesc CANWorkTime EngineWorkTime HourMeter AccOnHours"
					+ " LockTag MainsVoltage EngineRev OilPressure Gear FuelQuantity HydOilTemperature CoolingWater Acc OilPressureAdd", vcl == null ? List.of() : List.of(vcl), f);
		case "GetCmdData":
			if (vcl == null) return reply(rc, method, 102, NO_DATA, null, null, 0);
			vcl.put("LockTag", f.get("CmdType").equals("解锁指令") ? "0" : f.get("LockType"));
			return ok(rc, method);
		case "StatisticsMaintainAlarm":
			return list(rc, method, "VehicleNum RelationId MaintainItem CycleNum CreateTime TotalWorkHours Oper OperTime OperTotalWorkHours",
					select("maintain", x -> vcl != null && x.get("RelationId").equals(vcl.get("RelationId")), x -> join(x)), f);
		case "AddMaintainAlarm":
		case "AddMaintainRecord":
			if (vcl == null) return reply(rc, method, 102, NO_DATA, null, null, 0);
			Map<String, String> mt = first("maintain", x -> x.get("RelationId").equals(f.get("RelationId"))
					&& x.get("MaintainItem").equals(f.get("MaintainItem")) && x.get("CreateTime").equals(f.get("CreateTime")));
			if (mt == null) add("maintain", f, "RelationId MaintainItem CycleNum CreateTime TotalWorkHours Oper OperTime OperTotalWorkHours");
			else if (method.equals("AddMaintainRecord")) mt.putAll(pick(f, "Oper OperTime OperTotalWorkHours"));
			return ok(rc, method);
		case "TerminalDailyData":
		case "StatisticsRegionDailyWorkTime":
			// The end is exclusive: for a past end day the app asks up to the next day 00:00:00.
			return list(rc, method, "Date SFuelEconomyWork WorkTime", select("daily", x -> vcl != null
					&& x.get("RelationId").equals(vcl.get("RelationId")) && in(x.get("Date"), f.get("StartDate"), "") && key(x.get("Date"), '0').compareTo(key(f.get("EndDate"), '0')) < 0, null), f);
		case "AddRentInfo":
			int id = db.get("rents").stream().mapToInt(x -> Integer.parseInt(x.get("Id"))).max().orElse(0) + 1;
			Map<String, String> rent = add("rents", f, RENT);
			rent.put("Id", String.valueOf(id));
			rent.put("CreateOn", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()));
			return ok(rc, method);
		case "QueryRentInfoAll":
		case "QueryRentInfoSearch":
			return list(rc, method, RENT, select("rents", x -> query.equals("All") || (has(x, f, "VclType") && has(x, f, "VclModel")
					&& has(x, f, "IsWetland") && x.get("ServiceArea").contains(f.get("ServiceArea"))), null), f);
		case "EditRentInfo":
		case "DelRentInfo":
			Map<String, String> own = first("rents", x -> x.get("Id").equals(f.get("Id")) && x.get("UserId").equals(me.get("UserId")));
			if (own == null) return reply(rc, method, 102, NO_DATA, null, null, 0);
			if (method.equals("DelRentInfo")) db.get("rents").remove(own);
			else own.putAll(pick(f, "VehicleNum Title VclType VclModel Price IsWetland ServiceArea ServiceInfo ContactName PhoneNum Address"));
			return ok(rc, method);
		case "AddOrderInfo":
			add("orders", f, ORDER + " ItemAId ItemBId").put("OrderStatus", "待审核");
			return ok(rc, method);
		case "UpdateVehicleInfo":
			Map<String, String> vm = first("machines", x -> mine.test(x) && x.get("VehicleNum").equals(f.get("VehicleNum")));
			if (vm == null) return reply(rc, method, 102, NO_DATA, null, null, 0);
			vm.put("CustomFiled18", f.get("CustomFiled18"));
			return ok(rc, method);
		case "QueryOrderInfo":
			return list(rc, method, ORDER, select("orders", x -> has(x, f, "ItemAId") && has(x, f, "ItemBId") && has(x, f, "OrderId"), null), f);
		}
		return reply(rc, method, 102, "不支持的方法 " + method, null, null, 0);
	}

	// ---- records

	Map<String, String> first(String table, Predicate<Map<String, String>> p) {
		return db.get(table).stream().filter(p).findFirst().orElse(null);
	}

	/** Copies of the records that match, each passed through fill (if any) for derived columns. */
	List<Map<String, String>> select(String table, Predicate<Map<String, String>> p, java.util.function.Consumer<Map<String, String>> fill) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> x : db.get(table))
			if (p.test(x)) {
				Map<String, String> c = new HashMap<>(x);
				if (fill != null) fill.accept(c);
				out.add(c);
			}
		return out;
	}

	Map<String, String> add(String table, Map<String, String> f, String keys) {
		Map<String, String> rec = pick(f, keys);
		db.computeIfAbsent(table, k -> new ArrayList<>()).add(rec);
		return rec;
	}

	static Map<String, String> pick(Map<String, String> f, String keys) {
		Map<String, String> rec = new LinkedHashMap<>();
		for (String k : keys.split(" ")) rec.put(k, f.getOrDefault(k, ""));
		return rec;
	}

	/** An empty filter field matches every record. */
	static boolean has(Map<String, String> x, Map<String, String> f, String k) {
		return f.getOrDefault(k, "").isEmpty() || f.get(k).equals(x.get(k));
	}

	Map<String, String> machine(Map<String, String> x) {
		Map<String, String> m = first("machines", v -> v.get("RelationId").equals(x.get("RelationId")));
		return m == null ? Map.of("UserId", "", "CustomFiled20", "") : m;
	}

	/** Adds the machine's columns that the record lacks. */
	void join(Map<String, String> x) {
		machine(x).forEach(x::putIfAbsent);
	}

	/** The machine's last data: the fields the request's data stream names, as nested rows. */
	static void last(Map<String, String> m, List<String> stream) {
		StringBuilder s = new StringBuilder("<D><R>");
		for (String k : stream) s.append('<').append(k).append('>').append(esc(m.getOrDefault(k, ""))).append("</").append(k).append('>');
		m.put("LastDataInfo", s.append("</R></D>").toString());
	}

	/** "lon,lat,km" around the machine's position; empty matches all, a machine with no position none. */
	static boolean near(Map<String, String> m, String around) {
		if (around.isEmpty()) return true;
		if (m.get("CorrectedLat_BaiDu").isEmpty()) return false;
		String[] a = around.split(",");
		double lat1 = Math.toRadians(Double.parseDouble(a[1])), lat2 = Math.toRadians(Double.parseDouble(m.get("CorrectedLat_BaiDu")));
		double dlon = Math.toRadians(Double.parseDouble(m.get("CorrectedLon_BaiDu")) - Double.parseDouble(a[0]));
		double d = Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dlon))) * 6371;
		return d <= Double.parseDouble(a[2]);
	}

	/** Whether time t lies in [from, to]; dates in any y/M/d H:m:s form, a missing bound is open. */
	static boolean in(String t, String from, String to) {
		String k = key(t, '0');
		return (from.isEmpty() || k.compareTo(key(from, '0')) >= 0) && (to.isEmpty() || k.compareTo(key(to, '9')) <= 0);
	}

	static String key(String t, char pad) {
		StringBuilder k = new StringBuilder();
		Matcher m = Pattern.compile("\\d+").matcher(t);
		for (int i = 0; i < 6; i++) {
			String g = m.find() ? m.group() : null;
			k.append(g == null ? (i == 0 ? "0000" : "" + pad + pad) : (g.length() < 2 ? "0" + g : g));
		}
		return k.toString();
	}

	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
	}

	static String zip64(String s) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(b)) { z.write(s.getBytes(StandardCharsets.UTF_8)); }
			return Base64.getEncoder().encodeToString(b.toByteArray());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- reply XML

	String ok(String rc, String method) {
		return reply(rc, method, 101, "操作成功", null, null, 0);
	}

	/** A page of rows (PageIndex from 1, PageSize) with the total, or the no-data answer. */
	String list(String rc, String method, String colSpec, List<Map<String, String>> rows, Map<String, String> f) {
		if (rows.isEmpty()) return reply(rc, method, 102, NO_DATA, null, null, 0);
		int size = Integer.parseInt(f.getOrDefault("PageSize", "0")), from = 0;
		if (size > 0) from = Math.min(rows.size(), (Integer.parseInt(f.get("PageIndex")) - 1) * size);
		List<Map<String, String>> page = rows.subList(from, size > 0 ? Math.min(rows.size(), from + size) : rows.size());
		return reply(rc, method, 101, "查询成功", cols(colSpec.split(" ")), page, rows.size());
	}

	/** Column specs "Name" or "Name=RecordKey". */
	static String[][] cols(String[] spec) {
		String[][] c = new String[spec.length][];
		for (int i = 0; i < spec.length; i++) c[i] = spec[i].contains("=") ? spec[i].split("=") : new String[] { spec[i], spec[i] };
		return c;
	}

	static String reply(String rc, String method, int code, String text, String[][] cols, List<Map<String, String>> rows, int total) {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Result><requestFlag>").append(rc).append(',').append(method)
				.append("</requestFlag><MsgInfo><Code>").append(code).append("</Code><Info>").append(esc(text)).append("</Info></MsgInfo>");
		if (cols != null) {
			s.append("<Explain>");
			for (String[] c : cols) s.append('<').append(c[0]).append(" TagId=\"").append(c[0]).append("\">").append(c[0]).append("</").append(c[0]).append('>');
			s.append("</Explain><DataSet totalRecord=\"").append(total).append("\" dataCount=\"").append(rows.size()).append("\">");
			for (Map<String, String> r : rows) {
				s.append("<Row>");
				for (String[] c : cols) {
					String v = r.getOrDefault(c[1], "");
					s.append('<').append(c[0]).append('>').append(c[0].equals("LastDataInfo") ? v : esc(v)).append("</").append(c[0]).append('>');
				}
				s.append("</Row>");
			}
			s.append("</DataSet>");
		}
		return s.append("</Result>").toString();
	}

	static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- request XML

	static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	static List<Element> children(Element e) {
		List<Element> out = new ArrayList<>();
		NodeList n = e.getChildNodes();
		for (int i = 0; i < n.getLength(); i++) if (n.item(i).getNodeType() == Node.ELEMENT_NODE) out.add((Element) n.item(i));
		return out;
	}
}
