/*
 * Reads and writes the collection parameters as one contiguous device memory block starting at the
 * collect-mode address. The block holds one mode byte, then the integration time as a four-byte
 * integer in thousandths, then the average count as an unsigned short. GetCollectPar and
 * SetCollectPar use the same offsets, so a value written by one reads back through the other.
 */
package tortavan.drv.cmd.collect;

import nahon.comm.tool.convert.MyConvert;
import nahon.drv.entry.MIGPNahonDriver;

import tortavan.drv.data.DataCollectPar;

/**
 * 获取/设置 采集参数
 */
public class DataCollectParCmd {

    /**
     * 获取采集参数
     */
    public DataCollectPar GetCollectPar(MIGPNahonDriver drv, int timeout) throws Exception {
        // The block length is the sum of the three field lengths, while the fixed offsets 1 and 5
        // below assume the mode takes one byte and the integration time four.
        int datalen = tortavan.drv.data.MIGPSPMEM.CollectMode.length +
                tortavan.drv.data.MIGPSPMEM.IntegralTime.length +
                tortavan.drv.data.MIGPSPMEM.AverageTime.length;
        byte[] data = drv.GetMEM(
                tortavan.drv.data.MIGPSPMEM.CollectMode.getMEM,
                tortavan.drv.data.MIGPSPMEM.CollectMode.addr, datalen, timeout);
        // Integration time is divided by 1000, so a stored 2500 comes back as 2.5.
        return new DataCollectPar(
                MyConvert.ByteArrayToInteger(data, 1) / 1000.0f,
                MyConvert.ByteArrayToUShort(data, 5), data[0]);
    }

    public boolean SetCollectPar(MIGPNahonDriver drv, DataCollectPar par, int timeout) throws Exception {
        int datalen = tortavan.drv.data.MIGPSPMEM.CollectMode.length +
                tortavan.drv.data.MIGPSPMEM.IntegralTime.length +
                tortavan.drv.data.MIGPSPMEM.AverageTime.length;
        byte[] data = new byte[datalen];

        data[0] = (byte) par.WorkMode;
        // Scaling by 1000 and casting to int truncates, so 2.5004 is stored as 2500 and anything
        // finer than a thousandth is lost.
        System.arraycopy(
                MyConvert.IntegerToByteArray((int)(par.integralTime * 1000)), 0,
                data, 1, tortavan.drv.data.MIGPSPMEM.IntegralTime.length);
        System.arraycopy(
                MyConvert.UShortToByteArray(par.averageTime), 0,
                data, 5, tortavan.drv.data.MIGPSPMEM.AverageTime.length);

        return drv.SetMEM(tortavan.drv.data.MIGPSPMEM.CollectMode.setMEM,
                tortavan.drv.data.MIGPSPMEM.CollectMode.addr, datalen, data, timeout);
    }

}
