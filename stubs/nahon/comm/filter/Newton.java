// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.comm.filter;

/**
 * Newton interpolation.
 */
public class Newton {

    /**
     * Value at t of the polynomial through the first n points (x, y).
     */
    public static float predict(float[] x, float[] y, int n, float t) {
        double[] d = new double[n];
        for (int i = 0; i < n; i++) {
            d[i] = y[i];
        }
        // Divided differences, in place: d[i] becomes f[x(i-j)..x(i)].
        for (int j = 1; j < n; j++) {
            for (int i = n - 1; i >= j; i--) {
                d[i] = (d[i] - d[i - 1]) / (x[i] - x[i - j]);
            }
        }
        double ret = d[n - 1];
        for (int i = n - 2; i >= 0; i--) {
            ret = ret * (t - x[i]) + d[i];
        }
        return (float) ret;
    }
}
