/*
 * Static float helpers for comparison, interpolation and distance. maxCornerDistance combines
 * distance and maxOfFour to find the rectangle corner farthest from a point.
 */
package app.geometry;

public abstract class GeometryUtils {

    public static float maxOfFour(float a, float b, float c, float d) {
        // Comparisons are strict, so ties fall through to a later equal argument and the result is
        // still the maximum; for example, 5, 5, 1, 1 returns b.
        if (a > b && a > c && a > d) {
            return a;
        }
        if (b > c && b > d) {
            return b;
        }
        if (c > d) {
            return c;
        }
        return d;
    }

    public static float lerp(float a, float b, float factor) {
        // A factor of 0 gives a and 1 gives b; lerp(0, 100, 0.25) is 25.
        return (1.0F - factor) * a + factor * b;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.hypot(dx, dy);
    }

    public static boolean isReachable(float value, float target, float tolerance) {
        // A value of 9.5 with tolerance 0.5 counts as reaching a target of 10.
        return value + tolerance >= target;
    }

    public static float maxCornerDistance(float pointX, float pointY, float left, float top, float right, float bottom) {
        var topLeft = distance(pointX, pointY, left, top);
        var topRight = distance(pointX, pointY, right, top);
        var bottomRight = distance(pointX, pointY, right, bottom);
        var bottomLeft = distance(pointX, pointY, left, bottom);
        return maxOfFour(topLeft, topRight, bottomRight, bottomLeft);
    }
}
