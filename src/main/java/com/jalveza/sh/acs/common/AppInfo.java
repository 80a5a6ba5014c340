/*
 * Holds app-wide values: a share link, contact details, page URLs and two cache directory paths.
 * initCacheDir fills each cache path from the external storage root only while it is empty, so a
 * path set earlier is kept. It must run before code reads the paths.
 */
package com.jalveza.sh.acs.common;

import android.os.Environment;
import android.text.TextUtils;

/**
 * Description: APP信息
 */
public class AppInfo {

    //分享地址
    public final static String shareURL = "https://play.google.com/store/apps/details?id=com.jalveza.sh.acs";
    //服务电话
    public static String service_phone;
    //客服邮箱
    public static String service_mail = "customerservice@eyewear-shop.example";
    //关于我们
    public final static String GYWM = "http://203.0.113.10:8090/user/cooperation.html";
    //用户协议
    public final static String YHXY = "http://203.0.113.10:8090/user/agreement.html";

    //图片保存路径
    public static String img_cache_dir;
    //文件保存路径
    public static String file_cache_dir;

    public static void initCacheDir() {
        if (TextUtils.isEmpty(img_cache_dir)) {
            // For example, a storage root of /storage/emulated/0 gives
            // /storage/emulated/0/ACS/bitmaps, inside the file cache directory below.
            img_cache_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ACS/bitmaps";
        }

        if (TextUtils.isEmpty(file_cache_dir)) {
            file_cache_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ACS";
        }
    }
}
