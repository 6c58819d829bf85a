// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.comm.filter;

import uk.me.berndporr.iirj.Butterworth;

/**
 * Butterworth low-pass along a spectrum of n points, as if sampled at rate n.
 */
public class BattwoseFilter {

    private int n;
    private double cutoff;
    private int order;

    public void InitBattwoseWindow(int n, double cutoff, int order) {
        this.n = n;
        this.cutoff = cutoff;
        this.order = order;
    }

    /**
     * Runs forward and then backward, so peaks keep their place.
     */
    public double[] Filter(double[] data) {
        return ReversedPass(ReversedPass(data));
    }

    private double[] ReversedPass(double[] data) {
        Butterworth filter = new Butterworth();
        filter.lowPass(order, n, cutoff);
        // Settle at the first value, so the pass does not rise from 0.
        for (int i = 0; i < data.length; i++) {
            filter.filter(data[0]);
        }
        double[] ret = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            ret[data.length - 1 - i] = filter.filter(data[i]);
        }
        return ret;
    }
}
