package com.jalveza.sh.acs.mvp.presenter;

/**
 * Holds the model that makes the requests and the view that shows their results. Both are
 * protected so the anonymous subscribers in subclasses can reach them.
 */
public class BasePresenter<M, V> {

    protected M mModel;

    protected V mView;

    public BasePresenter(M model, V view) {
        this.mModel = model;
        this.mView = view;
    }
}
