// Stand-in for the wheel picker library's com.amo.demo.wheelview.WheelView: a small wheel picker that
// keeps a current item, draws the visible items with the current one in the middle (followed by the
// label), moves one item per item height dragged, and tells its listeners when the item changes.
package com.amo.demo.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	/** Text size in pixels. */
	public int TEXT_SIZE = 24;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private String label = "";
	private int visibleItems = 5;
	private int currentItem;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount())
			currentItem = adapter.getItemsCount() - 1;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Wraps around on a cyclic wheel, else stays within the items. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return;
		if (cyclic)
			index = ((index % count) + count) % count;
		else
			index = Math.max(0, Math.min(count - 1, index));
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners))
			listener.onChanged(this, old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		float width = paint.measureText("0000" + label) + TEXT_SIZE;
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
				resolveSize(visibleItems * itemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int count = adapter.getItemsCount();
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0x22000000);
		canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY + h / 2f, paint);
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = ((index % count) + count) % count;
			else if (index < 0 || index >= count)
				continue;
			String text = adapter.getItem(index);
			if (i == 0)
				text += label;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float baseline = centerY + i * h - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(text, getWidth() / 2f, baseline, paint);
		}
	}

	/**
	 * Only a drag moves this wheel, one item per item height and no further. The library's wheel
	 * also keeps scrolling after a fling and then settles on a whole item.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				lastY -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
