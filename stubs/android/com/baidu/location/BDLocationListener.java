// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (no registry serves
// the SDK): receives positions from a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
