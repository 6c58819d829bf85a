/*
 * Reads the spectrometer's fixed parameters in a single 14-byte memory read starting at the
 * minimum-wavelength address and unpacks them into a SpectralPar.
 */
package tortavan.drv.cmd.parameter;

import nahon.comm.tool.convert.MyConvert;
import nahon.drv.entry.MIGPNahonDriver;

import tortavan.drv.data.SpectralPar;

/**
 * 获取光谱仪系列参数的指令
 */
public class SpectralParCmd {

    /**
     * 获取光谱仪参数
     */
    public SpectralPar GetSpectralParameter(MIGPNahonDriver drv, int timeout) throws Exception {

        byte[] tmp = drv.GetMEM(
                tortavan.drv.data.MIGPSPMEM.MinwaveLength.getMEM,
                tortavan.drv.data.MIGPSPMEM.MinwaveLength.addr, 14, timeout);

        // The layout is unsigned shorts at offsets 0 and 2, integers at 4 and 8, and an unsigned
        // short at 12, totalling 2+2+4+4+2 = 14 bytes.
        return new SpectralPar(
                MyConvert.ByteArrayToUShort(tmp, 0),
                MyConvert.ByteArrayToUShort(tmp, 2),
                MyConvert.ByteArrayToInteger(tmp, 4),
                MyConvert.ByteArrayToInteger(tmp, 8),
                MyConvert.ByteArrayToUShort(tmp, 12));
    }

}
