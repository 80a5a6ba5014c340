/*
 * Fetches a paged comment list and posts a new comment through the ACSService REST interface,
 * handing each result to the caller's ErrorHandlerSubscriber. The class holds no fields, so the
 * two methods can be called in any order and from any instance.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.entity.CommentEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

import java.util.List;

/**
 * 入档评论
 */
public class ArchivesCommentModel {

    public ArchivesCommentModel() {
    }

    /**
     * 获取评论列表
     */
    public void getCommentList(int id, int page, int pageSize, ErrorHandlerSubscriber<TotalEntity<List<CommentEntity>>> errorHandlerSubscriber) {
        // The page and pageSize values go to the server unchanged, and compatResultTotal is used
        // so the subscriber receives a TotalEntity wrapping the comment list.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getCommentList(id, page, pageSize)
                .compose(RxHttpResponseCompat.compatResultTotal())
                .subscribe(errorHandlerSubscriber);
    }


    public void addComment(ParamPost paramPost, ErrorHandlerSubscriber errorHandlerSubscriber) {
        // The comment body is whatever the caller put into paramPost beforehand;
        // compatResultObject is used because this subscriber is raw and not typed to a payload.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .addComment(paramPost.getPostParams())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(errorHandlerSubscriber);
    }
}
