// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.drv.cmd;

import java.nio.charset.StandardCharsets;

import nahon.drv.data.EquipmentInfo;
import nahon.drv.entry.MIGPNahonDriver;

/**
 * Reads the device's info block: its name, then its serial number, each zero-padded ASCII.
 */
public class EquipmentInfoCmd {

    public static final byte InfoMEM = 0;
    public static final int NameAddr = 0x00;
    public static final int SerialAddr = 0x10;
    public static final int InfoLength = 0x20;

    public EquipmentInfo GetFromDevice(MIGPNahonDriver drv, int timeout) throws Exception {
        byte[] data = drv.GetMEM(InfoMEM, NameAddr, InfoLength, timeout);
        return new EquipmentInfo(Text(data, NameAddr, SerialAddr), Text(data, SerialAddr, InfoLength));
    }

    private static String Text(byte[] data, int from, int to) {
        int end = from;
        while (end < to && data[end] != 0) {
            end++;
        }
        return new String(data, from, end - from, StandardCharsets.US_ASCII);
    }
}
