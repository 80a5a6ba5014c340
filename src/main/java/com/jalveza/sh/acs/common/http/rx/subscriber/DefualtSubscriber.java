/*
 * Abstract RxJava Observer base that declares no members of its own.
 */
package com.jalveza.sh.acs.common.http.rx.subscriber;

import io.reactivex.Observer;

public abstract class DefualtSubscriber<T> implements Observer<T> {

}
