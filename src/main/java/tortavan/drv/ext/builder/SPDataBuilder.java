/*
 * Turns one raw frame of detector counts into a spectrum. It records the peak raw count, subtracts
 * a dark frame, and optionally runs the BattwoseFilter, Kalman and least-squares smoothing steps.
 * It then maps each pixel to a wavelength with cubic coefficients, optionally applies per-node
 * linearity correction, and finally applies a sliding-window average. Each optional step is gated
 * by a flag on the builder, and both filters also need their Init method called first, so flags
 * and filter objects persist across calls to BuildSPData.
 */
package tortavan.drv.ext.builder;

import java.math.BigDecimal;

import nahon.comm.filter.BattwoseFilter;
import nahon.comm.filter.Kalman;
import nahon.comm.filter.Newton;
import nahon.comm.filter.Theleastsquaremethod;

import tortavan.drv.data.SLinearParameter;
import tortavan.drv.data.SPData;
import tortavan.drv.data.SpectralDataPacket;
import tortavan.drv.data.WaveCaculatePar;

public class SPDataBuilder {

    public SpectralDataPacket BuildSPData(double[] oradata, double[] dkdata,
                                             WaveCaculatePar wcpar, SLinearParameter linearpar, int window) throws Exception {

        // The peak is taken from the raw counts before dark subtraction and filtering; an empty
        // array fails here with an index exception.
        double IP = GetMaxAdValue(oradata);
        // The dark frame is subtracted in place, so the caller's array is changed; a null dark
        // frame, or one of a different length, is ignored.
        if (dkdata != null) {
            if (dkdata.length == oradata.length)
                for (int i = 0; i < oradata.length; i++) {
                    oradata[i] -= dkdata[i];
                }
        }

        if (IsBatFilterEnable()) {
            oradata = battwosefilter.Filter(oradata);
        }

        if (IsKalmanFilterEnable()) {
            oradata = kalmanfilter.Filter(oradata);
        }

        if (IsSmoothEnable()) {
            // X values are the pixel indices 0..n-1, with index 0 keeping its default of zero.
            double[] xvalue = new double[oradata.length];
            for (int i = 1; i < xvalue.length; i++) {
                xvalue[i] = i;
            }
            Theleastsquaremethod.smooth(xvalue, oradata, 5);
        }

        // No wavelength axis can be built without coefficients, so a null set is rejected here.
        if (wcpar == null) {
            throw new Exception("没有设置波长系数，无法转换成光谱数据");
        }
        //波长系数都是0时无法换算波长
        if (wcpar.C0 == 0 && wcpar.C1 == 0 && wcpar.C2 == 0 && wcpar.C3 == 0) {
            throw new Exception("没有设置波长系数，无法转换成光谱数据");
        }

        SPData ADValue = CalculateWaveIndex(oradata, wcpar);

        if (IsLinearEnable()) {
            LinearCalibrate(ADValue, linearpar);
        }
        // A window of 0 or 1 means no averaging, and larger windows can still be skipped by the
        // size limit in WindowAverage.
        if (window > 1) {
            WindowAverage(ADValue, window);
        }
        return new SpectralDataPacket(ADValue, IP);
    }

    private double GetMaxAdValue(double[] data) {
        double IP = data[0];
        for (int i = 0; i < data.length; i++) {
            if (IP < data[i]) {
                IP = data[i];
            }
        }
        return IP;
    }

    /**
     * Each pixel index i maps to C0 + C1*i + C2*i^2 + C3*i^3. A NaN coefficient becomes 0, except
     * C1, which becomes 1, so an all-NaN set yields wavelength equal to the pixel index. For
     * C0=400, C1=0.5 and pixel 10, the result is 405.0.
     */
    private SPData CalculateWaveIndex(double[] advalue, WaveCaculatePar wcpar) {
        double wave[] = new double[advalue.length];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = (Double.isNaN(wcpar.C0) ? 0 : wcpar.C0) +
                    (Double.isNaN(wcpar.C1) ? 1 : wcpar.C1) * i +
                    (Double.isNaN(wcpar.C2) ? 0 : wcpar.C2) * i * i +
                    (Double.isNaN(wcpar.C3) ? 0 : wcpar.C3) * i * i * i;
            // Wavelengths are rounded half-up to two decimals, so 405.125 becomes 405.13.
            wave[i] = new BigDecimal(wave[i]).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return new SPData(wave, advalue);
    }

    /***************线性校准****************/
    private boolean isLinearEnable = true;

    /**
     * Linear correction is on by default, unlike the filters and smoothing.
     */
    public boolean IsLinearEnable() {
        return isLinearEnable;
    }

    public void SetLinearEnable(boolean value) {
        isLinearEnable = value;
    }

    /**
     * Multiplies each data value by a correction factor that depends on both its magnitude and its
     * position, using calibration nodes whose NodeWave values must be ascending. SynType chooses
     * whether positions are wavelengths or pixel indices; an unknown type, null parameters or no
     * nodes leave the data unchanged.
     */
    private void LinearCalibrate(SPData ADValue, SLinearParameter linearpar) {
        if (linearpar == null) {
            return;
        }
        double[] indexarray = null;
        if (linearpar.SynType == SLinearParameter.WaveLinearPar) {
            indexarray = ADValue.waveIndex;
        } else if (linearpar.SynType == SLinearParameter.NodeLinearPar) {
            indexarray = ADValue.pixelIndex;
        } else {
            return;
        }
        int leftnodeindex = 0, rightnodeindex = 0;

        if (linearpar.NodeNumber <= 0) {
            return;
        }

        for (int i = 0; i < indexarray.length; i++) {
            leftnodeindex = 0;
            rightnodeindex = 0;

            // Points below the first node or above the last use the two outermost nodes on that
            // side, and a single node serves every point.
            if (linearpar.NodeNumber == 1) {
                leftnodeindex = 0;
                rightnodeindex = 0;
            } else if (linearpar.NodeArray[0].NodeWave >= indexarray[i]) {
                leftnodeindex = 0;
                rightnodeindex = leftnodeindex + 1;
            } else if (linearpar.NodeArray[linearpar.NodeNumber - 1].NodeWave <= indexarray[i]) {
                rightnodeindex = linearpar.NodeNumber - 1;
                leftnodeindex = rightnodeindex - 1;
            } else {
                // This branch runs only when the point lies strictly inside the node range, so a
                // bracketing pair is found before j+1 can pass the last node.
                for (int j = 0; j < linearpar.NodeNumber; j++) {
                    if ((linearpar.NodeArray[j].NodeWave <= indexarray[i]) &&
                            (linearpar.NodeArray[j + 1].NodeWave > indexarray[i])) {
                        leftnodeindex = j;
                        rightnodeindex = j + 1;
                        break;
                    }
                }
            }
            // Each node's ADValueArray/KParArray table gives a factor for the point's current
            // value; Ksmall and Kbig are those factors at the left and right node.
            double Ksmall = Newton.predict(linearpar.NodeArray[leftnodeindex].ADValueArray,
                    linearpar.NodeArray[leftnodeindex].KParArray,
                    linearpar.NodeArray[leftnodeindex].ADValueArray.length,
                    (float) ADValue.datavalue[i]);
            double Kbig = Newton.predict(linearpar.NodeArray[rightnodeindex].ADValueArray,
                    linearpar.NodeArray[rightnodeindex].KParArray,
                    linearpar.NodeArray[rightnodeindex].ADValueArray.length,
                    (float) ADValue.datavalue[i]);
            // A single node gives its own factor; interpolating it with itself would divide 0 by 0.
            double Kpar = leftnodeindex == rightnodeindex ? Ksmall : Newton.predict(
                    new float[]{linearpar.NodeArray[leftnodeindex].NodeWave, linearpar.NodeArray[rightnodeindex].NodeWave},
                    new float[]{(float) Ksmall, (float) Kbig}, 2, (float) indexarray[i]);
            // With nodes at 500 and 600 whose factors for this value are 1.0 and 1.2, a point at
            // 550 gets a factor derived from those two pairs by its position between them.
            ADValue.datavalue[i] *= Kpar;

            // An infinite or NaN result zeroes the point, so it cannot spread into the later
            // window average.
            if (Double.isInfinite(ADValue.datavalue[i]) || Double.isNaN(ADValue.datavalue[i])) {
                ADValue.datavalue[i] = 0;
            }
        }
    }

    /**
     * 光谱数据滑动窗口平均
     */
    private void WindowAverage(SPData ADValue, int window) {
        if (ADValue == null) {
            return;
        }
        // Averaging is skipped when the window exceeds a tenth of the points, so 1000 points allow
        // a window of at most 100.
        if (window > ADValue.datavalue.length / 10) {
            return;
        }
        double[] ret = new double[ADValue.datavalue.length];

        // The window starts window/2 before the point, so a window of 5 covers i-2..i+2 and an
        // even window of 4 covers i-2..i+1.
        int wleftoffset = 0 - window / 2;
        for (int i = 0; i < ret.length; i++) {
            ret[i] = 0;
            int windownum = 0;
            for (int w = 0; w < window; w++) {
                int index = i + wleftoffset + w;
                // Near the ends, only in-range neighbours are summed and counted, so with window 5
                // the first point averages just three values.
                if (index < 0 || index >= ADValue.datavalue.length) {
                }else{
                    ret[i]+=ADValue.datavalue[index];
                    windownum++;
                }
            }
            ret[i]/=windownum;
        }
        // Results go to a separate buffer and are copied back at the end, so every average uses
        // unaveraged neighbours.
        System.arraycopy(ret,0,ADValue.datavalue,0,ADValue.datavalue.length);
    }

    /***************batwise低通滤波开关*************/
    private boolean batenable = false;
    private BattwoseFilter battwosefilter;

    /**
     * Enabling has no effect until this creates the filter, and calling it again replaces the
     * previous one.
     */
    public void InitBattwoseFilter(int num) {
        battwosefilter = new BattwoseFilter();
        battwosefilter.InitBattwoseWindow(num, num / 10, 16);
    }

    /**
     * True only when the flag is set and InitBattwoseFilter has been called.
     */
    public boolean IsBatFilterEnable() {
        if (batenable && battwosefilter != null) {
            return true;
        } else {
            return false;
        }
    }

    public void SetBatFilterEnable(boolean value) {
        batenable = value;
    }

    /***************卡尔曼低通滤波开关*************/
    private boolean kalenable = false;
    private Kalman kalmanfilter;

    /**
     * Enabling has no effect until this creates the filter, and calling it again replaces the
     * previous one.
     */
    public void InitKalman(int num) {
        kalmanfilter = new Kalman(num, 50);
    }

    /**
     * True only when the flag is set and InitKalman has been called.
     */
    public boolean IsKalmanFilterEnable() {
        if (kalenable && kalmanfilter != null) {
            return true;
        } else {
            return false;
        }
    }

    public void SetKalmanFilterEnable(boolean value) {
        kalenable = value;
    }

    /********************最小二乘法平滑********************/
    private boolean isSmoothenable = false;

    /**
     * Smoothing needs no setup, so the flag alone controls it, and it starts off.
     */
    public boolean IsSmoothEnable(){
        return isSmoothenable;
    }
    public void SetSmoothEnable(boolean value){
        isSmoothenable = value;
    }

}
