/*
 * Opens one page in a WebView under the shared title bar layout; onCreate removes the system
 * title, inflates the layout, fills the bar from the intent and then starts loading.
 */
package xy.shantuiproject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 网页界面：标题栏显示 "title"，WebView 中打开 "address"（产品中心、使用说明）。
 * Links are followed inside the WebView; the back icon or Back closes the screen.
 */
public class WebViewAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before setContentView; called afterwards it throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stproductaty);
		// A missing "title" extra gives setText null, which leaves the title blank.
		InitTitle(getIntent().getStringExtra("title"));

		WebView webView = (WebView) findViewById(R.id.webView);
		// Without a client set, a clicked link would be passed to an outside browser app instead
		// of loading here.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("address"));
	}

	void InitTitle(String titleStr) {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.titlebarLayout);
		ImageView leftImg = (ImageView) title.findViewById(R.id.leftImg);
		leftImg.setImageResource(R.drawable.icon_back);
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView rightImg = (ImageView) title.findViewById(R.id.rightImg);
		// This screen has no second action, so the right icon is removed from the bar.
		rightImg.setVisibility(View.GONE);
		TextView titleText = (TextView) title.findViewById(R.id.titleText);
		titleText.setText(titleStr);
	}
}
