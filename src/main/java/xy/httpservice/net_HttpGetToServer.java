/*
 * Runs one HTTP GET on a background thread and reports the outcome to a listener. Either
 * setOnHttpGetComplete overload sets the mode and starts the thread at once, so the URL has to
 * come from the constructor. Mode 0 parses the reply with DocumenTools into attrib_ServiceClass,
 * and mode 1 passes the raw text on. Callbacks run on the worker thread, not the UI thread.
 */
package xy.httpservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import xy.global.MyApplication;

public class net_HttpGetToServer {
	net_OnSendDataComplete m_SendDataInterface;
	net_OnHttpGetComplete m_HttpGetInterface;
	int parseFlag = 0;// 1 httpGet/0 SendData
	// 获取发送请求的服务器地址
	String server_url = "";
	// 获取发送请求的服务器参数
	String url_parameters = "";

	public net_HttpGetToServer(String Url, String Parameters) {
		server_url = Url;
		url_parameters = Parameters;
	}

	private void setParseFlag(int flag) {
		this.parseFlag = flag;
	}

	/**
	 * 设置回调服务
	 * 
	 * @param httpgetInterface
	 */
	public void setOnHttpGetComplete(net_OnSendDataComplete httpgetInterface) {
		setParseFlag(0);
		this.m_SendDataInterface = httpgetInterface;
		// Each call starts a new thread, so registering twice sends the request twice.
		Thread sendDataThread = new Thread(SendDataToServer);
		sendDataThread.start();
	}
	/**
	 * 设置回调服务
	 * @param httpgetInterface
	 */
	public void setOnHttpGetComplete(net_OnHttpGetComplete httpgetInterface){ 
		setParseFlag(1);
		this.m_HttpGetInterface = httpgetInterface;
		Thread sendDataThread = new Thread(SendDataToServer);
		sendDataThread.start();
	}

	Runnable SendDataToServer = new Runnable() {
		@Override
		public void run() {
			if (isNetworkConnected(MyApplication.getmInstance())) {
				String ServerResult = net_HttpGet.CallUrl(server_url);
				// A null result or the HttpGetError marker from net_HttpGet counts as a failed
				// request.
				if (ServerResult == null || ServerResult.equals("HttpGetError")) {
					if (parseFlag == 0)
						m_SendDataInterface.SendDataError("Http请求结果异常");
					else
						m_HttpGetInterface.HttpGetError("Http请求结果异常");
				} else {
					if (parseFlag == 0) {
						// 返回结果
						attrib_ServiceClass resultData = new attrib_ServiceClass();
						resultData = DocumenTools
								.GetDataSetValues(ServerResult);

						// GetDataSetValues returns null only for text that does not parse as XML,
						// and then the raw reply is passed as the error text.
						if (resultData != null) {
							m_SendDataInterface.SendDataSuccess(resultData);
						} else {
							m_SendDataInterface.SendDataError(ServerResult);
						}
					} else
						m_HttpGetInterface.HttpGetSuccess(ServerResult);

				}
			} else {
				if (parseFlag == 0) {
					m_SendDataInterface.SendDataError("无网络连接请检测网络!");
				} else
					m_HttpGetInterface.HttpGetError("无网络连接请检测网络!");
			}
		}
	};

	private boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// Returns false without a context or an active network; otherwise the active
				// network's availability decides.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
