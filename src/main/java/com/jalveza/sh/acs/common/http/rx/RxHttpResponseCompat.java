/*
 * Provides Rx transformers that unwrap an ObjectResponse envelope from the API into its payload.
 * Each one flatMaps every response: a response whose isSuccess() is true becomes a stream of its
 * content, and any other becomes an error carrying an ApiException with the response's code and
 * message. RxErrorHandler.handlerError later keeps that code and message as they are. All three
 * also subscribe upstream on the io scheduler and deliver results on the Android main thread, so
 * observers can touch views directly.
 */
package com.jalveza.sh.acs.common.http.rx;

import com.jalveza.sh.acs.common.http.exception.ApiException;
import com.jalveza.sh.acs.entity.base.ObjectResponse;
import com.jalveza.sh.acs.entity.base.TotalEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxHttpResponseCompat {
    /**
     * Emits the response's data once and completes; when data is null the stream completes without
     * any onNext, so observers cannot rely on onNext being called.
     */
    public static <T> ObservableTransformer<ObjectResponse<T>, T> compatResult() {
        return new ObservableTransformer<ObjectResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<ObjectResponse<T>> upstream) {
                // flatMap lets each response become either a data stream or an error stream within
                // the same chain.
                return upstream.flatMap(new Function<ObjectResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(@NonNull final ObjectResponse<T> tObjectResponse) throws Exception {
                        if (tObjectResponse.isSuccess()) {
                            // Observable.create defers emission until subscription, and the try
                            // block routes any exception thrown while emitting to onError instead
                            // of out of subscribe.
                            return Observable.create(new ObservableOnSubscribe<T>() {

                                @Override
                                public void subscribe(@NonNull ObservableEmitter<T> subscriber)
                                        throws Exception {
                                    try {
                                        if(tObjectResponse.data!=null) {
                                            subscriber.onNext(tObjectResponse.data);
                                        }
                                        subscriber.onComplete();
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            });
                        }
                        // Reached only when isSuccess() is false, since the success branch always
                        // returns first.
                        return Observable.error(new ApiException(tObjectResponse.code, tObjectResponse.getMessage()));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Same flow as compatResult, but wraps the payload together with the response's total and
     * message in a TotalEntity, for callers that need the total as well as the data.
     */
    public static <T> ObservableTransformer<ObjectResponse<T>, TotalEntity<T>> compatResultTotal() {
        return new ObservableTransformer<ObjectResponse<T>, TotalEntity<T>>() {
            @Override
            public ObservableSource<TotalEntity<T>> apply(@NonNull Observable<ObjectResponse<T>> upstream) {
                return upstream.flatMap(new Function<ObjectResponse<T>, ObservableSource<TotalEntity<T>>>() {
                    @Override
                    public ObservableSource<TotalEntity<T>> apply(@NonNull final ObjectResponse<T> tObjectResponse) throws Exception {
                        if (tObjectResponse.isSuccess()) {
                            return Observable.create(new ObservableOnSubscribe<TotalEntity<T>>() {

                                @Override
                                public void subscribe(@NonNull ObservableEmitter<TotalEntity<T>> subscriber)
                                        throws Exception {
                                    try {
                                        // With null data nothing is emitted, not even the total.
                                        if(tObjectResponse.data!=null) {
                                            TotalEntity<T> totalList = new TotalEntity<T>();
                                            totalList.total = tObjectResponse.total;
                                            totalList.data = tObjectResponse.data;
                                            totalList.message = tObjectResponse.getMessage();
                                            subscriber.onNext(totalList);
                                        }
                                        subscriber.onComplete();
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            });
                        }
                        return Observable.error(new ApiException(tObjectResponse.code, tObjectResponse.getMessage()));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * For calls whose payload is ignored: takes the raw ObjectResponse type and only signals
     * success or failure.
     */
    public static ObservableTransformer<ObjectResponse, ?> compatResultObject() {
        return new ObservableTransformer<ObjectResponse, Object>() {
            @Override
            public ObservableSource<Object> apply(@NonNull Observable<ObjectResponse> upstream) {
                return upstream.flatMap(new Function<ObjectResponse, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull final ObjectResponse response) throws Exception {

                        if (response.isSuccess()) {
                            // The emitted 1 carries no data; one onNext followed by completion
                            // tells the observer the call succeeded.
                            return Observable.just(1);
                        }
                        return Observable.error(new ApiException(response.code, response.getMessage()));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
