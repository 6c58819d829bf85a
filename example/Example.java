// Example: a caller's use of the library, against two simulated spectrometers from stubs/.
import java.nio.ByteBuffer;

import nahon.drv.entry.MIGPNahonDriver;
import simdevice.SimSpectrometerIO;
import simdevice.SimSpectrometerIO.Spectrometer;

import tortavan.drv.cmd.collect.DataCollectParCmd;
import tortavan.drv.cmd.parameter.SpectralParCmd;
import tortavan.drv.cmd.parameter.WaveCaculateParCmd;
import tortavan.drv.data.DataCollectPar;
import tortavan.drv.data.MIGPSPMEM;
import tortavan.drv.data.SpectralDataPacket;
import tortavan.drv.data.SpectralPar;
import tortavan.drv.data.WaveCaculatePar;
import tortavan.drv.ext.builder.SPDataBuilder;
import tortavan.drv.ext.search.SPDeviceSearch;
import tortavan.drv.ext.search.TortaVanInfo;

/**
 * Runs the driver end to end: discovery, collection settings, the spectrometer block, wavelength
 * coefficients, then building a spectrum offline.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // The devices sit at addresses 1 and 2, both inside the search range below; only the first
        // is given the spectral block.
        Spectrometer first = new Spectrometer((byte) 1, "SP-A", "A0001");
        Spectrometer second = new Spectrometer((byte) 2, "SP-B", "B0002");
        // What the factory put into the first one: 200..1100 nm, integral time 1000..60000000, 2048 pixels.
        first.Write(MIGPSPMEM.MinwaveLength.setMEM, MIGPSPMEM.MinwaveLength.addr, ByteBuffer.allocate(14)
                .putShort((short) 200).putShort((short) 1100).putInt(1000).putInt(60000000).putShort((short) 2048).array());
        SimSpectrometerIO io = new SimSpectrometerIO(first, second);

        // Every address from 0 to 10 is probed, with a 100 ms wait for each. Address 0 is tried
        // only when no other address answers, so found holds devices 1 and 2 in address order.
        TortaVanInfo[] found = SPDeviceSearch.SearchNDevs(io, (byte) 0, (byte) 10, 100);
        for (TortaVanInfo dev : found) {
            System.out.printf("found %s (%s) at address %d%n", dev.GetEquipmentInfo().DeviceName,
                    dev.GetEquipmentInfo().SerialNumber, dev.GetConnectInfo().dstaddr);
        }

        // The search works on the link without this call, but the commands below need the link
        // open, because the simulated link refuses to send on a closed link.
        io.Open();
        // Bound to found[0], address 1, the device that holds the spectral block.
        MIGPNahonDriver drv = new MIGPNahonDriver(found[0].GetConnectInfo());
        DataCollectParCmd collect = new DataCollectParCmd();
        // Nothing has been written at 0x00..0x06 yet, so this first read comes from zeroed memory.
        DataCollectPar par = collect.GetCollectPar(drv, 100);
        System.out.printf("collection: mode %d, integral time %.3f, average %d%n", par.WorkMode, par.integralTime, par.averageTime);
        // Integral time 2.5, average 4, mode 1. The device stores the time in whole thousandths
        // (2500), so the read below gives 2.500 back.
        collect.SetCollectPar(drv, new DataCollectPar(2.5f, 4, 1), 100);
        par = collect.GetCollectPar(drv, 100);
        System.out.printf("written:    mode %d, integral time %.3f, average %d%n", par.WorkMode, par.integralTime, par.averageTime);

        // The pixel count, 2048 here, sizes the arrays of made-up counts below.
        SpectralPar sp = new SpectralParCmd().GetSpectralParameter(drv, 100);
        System.out.printf("spectrometer: %d..%d nm, integral time %d..%d, %d pixels%n", sp.minWaveLength,
                sp.maxWaveLength, sp.minIntegralTime, sp.maxIntegralTime, sp.pixelNumber);

        WaveCaculateParCmd wavecmd = new WaveCaculateParCmd();
        WaveCaculatePar wave = new WaveCaculatePar();
        wave.C0 = 200;
        wave.C1 = 0.45;
        wave.C2 = -1e-5;
        // C3 is never set and stays 0.0, so pixel i maps to 200 + 0.45i − 1e-5·i². Pixel 1000, for
        // example, gives 200 + 450 − 10 = 640 nm.
        wavecmd.SetWaveCaculateParameter(drv, wave, 100);
        wave = wavecmd.GetWaveCaculateParameter(drv, 100);
        System.out.printf("coefficients: C0=%s C1=%s C2=%s C3=%s%n", wave.C0, wave.C1, wave.C2, wave.C3);
        // BuildSPData takes no driver or link, so the link can be closed before it runs.
        io.Close();

        // Made-up counts: a dark level of 500 and a peak at pixel 1000.
        double[] raw = new double[sp.pixelNumber];
        double[] dark = new double[sp.pixelNumber];
        for (int i = 0; i < raw.length; i++) {
            dark[i] = 500;
            // A Gaussian 20000 high and 8 pixels wide sits on the dark level: pixel 1000 gives
            // 20500, and pixel 1008 gives 500 + 20000·e⁻¹ ≈ 7857.6.
            raw[i] = 500 + 20000 * Math.exp(-Math.pow((i - 1000) / 8.0, 2));
        }
        // No linear calibration (null). The window of 3 is far below a tenth of the 2048 points,
        // the limit SPDataBuilderTest shows for the averaging window.
        SpectralDataPacket packet = new SPDataBuilder().BuildSPData(raw, dark, wave, null, 3);
        for (int i = 990; i <= 1010; i += 5) {
            System.out.printf("pixel %d: %.2f nm, %.1f%n", i, packet.spdata.waveIndex[i], packet.spdata.datavalue[i]);
        }
        // IP is the largest raw count, before dark subtraction, so about 20500 here.
        System.out.printf("peak (raw counts): %.1f%n", packet.IP);
    }
}
