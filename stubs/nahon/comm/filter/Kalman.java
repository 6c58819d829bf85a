// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.comm.filter;

/**
 * A scalar Kalman filter per pixel, carried across successive spectra of num points.
 */
public class Kalman {

    // Process noise: how far a pixel may drift between two spectra.
    private static final double Q = 1;

    private final double r;
    private final double[] x;
    private final double[] p;
    private boolean started = false;

    /**
     * r is the measurement noise; the larger it is, the slower the estimate follows.
     */
    public Kalman(int num, double r) {
        this.r = r;
        x = new double[num];
        p = new double[num];
    }

    public double[] Filter(double[] data) {
        for (int i = 0; i < x.length; i++) {
            if (!started) {
                x[i] = data[i];
                p[i] = r;
                continue;
            }
            p[i] += Q;
            double k = p[i] / (p[i] + r);
            x[i] += k * (data[i] - x[i]);
            p[i] *= 1 - k;
        }
        started = true;
        return x.clone();
    }
}
