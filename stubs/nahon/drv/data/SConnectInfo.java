// Stand-in replacement for the outside library nahon.*, written from this driver's calls.
package nahon.drv.data;

import nahon.drv.absractio.AbstractIO;

/**
 * The link and the two addresses of a connection: this host's and the device's.
 */
public class SConnectInfo {

    public final AbstractIO io;
    public final byte srcaddr;
    public final byte dstaddr;

    public SConnectInfo(AbstractIO io, byte srcaddr, byte dstaddr) {
        this.io = io;
        this.srcaddr = srcaddr;
        this.dstaddr = dstaddr;
    }

    public SConnectInfo(SConnectInfo other) {
        this(other.io, other.srcaddr, other.dstaddr);
    }
}
