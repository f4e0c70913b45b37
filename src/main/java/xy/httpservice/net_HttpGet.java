/*
 * Fetches a URL's body as a UTF-8 string, blocking the calling thread while it connects and reads.
 */
package xy.httpservice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 阻塞式 Http Get 请求，返回应答内容（UTF-8）；任何失败返回 "HttpGetError"
 */
public class net_HttpGet {

	public static String CallUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read wait at most 10 seconds before timing out, which ends in
			// the error sentinel.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, including other 2xx codes, returns the sentinel without
			// reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return "HttpGetError";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return "HttpGetError";
		}
	}
}
