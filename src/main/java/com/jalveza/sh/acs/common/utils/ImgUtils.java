package com.jalveza.sh.acs.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalveza.sh.acs.common.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description: 图片工具
 */
public class ImgUtils {

    /**
     * Writes the bitmap to AppInfo.img_cache_dir + fileName (PNG for a ".png" name, JPEG
     * otherwise), creating the folders, and asks the media scanner to add it to the gallery.
     * Returns the file path, or "" when the file could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null || fileName == null) {
            return "";
        }
        AppInfo.initCacheDir();
        File file = new File(new File(AppInfo.img_cache_dir), fileName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return "";
        }
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, out)) {
                return "";
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * The centred square part of the bitmap, as wide as its shorter side, for the square cover
     * views of the PDF list.
     */
    public static Bitmap cutBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        if (width == height || side <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
    }
}
