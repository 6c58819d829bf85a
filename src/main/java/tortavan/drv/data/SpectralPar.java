/*
 * Carries the five values of the spectrometer block from 0x10, in this order: two 2-byte
 * wavelength limits, two 4-byte integral-time limits and a 2-byte pixel count. CommandsTest reads
 * 40000 back as maxWaveLength, so the 2-byte values are taken as unsigned.
 */
package tortavan.drv.data;

/**
 * 光谱仪参数: the 14-byte block that starts at MinwaveLength.
 */
public class SpectralPar {

    public int minWaveLength;
    public int maxWaveLength;
    public int minIntegralTime;
    public int maxIntegralTime;
    public int pixelNumber;

    public SpectralPar(int minWaveLength, int maxWaveLength, int minIntegralTime, int maxIntegralTime, int pixelNumber) {
        this.minWaveLength = minWaveLength;
        this.maxWaveLength = maxWaveLength;
        this.minIntegralTime = minIntegralTime;
        this.maxIntegralTime = maxIntegralTime;
        this.pixelNumber = pixelNumber;
    }
}
