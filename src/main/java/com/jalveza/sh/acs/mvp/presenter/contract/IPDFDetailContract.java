/*
 * Callbacks for a PDF detail screen that mirror the article detail contract: the document, like
 * and collect results and their states, and a no-payload notice.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

public interface IPDFDetailContract {
    interface IPDFDetailView extends BaseView {

        void showResult(PDFEntity pdf);

        void showLikeResult(ShareViewEntity entity);

        void showCollectResult(ShareViewEntity entity);

        void showAreltReuslt();

        void showLikeStateResult(LikeEntity entity);

        /**
         * Receives the collect state as a raw integer.
         */
        void showCollectStateResult(int state);

        void showNoData();
    }
}
