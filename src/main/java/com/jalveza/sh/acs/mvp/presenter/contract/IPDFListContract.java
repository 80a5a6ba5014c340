/*
 * Callbacks for a paged PDF list: one page with the server's total count, or a no-data notice.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

import java.util.List;

public interface IPDFListContract {
    interface IPDFListView extends BaseView{
        void showResult(int total, List<PDFEntity> archives);
        void showNoData();
    }
}
