// Stand-in for the wheel picker library's com.amo.demo.wheelview.NumericWheelAdapter: the numbers
// min..max as wheel items, optionally formatted (e.g. "%02d").
package com.amo.demo.wheelview;

public class NumericWheelAdapter {
	private int min;
	private int max;
	private String format;

	public NumericWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItem(int index) {
		int value = min + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
