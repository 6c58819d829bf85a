/*
 * Pairs a device's equipment info with the connection settings that reached it, as returned by the
 * search methods.
 */
package tortavan.drv.ext.search;

import nahon.drv.data.EquipmentInfo;
import nahon.drv.data.SConnectInfo;

public class TortaVanInfo {

    private final EquipmentInfo eia;
    private final SConnectInfo netinfo;

    public TortaVanInfo(EquipmentInfo eia, SConnectInfo netinfo) {
        this.eia = eia;
        this.netinfo = netinfo;
    }

    /**
     * Each call builds a new EquipmentInfo from the stored one through its constructor.
     */
    public EquipmentInfo GetEquipmentInfo() {
        return new EquipmentInfo(eia);
    }

    public SConnectInfo GetConnectInfo() {
        return new SConnectInfo(netinfo);
    }
}
