package android.util;

/**
 * Stand-in for android.util.FloatMath, which the Android SDK removed (API 23) and the SDK 35 jar no
 * longer holds: the float sin and cos that CarModel and ParkingBoard call, through java.lang.Math.
 */
public class FloatMath {
	private FloatMath() {
	}

	public static float sin(float angle) {
		return (float) Math.sin(angle);
	}

	public static float cos(float angle) {
		return (float) Math.cos(angle);
	}
}
