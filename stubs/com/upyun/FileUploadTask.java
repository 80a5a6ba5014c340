// Small working replacement of the UpYun storage-server client: "uploads" a local file by copying
// its bytes, on a background thread, to <files dir>/upyun/<server path> of the app, then answers
// on the main thread with {"url": "<server path>"} or with the error.
package com.upyun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUploadTask {

    private final Context context;
    private final String localFilePath;
    private final String serverPath;
    private final UploadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileUploadTask(Context context, String localFilePath, String serverPath, UploadListener listener) {
        this.context = context != null ? context : MobSDK.getContext();
        this.localFilePath = localFilePath;
        this.serverPath = serverPath;
        this.listener = listener;
    }

    /** Starts the copy on a background thread. */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "upyun-upload").start();
    }

    private void upload() {
        try {
            if (context == null) {
                throw new IOException("no context to store the file under");
            }
            File source = new File(localFilePath);
            if (!source.isFile() || !source.canRead()) {
                throw new IOException("cannot read " + localFilePath);
            }
            File target = new File(context.getFilesDir(), "upyun" + serverPath);
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            final long total = source.length();
            long copied = 0;
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        copied += n;
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            final long done = copied;
            final String answer = new JSONObject().put("url", serverPath).toString();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.transferred(done, total);
                    listener.result(true, answer, null);
                }
            });
        } catch (final IOException | JSONException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.exception(e);
                    listener.result(false, e.getMessage(), e.getMessage());
                }
            });
        }
    }
}
