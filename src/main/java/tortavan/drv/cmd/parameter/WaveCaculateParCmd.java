/*
 * Reads and writes the four wavelength polynomial coefficients C0 to C3 as one 32-byte memory
 * block starting at the C0 address. Each coefficient is an eight-byte double at offsets 0, 8, 16
 * and 24, and both methods use that same layout.
 */
package tortavan.drv.cmd.parameter;

import nahon.comm.tool.convert.MyConvert;
import nahon.drv.entry.MIGPNahonDriver;

import tortavan.drv.data.WaveCaculatePar;

public class WaveCaculateParCmd {

    public WaveCaculatePar GetWaveCaculateParameter(MIGPNahonDriver drv, int timeout) throws Exception {
        WaveCaculatePar pc = new WaveCaculatePar();
        // A single read covers all four coefficients, so they must lie contiguously after C0 in
        // device memory.
        byte[] tmpdata = drv.GetMEM(tortavan.drv.data.MIGPSPMEM.C0.getMEM, tortavan.drv.data.MIGPSPMEM.C0.addr, 32, timeout);

        pc.C0 = MyConvert.ByteArrayToDouble(tmpdata, 0);
        pc.C1 = MyConvert.ByteArrayToDouble(tmpdata, 8);
        pc.C2 = MyConvert.ByteArrayToDouble(tmpdata, 16);
        pc.C3 = MyConvert.ByteArrayToDouble(tmpdata, 24);

        return pc;
    }

    public void SetWaveCaculateParameter(MIGPNahonDriver drv, WaveCaculatePar par, int timeout) throws Exception {
        byte[] tmpdata = new byte[32];

        System.arraycopy(MyConvert.DoubleToByteArray(par.C0), 0, tmpdata, 0, tortavan.drv.data.MIGPSPMEM.C0.length);
        System.arraycopy(MyConvert.DoubleToByteArray(par.C1), 0, tmpdata, 8, tortavan.drv.data.MIGPSPMEM.C1.length);
        System.arraycopy(MyConvert.DoubleToByteArray(par.C2), 0, tmpdata, 16, tortavan.drv.data.MIGPSPMEM.C2.length);
        System.arraycopy(MyConvert.DoubleToByteArray(par.C3), 0, tmpdata, 24, tortavan.drv.data.MIGPSPMEM.C3.length);

        // The whole 32-byte buffer goes out in one call, so every coefficient is overwritten
        // together; to change one, read the others first with GetWaveCaculateParameter.
        drv.SetMEM(tortavan.drv.data.MIGPSPMEM.C0.setMEM, tortavan.drv.data.MIGPSPMEM.C0.addr, tmpdata.length, tmpdata, timeout);

    }

}
