package com.jalveza.sh.acs.common.utils;

import android.content.Context;

/**
 * Description: 尺寸转换工具
 */
public class DensityUtil {

    /**
     * Screen width in pixels, set by App.onCreate.
     */
    public static int screenWidth;

    /**
     * dp to px, rounded to the nearest pixel: 5 dp at density 3 gives 15 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
