/*
 * Common base of the view contracts below; some presenters call showError when a request fails.
 */
package com.jalveza.sh.acs.mvp.presenter;

public interface BaseView {
    void showError();
}
