/*
 * Checks the three parameter commands against one simulated spectrometer at address 3. Each test
 * either plants bytes in the device memory and reads them through a command, or writes through a
 * command and reads back, so the byte layout and the unit conversion are both pinned down. The
 * link is opened before every test because the simulated link refuses to send while it is closed.
 */
package tortavan.drv.cmd;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import nahon.drv.data.SConnectInfo;
import nahon.drv.entry.MIGPNahonDriver;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import simdevice.SimSpectrometerIO;
import simdevice.SimSpectrometerIO.Spectrometer;

import tortavan.drv.cmd.collect.DataCollectParCmd;
import tortavan.drv.cmd.parameter.SpectralParCmd;
import tortavan.drv.cmd.parameter.WaveCaculateParCmd;
import tortavan.drv.data.DataCollectPar;
import tortavan.drv.data.MIGPSPMEM;
import tortavan.drv.data.SpectralPar;
import tortavan.drv.data.WaveCaculatePar;

class CommandsTest {

    private final Spectrometer dev = new Spectrometer((byte) 3, "SP", "A001");
    private final SimSpectrometerIO io = new SimSpectrometerIO(dev);
    /**
     * The simulated link routes a frame by its destination address alone, so only the 3 here has
     * to match the device.
     */
    private final MIGPNahonDriver drv = new MIGPNahonDriver(new SConnectInfo(io, (byte) -17, (byte) 3));

    @BeforeEach
    void Open() {
        io.Open();
    }

    @Test
    void GetCollectParReadsIntegralTimeInThousandths() throws Exception {
        // Mode 2, integral time 1500, average 10.
        dev.Write(MIGPSPMEM.CollectMode.setMEM, MIGPSPMEM.CollectMode.addr, new byte[]{2, 0, 0, 0x05, (byte) 0xDC, 0, 10});

        // The seven planted bytes cover CollectMode, IntegralTime and AverageTime in turn, so the
        // integral time stored as 1500 must come back divided by 1000.
        DataCollectPar par = new DataCollectParCmd().GetCollectPar(drv, 100);

        assertEquals(1.5f, par.integralTime);
        assertEquals(10, par.averageTime);
        assertEquals(2, par.WorkMode);
    }

    @Test
    void SetCollectParWritesIntegralTimeInWholeThousandths() throws Exception {
        DataCollectParCmd cmd = new DataCollectParCmd();

        // The test expects 1.234 to come back, not 1.235, so the part of 1.2345 below a whole
        // thousandth is dropped when stored.
        assertTrue(cmd.SetCollectPar(drv, new DataCollectPar(1.2345f, 7, 1), 100));

        DataCollectPar par = cmd.GetCollectPar(drv, 100);
        assertEquals(1.234f, par.integralTime);
        assertEquals(7, par.averageTime);
        assertEquals(1, par.WorkMode);
    }

    @Test
    void GetSpectralParameterReadsTheBlock() throws Exception {
        // 40000 does not fit a signed short, so the assertion below also checks that the maximum
        // wavelength is read as unsigned.
        byte[] block = ByteBuffer.allocate(14).putShort((short) 200).putShort((short) 40000)
                .putInt(1000).putInt(60000000).putShort((short) 2048).array();
        dev.Write(MIGPSPMEM.MinwaveLength.setMEM, MIGPSPMEM.MinwaveLength.addr, block);

        SpectralPar par = new SpectralParCmd().GetSpectralParameter(drv, 100);

        assertEquals(200, par.minWaveLength);
        assertEquals(40000, par.maxWaveLength);
        assertEquals(1000, par.minIntegralTime);
        assertEquals(60000000, par.maxIntegralTime);
        assertEquals(2048, par.pixelNumber);
    }

    @Test
    void WaveCaculateParameterIsWrittenAndReadBack() throws Exception {
        WaveCaculateParCmd cmd = new WaveCaculateParCmd();
        WaveCaculatePar par = new WaveCaculatePar();
        par.C0 = 400.5;
        par.C1 = 0.25;
        par.C2 = -1e-5;
        par.C3 = 3e-9;

        // Each double travels as 8 raw bytes, so exact equality on readback is expected with no
        // loss of precision.
        cmd.SetWaveCaculateParameter(drv, par, 100);
        WaveCaculatePar read = cmd.GetWaveCaculateParameter(drv, 100);

        assertEquals(400.5, read.C0);
        assertEquals(0.25, read.C1);
        assertEquals(-1e-5, read.C2);
        assertEquals(3e-9, read.C3);
    }
}
