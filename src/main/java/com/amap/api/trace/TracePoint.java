/*
 * A mutable trace point; copy() gives an independent instance, so a caller can change latitude,
 * longitude or time without touching the original.
 */
package com.amap.api.trace;

/**
 * 轨迹点：一个定位点的坐标、速度和时间（毫秒）。
 */
public class TracePoint {
	private double latitude;
	private double longitude;
	private float speed;
	private long time;

	public TracePoint(double latitude, double longitude, float speed, long time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.speed = speed;
		this.time = time;
	}

	/**
	 * Speed has no setter, so a copy always keeps the original's speed.
	 */
	public TracePoint copy() {
		return new TracePoint(latitude, longitude, speed, time);
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getSpeed() {
		return speed;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
