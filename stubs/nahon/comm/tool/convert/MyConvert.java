// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.comm.tool.convert;

import java.nio.ByteBuffer;

/**
 * Conversions between values and the device's bytes, big-endian throughout.
 */
public class MyConvert {

    public static double ByteArrayToDouble(byte[] data, int offset) {
        return ByteBuffer.wrap(data, offset, 8).getDouble();
    }

    public static byte[] DoubleToByteArray(double value) {
        return ByteBuffer.allocate(8).putDouble(value).array();
    }

    public static int ByteArrayToInteger(byte[] data, int offset) {
        return ByteBuffer.wrap(data, offset, 4).getInt();
    }

    public static byte[] IntegerToByteArray(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static int ByteArrayToUShort(byte[] data, int offset) {
        return Short.toUnsignedInt(ByteBuffer.wrap(data, offset, 2).getShort());
    }

    public static byte[] UShortToByteArray(int value) {
        return ByteBuffer.allocate(2).putShort((short) value).array();
    }
}
