/*
 * Holds the three collection settings, which DataCollectParCmd reads from and writes to the device
 * as one group.
 */
package tortavan.drv.data;

/**
 * 采集参数
 */
public class DataCollectPar {

    // Integral time in the device's unit; the device keeps it in thousandths.
    public float integralTime;
    public int averageTime;
    public int WorkMode;

    public DataCollectPar(float integralTime, int averageTime, int WorkMode) {
        this.integralTime = integralTime;
        this.averageTime = averageTime;
        this.WorkMode = WorkMode;
    }
}
