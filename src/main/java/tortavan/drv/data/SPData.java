/*
 * Holds a spectrum as three parallel arrays. The constructor keeps the given wave and data arrays
 * as they are and numbers the pixels 0..n-1, taking n from the length of data.
 */
package tortavan.drv.data;

/**
 * 光谱数据: the wavelength, pixel number and value of each point.
 */
public class SPData {

    public double[] waveIndex;
    public double[] pixelIndex;
    public double[] datavalue;

    public SPData(double[] wave, double[] data) {
        waveIndex = wave;
        datavalue = data;
        pixelIndex = new double[data.length];
        for (int i = 0; i < pixelIndex.length; i++) {
            pixelIndex[i] = i;
        }
    }
}
