/*
 * Checks device discovery over simulated links on which only the listed addresses answer. Link
 * builds one spectrometer per address, named SP plus the address and given serial S00 plus the
 * address. Addresses reduces a search result to the answering addresses for comparison.
 */
package tortavan.drv.ext.search;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import nahon.drv.data.EquipmentInfo;
import nahon.drv.data.SConnectInfo;
import org.junit.jupiter.api.Test;
import simdevice.SimSpectrometerIO;
import simdevice.SimSpectrometerIO.Spectrometer;

class SPDeviceSearchTest {

    private static SimSpectrometerIO Link(int... addrs) {
        return new SimSpectrometerIO(Arrays.stream(addrs)
                .mapToObj(a -> new Spectrometer((byte) a, "SP" + a, "S00" + a)).toArray(Spectrometer[]::new));
    }

    private static int[] Addresses(TortaVanInfo[] found) {
        return Arrays.stream(found).mapToInt(f -> f.GetConnectInfo().dstaddr).toArray();
    }

    @Test
    void TestConnectReadsEquipmentInfo() throws Exception {
        SimSpectrometerIO io = Link(5);
        io.Open();

        // This test opens the link before calling TestConnect, while the search tests below call
        // on links that were never opened.
        EquipmentInfo info = SPDeviceSearch.TestConnect(new SConnectInfo(io, (byte) -17, (byte) 5), 100);

        assertEquals("SP5", info.DeviceName);
        assertEquals("S005", info.SerialNumber);
    }

    @Test
    void SearchDevByAddrFindsTheDeviceOrNullWhereSilent() {
        SimSpectrometerIO io = Link(5);

        // Address 6 has no device, so its request gets no reply; SearchDevByAddr must then return
        // null rather than throw.
        TortaVanInfo found = SPDeviceSearch.SearchDevByAddr(io, (byte) 5, 100);

        assertEquals("SP5", found.GetEquipmentInfo().DeviceName);
        assertEquals(5, found.GetConnectInfo().dstaddr);
        // The result must keep the very link that was searched.
        assertSame(io, found.GetConnectInfo().io);
        assertNull(SPDeviceSearch.SearchDevByAddr(io, (byte) 6, 100));
    }

    @Test
    void SearchNDevsFindsEveryDeviceInTheRange() {
        // Address 9 lies outside 1..5. The two found devices come back in ascending address order.
        TortaVanInfo[] found = SPDeviceSearch.SearchNDevs(Link(2, 4, 9), (byte) 1, (byte) 5, 100);

        assertArrayEquals(new int[]{2, 4}, Addresses(found));
        assertEquals("SP4", found[1].GetEquipmentInfo().DeviceName);
    }

    @Test
    void SearchNDevsProbesAddressZeroOnlyWhenNothingElseAnswered() {
        // With 0 and 3 both present, 3 answers, so 0 is not reported. With only 0 present, nothing
        // else answers and 0 is returned.
        assertArrayEquals(new int[]{3}, Addresses(SPDeviceSearch.SearchNDevs(Link(0, 3), (byte) 0, (byte) 5, 100)));
        assertArrayEquals(new int[]{0}, Addresses(SPDeviceSearch.SearchNDevs(Link(0), (byte) 0, (byte) 5, 100)));
    }

    @Test
    void SearchNDevsGivesEmptyForNegativeOrInvertedRange() {
        // A negative start, or a start above the end, gives an empty array rather than null or an
        // exception.
        assertEquals(0, SPDeviceSearch.SearchNDevs(Link(2), (byte) -1, (byte) 5, 100).length);
        assertEquals(0, SPDeviceSearch.SearchNDevs(Link(2), (byte) 5, (byte) 1, 100).length);
    }
}
