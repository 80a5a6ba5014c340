package com.jalveza.sh.acs.common.http.rx.subscriber;

import com.jalveza.sh.acs.common.http.exception.BaseException;
import com.jalveza.sh.acs.common.http.rx.RxErrorHandler;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Turns every error into a BaseException through the RxErrorHandler and shows its message.
 * Subclasses only have to implement onNext.
 */
public abstract class ErrorHandlerSubscriber<T> extends DefualtSubscriber<T> {

    protected RxErrorHandler rxErrorHandler;

    public ErrorHandlerSubscriber(RxErrorHandler rxErrorHandler) {
        this.rxErrorHandler = rxErrorHandler;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        BaseException baseException = rxErrorHandler.handlerError(e);
        rxErrorHandler.showMessage(baseException);
    }

    @Override
    public void onComplete() {

    }
}
