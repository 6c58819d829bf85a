// Stand-in for the spectrometer hardware, which is not on these machines: a link that holds
// simulated spectrometers and answers the driver's requests from their memory.
package simdevice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import nahon.drv.absractio.AbstractIO;
import nahon.drv.cmd.EquipmentInfoCmd;
import nahon.drv.entry.MIGPNahonDriver;

/**
 * A link to one or more simulated spectrometers. A request goes to the spectrometer at its
 * destination address; no other address answers.
 */
public class SimSpectrometerIO extends AbstractIO {

    /**
     * One simulated spectrometer: its address and its memory, which holds what it is given and
     * what the driver writes.
     */
    public static class Spectrometer {

        private static final int MemSize = 0x100;

        public final byte addr;
        private final Map<Byte, byte[]> memory = new HashMap<>();

        public Spectrometer(byte addr, String name, String serial) {
            this.addr = addr;
            Write(EquipmentInfoCmd.InfoMEM, EquipmentInfoCmd.NameAddr, name.getBytes(StandardCharsets.US_ASCII));
            Write(EquipmentInfoCmd.InfoMEM, EquipmentInfoCmd.SerialAddr, serial.getBytes(StandardCharsets.US_ASCII));
        }

        /**
         * Puts data into its memory, as the factory does (the spectral block, say).
         */
        public void Write(byte mem, int addr, byte[] data) {
            System.arraycopy(data, 0, Area(mem), addr, data.length);
        }

        private byte[] Area(byte mem) {
            return memory.computeIfAbsent(mem, k -> new byte[MemSize]);
        }

        private byte[] Answer(byte[] frame) {
            byte[] area = Area(frame[3]);
            int addr = (frame[4] & 0xff) << 8 | frame[5] & 0xff;
            int len = frame[6] & 0xff;
            byte[] reply = Arrays.copyOf(frame, MIGPNahonDriver.HeadLength);
            reply[0] = frame[1];
            reply[1] = frame[0];
            if (frame[2] == MIGPNahonDriver.SetCmd) {
                System.arraycopy(frame, MIGPNahonDriver.HeadLength, area, addr, len);
                return reply;
            }
            reply = Arrays.copyOf(reply, MIGPNahonDriver.HeadLength + len);
            System.arraycopy(area, addr, reply, MIGPNahonDriver.HeadLength, len);
            return reply;
        }
    }

    private final Spectrometer[] devices;
    private boolean open = false;
    private byte[] reply = new byte[0];

    public SimSpectrometerIO(Spectrometer... devices) {
        this.devices = devices;
    }

    @Override
    public void Open() {
        open = true;
    }

    @Override
    public void Close() {
        open = false;
        reply = new byte[0];
    }

    @Override
    public void SendData(byte[] frame) throws IOException {
        if (!open) {
            throw new IOException("link is not open");
        }
        for (Spectrometer dev : devices) {
            if (dev.addr == frame[1]) {
                reply = dev.Answer(frame);
            }
        }
    }

    /**
     * Answers come at once, so there is nothing to wait for when none is pending.
     */
    @Override
    public byte[] ReceiveData(int timeout) {
        byte[] ret = reply;
        reply = new byte[0];
        return ret;
    }
}
