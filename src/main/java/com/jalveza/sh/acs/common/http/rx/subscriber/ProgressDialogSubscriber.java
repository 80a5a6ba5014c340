/*
 * Observer base that brackets a request with progress-dialog broadcasts. onSubscribe sends
 * show_progress, and onComplete or onError sends hide_progress through the app's
 * LocalBroadcastManager. onError then hands the error to ErrorHandlerSubscriber, which gets an
 * RxErrorHandler built from the same context.
 */
package com.jalveza.sh.acs.common.http.rx.subscriber;

import android.content.Context;
import android.content.Intent;

import com.jalveza.sh.acs.common.http.rx.RxErrorHandler;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class ProgressDialogSubscriber<T> extends ErrorHandlerSubscriber<T> {

    private Context context;

    public ProgressDialogSubscriber(Context context) {
        super(new RxErrorHandler(context));
        this.context = context;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        showProgressDialog();
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        super.onError(e);
    }


    public void showProgressDialog(){
        if (isShowDialog()) {
            Intent intent = new Intent("show_progress");
            // The receiver gets the loading text under the data extra.
            intent.putExtra("data", "正在加载中...");
            App.getLocalBroadcastManager().sendBroadcast(intent);
        }
    }
    public void dismissProgressDialog(){
        if (isShowDialog()) {
            Intent intent = new Intent("hide_progress");
            App.getLocalBroadcastManager().sendBroadcast(intent);
        }
    }
    /**
     * Defaults to false, so no broadcast is sent unless a subclass overrides this to return true.
     */
    public boolean isShowDialog(){
        return false;
    }
}
