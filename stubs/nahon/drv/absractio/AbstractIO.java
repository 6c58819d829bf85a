// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.drv.absractio;

/**
 * A link to devices (serial port, network...), handed in by the caller.
 */
public abstract class AbstractIO {

    public abstract void Open() throws Exception;

    public abstract void Close();

    public abstract void SendData(byte[] data) throws Exception;

    /**
     * Returns what arrives within timeout milliseconds, or an empty array when nothing does.
     */
    public abstract byte[] ReceiveData(int timeout) throws Exception;
}
