/*
 * Converts a coordinate by adding a latitude offset and a longitude offset. Each offset comes from
 * a polynomial-plus-sine function of the point's distance from (105, 35). That value is then
 * divided by latitude-dependent factors built from AXIS and ECCENTRICITY_SQUARED to become an
 * offset in degrees.
 */
package com.amap.api.trace.core;

/**
 * GPS（WGS-84）坐标转换为地图使用的 GCJ-02 坐标。
 */
public class GpsConverter {
	private static final double AXIS = 6378245.0;
	private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;

	/**
	 * Points outside China are returned unchanged, since GCJ-02 only shifts points inside it.
	 */
	public static Coordinate convert(Coordinate gps) {
		double lat = gps.getLatitude();
		double lon = gps.getLongitude();
		// Outside this box the input object itself is returned, not a copy; for example, longitude
		// 140 returns gps unchanged.
		if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return gps;
		}
		// x and y are offsets from longitude 105 and latitude 35; a point at (39.9, 116.4) gives x
		// = 11.4 and y = 4.9.
		double x = lon - 105.0;
		double y = lat - 35.0;
		double radLat = lat / 180.0 * Math.PI;
		// magic depends only on latitude and enters both divisors, so the same shift value becomes
		// a different degree offset at different latitudes.
		double magic = 1 - ECCENTRICITY_SQUARED * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		double dLat = (shiftLat(x, y) * 180.0) / ((AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * Math.PI);
		// The cos(radLat) factor makes the longitude divisor shrink as latitude grows, so the same
		// shift gives a larger longitude offset farther north.
		double dLon = (shiftLon(x, y) * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new Coordinate(lat + dLat, lon + dLon);
	}

	private static double shiftLat(double x, double y) {
		double shift = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		shift += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		shift += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		shift += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return shift;
	}

	private static double shiftLon(double x, double y) {
		double shift = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		shift += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		shift += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		shift += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return shift;
	}
}
