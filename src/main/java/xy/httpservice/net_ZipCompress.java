/*
 * Inflates a whole GZIP byte array in memory, reading 4 KB at a time until end of stream.
 */
package xy.httpservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 服务器应答的解压（GZIP 格式）
 */
public class net_ZipCompress {

	/**
	 * Throws ZipException, an IOException, for data without a GZIP header, and EOFException for an
	 * empty array.
	 */
	public static byte[] byteDecompress(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
