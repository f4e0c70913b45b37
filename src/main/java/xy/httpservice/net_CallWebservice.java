/*
 * Sends one SOAP 1.1 request through ksoap2 that carries a JSON string, and returns the reply as
 * text. The reply primitive is Base64-decoded with net_Base64Util and decompressed with
 * net_ZipCompress. Failures in the call, decoding or decompression become fixed message strings
 * rather than exceptions, so callers always get a String back and must tell results from messages
 * themselves.
 */
package xy.httpservice;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class net_CallWebservice {
	// 网络请求基本参数
	private static String nameSpace = "http://soap.example/";
	private static String url = "http://203.0.113.10/uapi4.0/UGP_APIService.asmx";
	private static String methName = "UGP_API ";
	private static String soapAction = nameSpace + methName;
	/**
	 * In seconds; it is multiplied by 1000 for the transport's millisecond timeout.
	 */
	private static int timeout = 70;

	/**
	 * 发送请求并返回解压后的服务结果，失败时返回错误描述
	 * 
	 * @return 服务结果或错误描述
	 */
	public static String call_service(String JsonParameter, int RequeseCode) {
		/**
		 * 服务结果
		 */
		String resultStr = "";
		/**
		 * 设置调用的基本方法
		 */
		SoapObject request = new SoapObject(nameSpace, methName);
		// Every literal IRequestCode in the JSON is replaced by the code, e.g. with code 7
		// {"code":"IRequestCode"} becomes {"code":"7"}.
		JsonParameter = JsonParameter.replace("IRequestCode",String.valueOf(RequeseCode));
		request.addProperty("strJson", JsonParameter);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		HttpTransportSE transport = new HttpTransportSE(addr(url), timeout * 1000);
		ArrayList<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
		headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));
		try {
			Log.e("SendData:", JsonParameter);
			transport.call(soapAction, envelope);
			if (envelope.getResponse() != null) {
				SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
				if (result != null) {
					byte[] resultZip = net_Base64Util.decode(result.toString());
					resultStr = new String(
							net_ZipCompress.byteDecompress(resultZip));
					Log.e("ServerResult:", resultStr);
				} else
					resultStr = "获取服务器结果异常";
			} else
				resultStr = "获取服务器结果异常";
		} catch (HttpResponseException Httpe) {
			resultStr = "Http应答异常";
		} catch (IOException IOe) {
			resultStr = "程序发送请求异常";
			Log.e("异常原因", IOe.toString());
		} catch (XmlPullParserException xmle) {
			resultStr = "Xml解析异常";
		} catch (Exception e) {
			// Any other exception lands here, including a decompression failure or a response that
			// is not a SoapPrimitive.
			resultStr = "压缩包压缩异常";
		}
		return resultStr;
	}

	/** The host:port in System property shantui.server, read at each call, replaces the server host in u. */
	public static String addr(String u) {
		// When the property is unset the URL is returned unchanged.
		String s = System.getProperty("shantui.server");
		// Only the host text is swapped, so the scheme and path stay as they are.
		return s == null ? u : u.replace("203.0.113.10", s);
	}
}
