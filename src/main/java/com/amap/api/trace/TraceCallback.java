package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 轨迹纠偏结果回调类。
 * 
 */

public interface TraceCallback {

	/**
	 * 纠偏过程中，返回当前纠偏片段位置和纠偏的结果。
	 *
	 * @param lineID
	 *            线路 id。
	 * @param index
	 *            当前纠偏片段的索引位置。
	 * @param lineList
	 *            当前片段纠偏的结果。
	 */
	void onCorrected(int lineID, int index, List<LatLng> lineList);

	/**
	 * 纠偏结果回调。
	 *
	 * @param lineID
	 *            线路 id。
	 * @param result
	 *            轨迹纠偏的结果。
	 * @param distance
	 *            纠偏轨迹里程。
	 * @param waittime
	 *            轨迹中停留的时间（秒）。
	 */
	void onFinished(int lineID, List<LatLng> result, int distance, int waittime);

	/**
	 * 纠偏发生错误时的回调。
	 *
	 * @param lineID
	 *            线路 id。
	 * @param errorInfo
	 *            错误信息描述。
	 */
	void onError(int lineID, String errorInfo);
}
