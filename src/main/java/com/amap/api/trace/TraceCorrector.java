/*
 * Corrects a recorded track by sending it in batches to TraceRequest on a worker thread, then
 * relaying each batch's result, the merged final result or an error to a TraceCallback.
 * startCorrection starts a CorrectThread, which copies and filters the points and cuts them into
 * batches. It drops points that are too close, too far or not moving, and posts messages to
 * ResultHandler. ResultHandler runs the callback on the Looper of the thread that built the
 * corrector. It also clears correctThread when a run finishes or fails, so the next
 * startCorrection can begin a new run.
 */
package com.amap.api.trace;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.trace.core.Coordinate;
import com.amap.api.trace.core.GpsConverter;
import com.amap.api.trace.core.TraceException;
import com.amap.api.trace.core.TraceRequest;
import com.amap.api.trace.core.TraceUtil;
import com.amap.api.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹纠偏管理类。
 * 
 */

public class TraceCorrector {
	/**
	 * Correction modes passed to TraceRequest; with MODE_GPS_CONVERT each point is also converted
	 * with GpsConverter before any checks.
	 */
	public static final int MODE_RAW = 1;
	public static final int MODE_MIXED = 2;
	public static final int MODE_GPS_CONVERT = 3; // 坐标纠偏模式。

	private Context appContext;
	private ResultHandler resultHandler;
	private TraceCallback callback;
	private CorrectThread correctThread;

	/**
	 * 轨迹纠偏管理构造函数。
	 *
	 * @param context
	 *            上下文对象。
	 */
	public TraceCorrector(Context context) {
		// Only the application context is retained; it is handed to each TraceRequest.
		appContext = context.getApplicationContext();
		// The handler is created on the calling thread, so results are delivered on that thread's
		// Looper.
		resultHandler = new ResultHandler(this);
	}

	/**
	 * 开始轨迹纠偏。
	 *
	 * @param lineID
	 *            线路id。
	 * @param originPoints
	 *            轨迹点集合。
	 * @param mode
	 *            纠偏模式。
	 * @param callback
	 *            结果回调对象。
	 */
	public void startCorrection(int lineID, List<TracePoint> originPoints, int mode, TraceCallback callback) {
		this.callback = callback;
		// A call starts a thread unless a run is under way: correctThread is cleared when its run's
		// result or error is delivered. A call during a run only swaps the callback it reports to.
		if (correctThread == null) {
			correctThread = new CorrectThread(lineID, originPoints, mode);
			correctThread.start();
		}
	}

	/**
	 * Message codes: 100 is a batch result with the batch index in arg1, 101 is the final result
	 * with distance in arg1 and stationary seconds in arg2, and 102 is error text in obj; each
	 * message carries lineID in its Bundle.
	 */
	static class ResultHandler extends Handler {

		WeakReference<TraceCorrector> managerRef;
		TraceCorrector manager;

		public ResultHandler(TraceCorrector manager) {
			bindManager(manager);
		}

		private void bindManager(TraceCorrector manager) {
			managerRef = new WeakReference<>(manager);
			this.manager = managerRef.get();
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// Messages are dropped while no callback is set; the callback is read at delivery,
				// so one swapped in by a later startCorrection receives them.
				if (manager == null || manager.callback == null) {
					return;
				}
				Bundle data = msg.getData();
				if (data != null) {
					int lineID = data.getInt("lineID");

					switch (msg.what) {
					case 100:
						List<LatLng> pointList = (List<LatLng>) msg.obj;
						manager.callback.onCorrected(lineID, msg.arg1, pointList);
						break;
					case 101:
						List<LatLng> points = (List<LatLng>) msg.obj;
						// correctThread is cleared before the callback runs, so the callback
						// itself can start a new correction.
						manager.correctThread = null;
						manager.callback.onFinished(lineID, points, msg.arg1, msg.arg2);
						break;
					case 102:
						String errorInfo = (String) msg.obj;
						manager.correctThread = null;
						manager.callback.onError(lineID, errorInfo);
						break;
					}
				}
			} catch (Throwable e) {
				// Exceptions thrown by the callback are printed and swallowed so that message
				// handling continues.
				e.printStackTrace();
			}
		}
	}

	class CorrectThread extends Thread {
		private int mode;
		private int lineId;
		private List<TracePoint> pending = new ArrayList<>();
		private List<TracePoint> points;

		public CorrectThread(int lineId, List<TracePoint> points, int mode) {
			this.mode = mode;
			this.lineId = lineId;
			this.points = points;
		}

		/**
		 * Example: speeds 0, 0, 5 at 0 ms, 4000 ms and 6000 ms form one run lasting 4 s.
		 */
		private int stationarySeconds() {
			List<TracePoint> stationaryRun = null;
			if (points == null || points.size() == 0) {
				return 0;
			}

			int duration = 0;
			stationaryRun = new ArrayList<>();
			// Runs of points with speed under 0.01 are timed from their first to their last point,
			// in seconds. A run is added when a moving point ends it, and a run still open at the
			// end is added after the loop.
			for (TracePoint point : points) {
				if (point == null) {
					continue;
				}
				double speed = point.getSpeed();
				if (speed < 0.01d) {
					stationaryRun.add(point);
				} else {
					duration += computeDuration(stationaryRun);
					stationaryRun.clear();
				}
			}
			duration += computeDuration(stationaryRun);
			return duration;
		}

		/**
		 * Fewer than two points give 0; milliseconds are truncated to whole seconds.
		 */
		private int computeDuration(List<TracePoint> pieces) {
			int duration = 0;
			int len = pieces.size();
			if (len > 1) {
				TracePoint point1 = pieces.get(0);
				TracePoint point2 = pieces.get(len - 1);
				if (point1 != null && point2 != null) {
					duration = (int) ((point2.getTime() - point1.getTime()) / 1000);
				}
			}
			return duration;
		}

		private void sendError(String errorInfo) {
			Message message = resultHandler.obtainMessage();
			message.obj = errorInfo;
			message.what = 102;
			Bundle bundle = new Bundle();
			bundle.putInt("lineID", lineId);
			message.setData(bundle);
			resultHandler.sendMessage(message);
		}

		// 获取pieces的最后一个元素。
		private TracePoint lastPoint(List<TracePoint> pieces) {
			if (pieces == null || pieces.size() == 0) {
				return null;
			}
			return pieces.get(pieces.size() - 1);
		}

		@Override
		public void run() {
			try {
				int duration = stationarySeconds();
				// 已纠偏并发送的片段数
				int correctedCount = 0;
				// 下一个发送片段的索引
				int index = 0;
				// 上一个已纠偏片段的最后一个点
				TracePoint lastCorrected = null;
				List<TracePoint> pieces = new ArrayList<>();
				List<LatLng> results = new ArrayList<>();
				if (points == null || points.size() == 0) {
					sendError("轨迹点太少或距离太近,轨迹纠偏失败");
					return;
				} else {
					for (TracePoint point : points) {
						// A null entry throws here, and the outer catch then reports a general
						// failure.
						point = point.copy();
						pending.add(point);
					}
					// TraceUtil.filter may return a different list; batches are taken from what it
					// returns.
					pending = TraceUtil.filter(pending);
				}

				while (pending.size() > 0) {
					Message message = resultHandler.obtainMessage();
					pieces = new ArrayList<>();
					int pendingCount = pending.size();
					// 本批处理的点数。
					int batchcount;
					// 剩余多于23个点时取20个。
					if (pendingCount > 23) {
						// Example: 43 points give batches of 20, then 3 (with 23 left), then a
						// final 20; taking 3 when 21 to 23 remain leaves 18 to 20 for the final
						// batch.
						batchcount = 20;
						// 剩余21至23个点时取3个。
					} else if (pendingCount <= 23 && pendingCount > 20) {
						batchcount = 3;
						// 最后一组。
					} else {
						batchcount = pending.size();
					}

					for (int j = 0; j < batchcount; j++) {
						// Points are removed from the front, so pending shrinks by batchcount on
						// each pass and the loop ends.
						TracePoint p = pending.remove(0);
						if (p != null) {
							// Conversion comes before the distance checks, so all distances use
							// converted coordinates.
							if (mode == MODE_GPS_CONVERT) {
								Coordinate g = new Coordinate(p.getLatitude(), p.getLongitude());
								g = GpsConverter.convert(g);
								p.setLatitude(g.getLatitude());
								p.setLongitude(g.getLongitude());
							}
							// Only the first point of a batch is checked against the last point
							// kept in the previous sent batch; a gap over 1000 aborts the whole
							// run with an error.
							if (lastCorrected != null && pieces.size() == 0) {
								if (TraceUtil.distance(lastCorrected, p) > 1000.0f) {
									sendError("轨迹点线路中有两点距离超过1KM");
									return;
								}
							}
							// With nothing kept yet in this batch, the point is kept
							// unconditionally.
							TracePoint previous = lastPoint(pieces);
							if (previous == null) {
								pieces.add(p);
							} else {
								long time1 = p.getTime();
								long time2 = previous.getTime();
								long timeElapsed = time1 - time2;
								// When p falls in the same or an earlier whole second than the
								// previously kept point, its time is moved forward; e.g. a
								// previous point at 10000 ms and p at 10500 ms gives p 11500 ms.
								if (time1 / 1000 <= time2 / 1000) {
									if (timeElapsed <= 1000) {
										p.setTime(time1 + 1000);
									} else {
										p.setTime(timeElapsed);
									}
								}
								float distance = TraceUtil.distance(p, previous);
								// Points more than 20 and under 1000 from the previous kept point
								// are kept only with a positive speed; points 0.1 to 20 away are
								// kept only as the batch's last point; points 1000 or more away
								// are dropped.
								if (distance < 1000.0f && distance > 20.0f) {
									if (p.getSpeed() > 0) {
										pieces.add(p);
									}
								} else if (distance < 1000.0f && distance <= 20.0f) {
									if (distance > 0.1d) {
										if (j == batchcount - 1) {
											pieces.add(p);
										}
									}
								}
							}
						}
					}
					// Batches left with fewer than 3 points are skipped: no request or message is
					// sent and their points are never reported.
					if (pieces.size() < 3 || pieces.size() > 20) {
						continue;
					}
					// Recorded before the request so the next batch's first point is checked
					// against it.
					lastCorrected = pieces.size() > 0 ? pieces.get(pieces.size() - 1) : null;
					TraceRequest request = new TraceRequest(appContext, pieces, mode);
					List<LatLng> corrected = new ArrayList<>();
					try {
						// A TraceException from the request ends the whole run with its message.
						corrected = request.execute();
					} catch (TraceException e) {
						sendError(e.getErrorMessage());
						return;
					}
					results.addAll(corrected);
					message.obj = corrected;
					message.what = 100;
					// index counts sent batches only, so skipped batches leave no gaps in the
					// indices the callback sees.
					message.arg1 = index;
					Bundle paraData = new Bundle();
					paraData.putInt("lineID", lineId);
					message.setData(paraData);
					index++;
					correctedCount++;
					resultHandler.sendMessage(message);
					try {
						// Pauses 50 ms between batch requests; an interrupt is printed and the
						// loop goes on.
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// arg1 is the total distance of all corrected points, and arg2 is the stationary
				// time in seconds from stationarySeconds.
				if (correctedCount > 0) {
					int distance = TraceUtil.totalDistance(results);

					Message message = resultHandler.obtainMessage();
					message.obj = results;
					message.what = 101;
					message.arg1 = distance;
					message.arg2 = duration;
					Bundle paraData = new Bundle();
					paraData.putInt("lineID", lineId);
					message.setData(paraData);
					resultHandler.sendMessage(message);
				} else {
					// No batch was corrected, for example because every batch kept fewer than 3
					// points.
					sendError("轨迹点太少或距离太近,轨迹纠偏失败");
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// Unexpected failures still send code 102, so correctThread is cleared.
				sendError("轨迹纠偏失败");
			}
		}
	}
}
