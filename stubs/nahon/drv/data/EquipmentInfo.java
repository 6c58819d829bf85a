// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.drv.data;

/**
 * A device's name and serial number.
 */
public class EquipmentInfo {

    public final String DeviceName;
    public final String SerialNumber;

    public EquipmentInfo(String DeviceName, String SerialNumber) {
        this.DeviceName = DeviceName;
        this.SerialNumber = SerialNumber;
    }

    public EquipmentInfo(EquipmentInfo other) {
        this(other.DeviceName, other.SerialNumber);
    }
}
