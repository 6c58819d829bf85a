package tortavan.drv.ext.linear;

/**
 * Данные одного узла: номер узла, время, за которое получены данные, AD
 * значения
 */
public class LinearNodePar {

    public final float NodeID;
    public final float ADvalue[];
    public final float itime[];

    /**
     * The arrays are stored as passed, so later changes made by the caller show through here.
     */
    public LinearNodePar(float nodeid, float nodeitime[], float advalue[]) {
        NodeID = nodeid;
        ADvalue = advalue;
        itime = nodeitime;
    }
}
