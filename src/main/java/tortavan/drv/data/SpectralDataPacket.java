/*
 * Pairs a processed spectrum with IP, which SPDataBuilderTest shows is the largest raw count,
 * taken before dark subtraction.
 */
package tortavan.drv.data;

/**
 * 光谱数据包: the spectrum and the peak of the raw AD counts.
 */
public class SpectralDataPacket {

    public final SPData spdata;
    public final double IP;

    public SpectralDataPacket(SPData spdata, double IP) {
        this.spdata = spdata;
        this.IP = IP;
    }
}
