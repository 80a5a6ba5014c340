// Small working replacement of the UpYun storage-server client: uploads a local file, on a
// background thread, with an HTTP PUT of its bytes to <server>/files<server path>, where <server>
// is the one the system property acs.server names (ServiceFactory's setting; the backend
// replacement AcsServer keeps and serves the file), then answers on the main thread with the
// server's JSON, {"url": "<absolute URL>"}, or with the error.
package com.upyun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploadTask {

    /** The storage server's scheme, host and port, as ServiceFactory.SERVER_PROPERTY. */
    private static final String SERVER_PROPERTY = "acs.server";

    private final String localFilePath;
    private final String serverPath;
    private final UploadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileUploadTask(Context context, String localFilePath, String serverPath, UploadListener listener) {
        this.localFilePath = localFilePath;
        this.serverPath = serverPath;
        this.listener = listener;
    }

    /** Starts the upload on a background thread. */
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
            String server = System.getProperty(SERVER_PROPERTY);
            if (server == null) {
                throw new IOException("no storage server: " + SERVER_PROPERTY + " is not set");
            }
            File source = new File(localFilePath);
            if (!source.isFile() || !source.canRead()) {
                throw new IOException("cannot read " + localFilePath);
            }
            final long total = source.length();
            long sent = 0;
            URL url = new URL(server.replaceAll("/+$", "") + "/files" + serverPath);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(total);
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        sent += n;
                    }
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("the storage server answered HTTP " + status);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                }
                final long done = sent;
                final String answer = body.toString("UTF-8");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.transferred(done, total);
                        listener.result(true, answer, null);
                    }
                });
            } finally {
                connection.disconnect();
            }
        } catch (final IOException e) {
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
