// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.drv.entry;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

import nahon.drv.data.SConnectInfo;

/**
 * Reads and writes a device's memory over the link of a connection.
 * A request is the header {src, dst, cmd, mem, addr high, addr low, len}, then the data of a
 * write. The device answers with the header, src and dst swapped, then the data of a read.
 */
public class MIGPNahonDriver {

    public static final byte GetCmd = 0x01;
    public static final byte SetCmd = 0x02;
    public static final int HeadLength = 7;

    private final SConnectInfo info;

    public MIGPNahonDriver(SConnectInfo info) {
        this.info = info;
    }

    public byte[] GetMEM(byte mem, int addr, int len, int timeout) throws Exception {
        byte[] reply = Request(GetCmd, mem, addr, len, new byte[0], len, timeout);
        return Arrays.copyOfRange(reply, HeadLength, reply.length);
    }

    public boolean SetMEM(byte mem, int addr, int len, byte[] data, int timeout) throws Exception {
        Request(SetCmd, mem, addr, len, Arrays.copyOf(data, len), 0, timeout);
        return true;
    }

    private byte[] Request(byte cmd, byte mem, int addr, int len, byte[] data, int replydatalen, int timeout) throws Exception {
        byte[] frame = new byte[HeadLength + data.length];
        frame[0] = info.srcaddr;
        frame[1] = info.dstaddr;
        frame[2] = cmd;
        frame[3] = mem;
        frame[4] = (byte) (addr >> 8);
        frame[5] = (byte) addr;
        frame[6] = (byte) len;
        System.arraycopy(data, 0, frame, HeadLength, data.length);
        info.io.SendData(frame);

        byte[] reply = info.io.ReceiveData(timeout);
        if (reply.length == 0) {
            throw new TimeoutException("no reply from device " + info.dstaddr);
        }
        frame[0] = info.dstaddr;
        frame[1] = info.srcaddr;
        if (reply.length != HeadLength + replydatalen || !Arrays.equals(reply, 0, HeadLength, frame, 0, HeadLength)) {
            throw new IOException("reply from device " + info.dstaddr + " does not match the request");
        }
        return reply;
    }
}
