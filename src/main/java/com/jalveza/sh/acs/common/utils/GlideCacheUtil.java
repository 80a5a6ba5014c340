package com.jalveza.sh.acs.common.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Description: Glide缓存工具
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * Size of Glide's disk cache folder, e.g. "0.0Byte", "12.0KB" or "3.4MB".
     */
    public String getCacheSize(Context context) {
        return formatSize(getFolderSize(Glide.getPhotoCacheDir(context)));
    }

    /**
     * Clears the memory cache and deletes the files of the disk cache. Must run on the main thread,
     * as Glide's clearMemory requires. The files are deleted here directly because Glide's own
     * clearDiskCache may not run on the main thread.
     */
    public void clearImageAllCache(Context context) {
        Glide.get(context).clearMemory();
        File dir = Glide.getPhotoCacheDir(context);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * One decimal place, in Byte below 1 KB, then KB, MB, GB and TB.
     */
    private String formatSize(double size) {
        String[] units = {"Byte", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(1, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
