/*
 * A plain two-dimensional float point, used here for view positions and sizes.
 */
package lib.melon.util;

public class Point2 {
	public float x;
	public float y;

	public Point2() {
	}

	public Point2(float x, float y) {
		Set(x, y);
	}

	public void Set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
