package lib.melon.util;

/**
 * 3x3 matrix, row major: m[row * 3 + col].
 */
public class Matrix3 {
	public float[] m = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

	/**
	 * Turns the axes by angle radians about the unit axis (x, y, z), so multiply gives a vector's
	 * coordinates in the turned axes: the vector itself turns by -angle. For example, axis
	 * (-1, 0, 0) and 45 degrees take (0, 1, 1) to (0, 0, 1.414).
	 */
	public void MakeRotation(float angle, float x, float y, float z) {
		float c = (float)Math.cos(angle);
		float s = (float)Math.sin(angle);
		float t = 1 - c;
		m[0] = t * x * x + c;     m[1] = t * x * y + s * z; m[2] = t * x * z - s * y;
		m[3] = t * x * y - s * z; m[4] = t * y * y + c;     m[5] = t * y * z + s * x;
		m[6] = t * x * z + s * y; m[7] = t * y * z - s * x; m[8] = t * z * z + c;
	}

	/**
	 * out = mat * p. out may be p itself.
	 */
	public static void multiply(Matrix3 mat, Point3 p, Point3 out) {
		float[] m = mat.m;
		float x = m[0] * p.x + m[1] * p.y + m[2] * p.z;
		float y = m[3] * p.x + m[4] * p.y + m[5] * p.z;
		float z = m[6] * p.x + m[7] * p.y + m[8] * p.z;
		out.x = x;
		out.y = y;
		out.z = z;
	}
}
