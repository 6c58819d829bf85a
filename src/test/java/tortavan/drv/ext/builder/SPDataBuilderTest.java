/*
 * Exercises BuildSPData on small hand-made spectra, one processing stage per test: peak and dark
 * subtraction, wavelength mapping, the window average, and the optional Butterworth, Kalman,
 * smoothing and linear-calibration stages. A test that enables a stage keeps it on for later calls
 * on the same builder in that test. JUnit creates a new instance for each test, so no setting
 * leaks from one test to the next.
 */
package tortavan.drv.ext.builder;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import tortavan.drv.data.SLinearParameter;
import tortavan.drv.data.SLinearParameter.SLinearNode;
import tortavan.drv.data.SpectralDataPacket;
import tortavan.drv.data.WaveCaculatePar;

class SPDataBuilderTest {

    private final SPDataBuilder builder = new SPDataBuilder();

    /**
     * Only C0 and C1 are set, so pixel i maps to c0 + c1·i.
     */
    private static WaveCaculatePar Wave(double c0, double c1) {
        WaveCaculatePar par = new WaveCaculatePar();
        par.C0 = c0;
        par.C1 = c1;
        return par;
    }

    private static double[] Filled(int n, double value) {
        double[] data = new double[n];
        java.util.Arrays.fill(data, value);
        return data;
    }

    @Test
    void BuildSPDataTakesPeakSubtractsDarkAndMapsWavelength() throws Exception {
        // IP is 50, the raw maximum. Each value is raw minus dark (10 − 1 = 9, 50 − 2 = 48), and
        // pixel i sits at 400 + 0.5i nm.
        SpectralDataPacket packet = builder.BuildSPData(new double[]{10, 50, 30, 20}, new double[]{1, 2, 3, 4},
                Wave(400, 0.5), null, 1);

        assertEquals(50, packet.IP);
        assertArrayEquals(new double[]{9, 48, 27, 16}, packet.spdata.datavalue);
        assertArrayEquals(new double[]{400, 400.5, 401, 401.5}, packet.spdata.waveIndex);
        assertArrayEquals(new double[]{0, 1, 2, 3}, packet.spdata.pixelIndex);
    }

    @Test
    void BuildSPDataNeedsWavelengthCoefficients() {
        // Coefficients that are null and coefficients that are all left at zero must both make
        // BuildSPData throw.
        assertThrows(Exception.class, () -> builder.BuildSPData(new double[]{1, 2}, null, null, null, 1));
        assertThrows(Exception.class, () -> builder.BuildSPData(new double[]{1, 2}, null, new WaveCaculatePar(), null, 1));
    }

    @Test
    void WindowAverageOnlyUpToATenthOfThePoints() throws Exception {
        double[] ramp = new double[20];
        for (int i = 0; i < ramp.length; i++) {
            ramp[i] = i;
        }

        // With window 2 on the ramp 0..19, point 10 becomes 9.5, the mean of points 9 and 10, and
        // point 0 keeps its own value. Window 3 exceeds 20 / 10 = 2, so that call must leave the
        // ramp untouched.
        double[] averaged = builder.BuildSPData(ramp.clone(), null, Wave(400, 1), null, 2).spdata.datavalue;
        assertEquals(0, averaged[0]);
        assertEquals(9.5, averaged[10]);
        assertArrayEquals(ramp, builder.BuildSPData(ramp.clone(), null, Wave(400, 1), null, 3).spdata.datavalue);
    }

    @Test
    void BattwoseFilterRemovesFastNoise() throws Exception {
        double[] raw = new double[200];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = i % 2 == 0 ? 110 : 90;
        }
        // The filter is initialised for the 200 points of the spectrum passed below.
        builder.InitBattwoseFilter(raw.length);
        builder.SetBatFilterEnable(true);

        SpectralDataPacket packet = builder.BuildSPData(raw, null, Wave(400, 1), null, 1);

        // IP stays at the raw maximum 110 even though the filtered values sit near 100, so the
        // peak is taken before filtering.
        assertEquals(110, packet.IP);
        // Away from the ends, where each pass starts at an extreme.
        for (int i = 20; i < 180; i++) {
            // Alternating 110 and 90 is the fastest swing a spectrum can have; a low-pass must
            // leave only its mean, 100, within 0.5.
            assertEquals(100, packet.spdata.datavalue[i], 0.5);
        }
    }

    @Test
    void KalmanFilterCarriesStateAcrossSpectra() throws Exception {
        // The filter holds one state for each of the 3 points across calls, so a second spectrum
        // is pulled toward the first rather than replacing it.
        builder.InitKalman(3);
        builder.SetKalmanFilterEnable(true);

        assertArrayEquals(Filled(3, 100), builder.BuildSPData(Filled(3, 100), null, Wave(400, 1), null, 1).spdata.datavalue);
        // After a spectrum of 100s, a jump to 200 must land strictly between the two levels.
        double next = builder.BuildSPData(Filled(3, 200), null, Wave(400, 1), null, 1).spdata.datavalue[1];
        assertTrue(next > 100 && next < 200, "got " + next);
    }

    @Test
    void SmoothSpreadsASpikeOverFivePoints() throws Exception {
        builder.SetSmoothEnable(true);
        double[] spike = new double[9];
        spike[4] = 10;

        // A lone 10 at index 4 must become 2 at indices 3, 4 and 5, which is 10 / 5.
        double[] smoothed = builder.BuildSPData(spike, null, Wave(400, 1), null, 1).spdata.datavalue;

        assertEquals(2, smoothed[3], 1e-9);
        assertEquals(2, smoothed[4], 1e-9);
        assertEquals(2, smoothed[5], 1e-9);
    }

    @Test
    void LinearCalibrationByPixelInterpolatesBetweenBracketingNodes() throws Exception {
        // K grows with the AD value at node 0 (1 at AD 100) and is flat at nodes 10 and 20.
        SLinearParameter par = new SLinearParameter(SLinearParameter.NodeLinearPar,
                new SLinearNode(0, new float[]{0, 200}, new float[]{0, 2}),
                new SLinearNode(10, new float[]{0, 1000}, new float[]{2, 2}),
                new SLinearNode(20, new float[]{0, 1000}, new float[]{4, 4}));

        // At AD 100, node 0 gives K = 1 (halfway along 0..2), node 10 gives 2 and node 20 gives 4.
        // Pixel 5 interpolates to K = 1.5 and gives 150; pixel 15 gives K = 3 and 300; pixel 25
        // extrapolates from nodes 10 and 20 to K = 4 + 5·0.2 = 5 and gives 500.
        double[] data = builder.BuildSPData(Filled(26, 100), null, Wave(400, 1), par, 1).spdata.datavalue;

        assertEquals(100, data[0], 1e-3);
        assertEquals(150, data[5], 1e-3);
        assertEquals(200, data[10], 1e-3);
        assertEquals(300, data[15], 1e-3);
        // Beyond the last node the last two nodes extrapolate.
        assertEquals(500, data[25], 1e-3);
    }

    @Test
    void LinearCalibrationByWaveWithOneNodeScalesEveryPointUnlessTurnedOff() throws Exception {
        SLinearParameter par = new SLinearParameter(SLinearParameter.WaveLinearPar,
                new SLinearNode(402, new float[]{0, 1000}, new float[]{2, 2}));

        // With a single node at 402 nm and K = 2 at every AD value, the factor applies at every
        // wavelength, so 100 becomes 200.
        assertArrayEquals(Filled(5, 200), builder.BuildSPData(Filled(5, 100), null, Wave(400, 1), par, 1).spdata.datavalue, 1e-3);
        builder.SetLinearEnable(false);
        // With calibration turned off, the same par is passed but ignored, and the values come
        // back as they went in.
        assertArrayEquals(Filled(5, 100), builder.BuildSPData(Filled(5, 100), null, Wave(400, 1), par, 1).spdata.datavalue);
    }
}
