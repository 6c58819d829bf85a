/*
 * Probes devices over an AbstractIO link by building a driver for an address and requesting its
 * equipment info. The public search methods open the link, probe through SearchNDev, which turns
 * any failure into null, and then close the link. TestConnect works from ready connection info and
 * does not open or close anything itself.
 */
package tortavan.drv.ext.search;

import java.util.ArrayList;

import nahon.drv.absractio.AbstractIO;
import nahon.drv.cmd.EquipmentInfoCmd;
import nahon.drv.data.EquipmentInfo;
import nahon.drv.data.SConnectInfo;
import nahon.drv.entry.MIGPNahonDriver;

/*
 В этом классе собраны утилиты для поиска устройств 
 */
public class SPDeviceSearch {

    /*Подключается  к удаленному устройству и читает его параметры.
    */
    public static EquipmentInfo TestConnect(SConnectInfo conninfo, int timeout) throws Exception {
        MIGPNahonDriver drv = new MIGPNahonDriver(conninfo);
        EquipmentInfoCmd cmd = new EquipmentInfoCmd();
        // Unlike the search methods, any exception from the driver or the request reaches the
        // caller.
        return cmd.GetFromDevice(drv, timeout);
    }

    //пробует подключиться к спдев по интерфейсу интеррофейс по указаннму адресу
    private static TortaVanInfo SearchNDev(AbstractIO io, byte dstaddr, int timeout) {
        try {
            SConnectInfo conninfo = new SConnectInfo(io, (byte) -17, dstaddr);
            MIGPNahonDriver drv = new MIGPNahonDriver(conninfo);
            EquipmentInfoCmd cmd = new EquipmentInfoCmd();
            EquipmentInfo eia = cmd.GetFromDevice(drv, timeout);
            return new TortaVanInfo(eia, conninfo);
        } catch (Exception ex) {
            // Any exception from building the driver or from the request counts as no device at
            // this address.
            return null;
        }
    }

    //открывает интерфейс и пробует подключиться к спдев по указаннму адресу
    public static TortaVanInfo SearchDevByAddr(AbstractIO io, byte dstaddr, int timeout) {
        try {
            // If the link cannot be opened, null is returned and Close is not called.
            io.Open();
        } catch (Exception ex) {
            return null;
        }
        TortaVanInfo tmpdev = SearchNDev(io, dstaddr, timeout);
        // SearchNDev catches its own exceptions, so the link is closed whether or not a device
        // answered.
        io.Close();
        return tmpdev;
    }

    //ищет все устройства на обозначенном интерфейсе в пределах указанных адресв. 
    public static TortaVanInfo[] SearchNDevs(AbstractIO io, byte minaddr, byte maxaddr, int timeout) {
        ArrayList<TortaVanInfo> result = new ArrayList<>();
        // A negative or reversed range returns an empty array before the link is opened.
        if ((minaddr < 0) || (minaddr > maxaddr)) {
            return result.toArray(new TortaVanInfo[0]);
        }
        try {
            io.Open();
        } catch (Exception ex) {
            return result.toArray(new TortaVanInfo[0]);
        }
        TortaVanInfo tmpdev;
        // The counter is an int so that a maxaddr of 127 ends the loop, where a byte counter would
        // wrap to -128. Address 0 is skipped here.
        for (int i = minaddr; i <= maxaddr; i++) {
            if (i == 0) {
                continue;
            }
            tmpdev = SearchNDev(io, (byte) i, timeout);
            if (tmpdev != null) {
                result.add(tmpdev);
            }
        }
        // Address 0 is only a fallback. For the range 0..3, addresses 1, 2 and 3 are tried first,
        // and 0 is probed only if none of them answered.
        if (minaddr == 0) {
            if (result.isEmpty()) {
                tmpdev = SearchNDev(io, (byte) 0, timeout);
                if (tmpdev != null) {
                    result.add(tmpdev);
                }
            }
        }
        io.Close();
        return result.toArray(new TortaVanInfo[0]);
    }
}
