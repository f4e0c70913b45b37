// Stand-in for the wheel picker library's com.amo.demo.wheelview.OnWheelChangedListener (no registry
// serves it): told when a wheel's current item changes.
package com.amo.demo.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
