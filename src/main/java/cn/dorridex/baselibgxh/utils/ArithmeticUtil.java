package cn.dorridex.baselibgxh.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic without binary floating-point noise.
 */
public class ArithmeticUtil {

    private static final int DIV_SCALE = 10;

    /**
     * a / b rounded half-up to 10 decimals.
     */
    public static double div(double a, double b) {
        return new BigDecimal(Double.toString(a))
                .divide(new BigDecimal(Double.toString(b)), DIV_SCALE, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
