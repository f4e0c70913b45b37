// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
