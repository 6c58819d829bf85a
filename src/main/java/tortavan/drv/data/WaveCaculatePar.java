/*
 * Any coefficient left unset stays 0.0, which drops its term from the polynomial.
 */
package tortavan.drv.data;

/**
 * 波长系数: wave = C0 + C1*i + C2*i^2 + C3*i^3 at pixel i.
 */
public class WaveCaculatePar {

    public double C0;
    public double C1;
    public double C2;
    public double C3;
}
