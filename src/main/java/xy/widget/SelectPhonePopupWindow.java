package xy.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import xy.shantuiproject.R;

/**
 * 选择设备名称来源的弹出框：通讯录（tv_phone）、自定义（tv_own）、取消。
 * The first two go to the given listener; cancel, or a tap outside, closes the popup.
 * It holds its PopupWindow rather than extending it: PopupWindow also has
 * showAtLocation(IBinder, ...), which makes a call with the generic findViewById ambiguous.
 */
public class SelectPhonePopupWindow {
	private PopupWindow popupWindow;

	public SelectPhonePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.phonepick_dialog, null);
		view.findViewById(R.id.tv_phone).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.tv_own).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
