/*
 * Callbacks the comment screen implements for ArchivesCommentPresenter.
 */
package com.jalveza.sh.acs.mvp.presenter.contract;

import com.jalveza.sh.acs.entity.CommentEntity;
import com.jalveza.sh.acs.mvp.presenter.BaseView;

import java.util.List;

public interface IArchivesCommentContract {
    interface IArchivesCommentView extends BaseView{
        /**
         * Receives a non-empty page with the server's total; the no-argument form signals a posted
         * comment.
         */
        void showResult(int total, List<CommentEntity> archives);
        void showResult();
        void showNoData();
    }
}
