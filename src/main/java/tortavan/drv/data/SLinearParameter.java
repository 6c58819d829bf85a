/*
 * Describes a linear calibration as a list of nodes, each with a table of factors K against AD
 * values. SynType 0 places the nodes by wavelength and 1 by pixel index. The varargs constructor
 * derives NodeNumber from the nodes it is given, so the count always matches NodeArray.length when
 * the object is built this way.
 */
package tortavan.drv.data;

/**
 * 线性校准参数: calibration nodes placed by wavelength or by pixel.
 */
public class SLinearParameter {

    public static final int WaveLinearPar = 0;
    public static final int NodeLinearPar = 1;

    /**
     * One node: its wavelength (or pixel) and the factor K for each AD value.
     */
    public static class SLinearNode {

        public float NodeWave;
        public float[] ADValueArray;
        public float[] KParArray;

        public SLinearNode(float NodeWave, float[] ADValueArray, float[] KParArray) {
            this.NodeWave = NodeWave;
            this.ADValueArray = ADValueArray;
            this.KParArray = KParArray;
        }
    }

    public int SynType;
    public int NodeNumber;
    // Nodes in ascending NodeWave.
    public SLinearNode[] NodeArray;

    public SLinearParameter(int SynType, SLinearNode... NodeArray) {
        this.SynType = SynType;
        this.NodeNumber = NodeArray.length;
        this.NodeArray = NodeArray;
    }
}
