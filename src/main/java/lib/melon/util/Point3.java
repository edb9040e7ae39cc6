package lib.melon.util;

public class Point3 {
	public float x;
	public float y;
	public float z;

	public Point3() {
	}

	public Point3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void Set(Point3 p) {
		x = p.x;
		y = p.y;
		z = p.z;
	}

	/**
	 * Scales to length 1. A zero vector is left as it is.
	 */
	public void Normalize() {
		float len = (float)Math.sqrt(x * x + y * y + z * z);
		if (len == 0)
			return;
		x /= len;
		y /= len;
		z /= len;
	}
}
