package com.jalveza.sh.acs.common.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Description: 数字格式化
 */
public class NumberFormatUtils {

    /**
     * Two decimal places: 12 gives "12.00".
     */
    public static final String DF_DP2 = "0.00";

    /**
     * Formats with a DecimalFormat pattern, rounding half up, always with "." as the decimal point.
     */
    public static String formatNumber(double value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
}
