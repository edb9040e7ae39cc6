package lib.melon.util;

public class util {
	/**
	 * Wraps value into [0, range). For example, -10 with range 360 gives 350.
	 */
	public static float NormalizeRange(float value, float range) {
		float r = value % range;
		if (r < 0)
			r += range;
		return r;
	}

	public static float RadToDeg(float rad) {
		return (float)(rad * 180.0 / Math.PI);
	}
}
