// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.comm.filter;

import org.apache.commons.math3.stat.regression.SimpleRegression;

/**
 * Least-squares smoothing.
 */
public class Theleastsquaremethod {

    /**
     * Replaces each y by the least-squares line through the given number of neighbouring points,
     * centred on it where the ends allow, taken at its x.
     */
    public static void smooth(double[] x, double[] y, int points) {
        double[] src = y.clone();
        for (int i = 0; i < y.length; i++) {
            int from = Math.max(0, Math.min(i - points / 2, y.length - points));
            SimpleRegression fit = new SimpleRegression();
            for (int j = from; j < Math.min(y.length, from + points); j++) {
                fit.addData(x[j], src[j]);
            }
            y[i] = fit.predict(x[i]);
        }
    }
}
