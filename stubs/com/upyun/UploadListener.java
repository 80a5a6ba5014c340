// Small working replacement of the UpYun storage-server client: what an upload reports, on the main
// thread (progress, an exception, and the final result with the server's JSON answer or an error).
package com.upyun;

public interface UploadListener {

    /** isComplete true: result is the server's JSON answer, {"url": "<absolute URL of the file>"}, error null. */
    void result(boolean isComplete, String result, String error);

    void transferred(long transferedBytes, long totalBytes);

    void exception(Exception err);
}
