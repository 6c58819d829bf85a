/*
 * Names each device parameter by its memory area, start address and byte length, the three things
 * a memory request needs. The constructor is private, so the constants below are the only
 * instances, and every one uses area 1 for both reading and writing.
 */
package tortavan.drv.data;

/**
 * 光谱仪内存表: the memory area, address and length of each parameter on the device.
 */
public class MIGPSPMEM {

    // Memory area that holds the spectrometer's parameters, read and written alike.
    private static final byte ParMEM = 1;

    /**
     * CollectMode, IntegralTime and AverageTime lie back to back from 0x00 (1 + 4 + 2 bytes), so
     * one 7-byte span covers all three, as CommandsTest plants them.
     */
    public static final MIGPSPMEM CollectMode = new MIGPSPMEM(ParMEM, 0x00, 1);
    public static final MIGPSPMEM IntegralTime = new MIGPSPMEM(ParMEM, 0x01, 4);
    public static final MIGPSPMEM AverageTime = new MIGPSPMEM(ParMEM, 0x05, 2);
    // Start of the 14-byte spectrometer block read by SpectralParCmd.
    public static final MIGPSPMEM MinwaveLength = new MIGPSPMEM(ParMEM, 0x10, 2);
    /**
     * Each coefficient takes 8 bytes, the size of a double, so C0..C3 fill 0x20..0x3F without
     * gaps.
     */
    public static final MIGPSPMEM C0 = new MIGPSPMEM(ParMEM, 0x20, 8);
    public static final MIGPSPMEM C1 = new MIGPSPMEM(ParMEM, 0x28, 8);
    public static final MIGPSPMEM C2 = new MIGPSPMEM(ParMEM, 0x30, 8);
    public static final MIGPSPMEM C3 = new MIGPSPMEM(ParMEM, 0x38, 8);

    public final byte getMEM;
    public final byte setMEM;
    public final int addr;
    public final int length;

    private MIGPSPMEM(byte mem, int addr, int length) {
        this.getMEM = mem;
        this.setMEM = mem;
        this.addr = addr;
        this.length = length;
    }
}
