package xy.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import xy.shantuiproject.R;

/**
 * 下载新版本安装包的服务。
 * Downloads the "url" extra into the app's external files folder, under the URL's last path
 * part, showing its progress in notification 1234. Setting cancelUpdate stops the download and
 * deletes the partial file. When the download ends, either way, isRunning is false again and
 * the service stops itself.
 */
public class UpdateService extends Service {
	public static boolean isRunning = false;     // 是否正在下载
	public static boolean cancelUpdate = false;  // 取消下载
	private static final int NOTIFY_ID = 1234;

	private NotificationManager nm;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while a download runs does not start another one.
		if (isRunning || intent == null)
			return START_NOT_STICKY;
		isRunning = true;
		cancelUpdate = false;
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final String url = intent.getStringExtra("url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk(url);
				isRunning = false;
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void downloadApk(String url) {
		File apkFile = null;
		try {
			apkFile = new File(getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int lastProgress = -1;
			int numread;
			showProgress(0);
			while (!cancelUpdate && (numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				count += numread;
				// 进度只在百分比变化时更新，例如 1MB 的包约每 10KB 更新一次
				int progress = length > 0 ? (int) (count * 100L / length) : 0;
				if (progress != lastProgress) {
					lastProgress = progress;
					showProgress(progress);
				}
			}
			fos.close();
			is.close();
			conn.disconnect();
			if (cancelUpdate) {
				apkFile.delete();
				nm.cancel(NOTIFY_ID);
			} else {
				showDone("下载完成");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (apkFile != null)
				apkFile.delete();
			showDone("下载失败");
		}
	}

	private void showProgress(int progress) {
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("正在下载新版本")
				.setContentText(progress + "%")
				.setProgress(100, progress, false)
				.setOngoing(true);
		nm.notify(NOTIFY_ID, builder.build());
	}

	private void showDone(String text) {
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(text)
				.setAutoCancel(true);
		nm.notify(NOTIFY_ID, builder.build());
	}
}
