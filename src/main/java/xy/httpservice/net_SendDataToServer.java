/*
 * Sends a request string to a web service on a background thread and reports the parsed result
 * through a callback object. The constructors only store the method name and the request.
 * setOnSendDataComplete stores the callback and then starts the worker. The worker checks
 * connectivity, bumps a static request counter shared by all instances, calls
 * net_CallWebservice.call_service, parses the reply with DocumenTools.GetDataSetValues, and
 * invokes exactly one callback method on the worker thread.
 */
package xy.httpservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import xy.global.MyApplication;

/**
 * 作用：发送请求类
 */
public class net_SendDataToServer {
	// 请求的字符串
	String m_JsonStr;
	// 请求服务的方法名
	String m_methName;
	net_OnSendDataComplete m_SendDataInterface;
	Context mContext = null;
	// 连接超时
	int m_connTimeOut = 20;
	// 读写超时
	int m_soTimeOut = 40;
	// 请求码
	static int RequestCode = 0;

	public net_SendDataToServer(Context context, String MethName, String JsonStr) {
		this.m_methName = MethName;
		this.m_JsonStr = JsonStr;
		this.mContext = context;
	}

	public net_SendDataToServer(String MethName, String JsonStr) {
		this.m_methName = MethName;
		this.m_JsonStr = JsonStr;
	}

	/** 为调用的方法设置回调接口对象 */
	public void setOnSendDataComplete(net_OnSendDataComplete senddataInterface) {
		this.m_SendDataInterface = senddataInterface;
		// 启动线程
		Thread sendDataThread = new Thread(SendDataToServer);
		// Each call starts a new thread, so setting the callback twice sends the request twice.
		sendDataThread.start();
	}

	/** 发送数据到服务器 */
	Runnable SendDataToServer = new Runnable() {
		@Override
		public void run() {
			if (isNetworkAvailable(MyApplication.getmInstance())) {
				// 请求码自增
				RequestCode += 1;
				
				// 得到服务的返回结果
				String ServerResult = net_CallWebservice.call_service(
						m_JsonStr, RequestCode);
				// 解析返回结果
				attrib_ServiceClass resultData = new attrib_ServiceClass();
				// The empty object made on the line above is replaced by the parse result. A null
				// result sends the raw reply text to SendDataError.
				resultData = DocumenTools.GetDataSetValues(ServerResult);
				if (resultData != null) {
					// A non-empty message means the server returned a status. Code 1 goes to
					// IdentityCardInvalid, 101 counts as success, and any other code becomes an
					// error carrying the message.
					if(!TextUtils.isEmpty(resultData.getMsgInfo())){
						// 响应请求并执行回调函数OnSendDataComplete
						if(resultData.getMsgCode()==1){
							// 身份证签名错误或失效
							m_SendDataInterface.IdentityCardInvalid();
						}
						else if(resultData.getMsgCode()==101){
							m_SendDataInterface.SendDataSuccess(resultData);
						}else{
							m_SendDataInterface.SendDataError(resultData.getMsgInfo());
						}
						
					}else{// 请求成功处理
						int RCode = resultData.getRequestCode();
						String requestmethName;
						requestmethName = resultData.getMethodName();
						Log.v("equals", "Rcode=" + RCode + ",m_requestFlag="
								+ RequestCode);
						Log.v("equals", "requestmethName=" + requestmethName
								+ ",m_methName=" + m_methName);
						// A reply with no message is dropped, with only a warning logged, when it
						// names this method and its code is below the current counter. For
						// example, if two sends of the same method raised the counter to 5, a
						// reply tagged 4 is ignored.
						if (requestmethName.equals(m_methName)
								&& RCode < RequestCode) {
							Log.w("Warning",
									"This RequestCode of Old And This MethName Identical");
						} else {
							Log.w("execute", "RCode or MethName match condition");
							//响应请求，执行回调函数OnSendDataComplete
							m_SendDataInterface.SendDataSuccess(resultData);
						}
					}
					
				} else { // 执行失败回调函数，传递错误信息
					m_SendDataInterface.SendDataError(ServerResult);
				}
			} else {
				// 执行失败回调函数，传递错误信息
				m_SendDataInterface.SendDataError("无网络连接请检测网络!");
			}

		}

	};

	// 判断当前网络是否可用
	public static boolean isNetworkAvailable(Context context) {
		// Returns true at the first network in CONNECTED state. A null manager or a null list
		// gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
