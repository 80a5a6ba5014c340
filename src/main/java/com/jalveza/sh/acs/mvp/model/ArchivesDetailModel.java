/*
 * Sends the archive detail screen's requests: loading one archive, reading collect and like state,
 * and posting a like, a collect or a view record. Each method asks ServiceFactory for an
 * ACSService, calls one endpoint, composes a response transformer and subscribes the caller's
 * ErrorHandlerSubscriber. The only shared value is TYPE, which getLikeState and addLike both send,
 * so a like written here is read back under the same type.
 */
package com.jalveza.sh.acs.mvp.model;

import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.common.http.rx.subscriber.ErrorHandlerSubscriber;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.retrofit.ACSService;
import com.jalveza.sh.acs.retrofit.ServiceFactory;

/**
 * 档案馆-详情
 */
public class ArchivesDetailModel {

    /**
     * Read by both getLikeState and addLike, so changing it changes the like query and the posted
     * like together.
     */
    public static final int TYPE = 3;

    //获取档案详情
    public void getArchivesDetail(int id, ErrorHandlerSubscriber<ArchivesEntity> errorHandlerSubscriber) {

        // compatResult is used where the subscriber expects a single typed payload, here one
        // ArchivesEntity.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class).getArchivesDetail(id)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }

    //判断是否已收藏
    public void isCollect(int userid, int dataid, ErrorHandlerSubscriber<Integer> errorHandlerSubscriber) {
        // Both ids are forwarded unchanged, and the reply is unwrapped into the Integer the
        // subscriber is typed for.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class).isCollect(userid, dataid)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }

    //获取点赞状态
    public void getLikeState(int userId, int dataId, int type, ErrorHandlerSubscriber<LikeEntity> errorHandlerSubscriber) {
        // Queried under TYPE so the result matches the type field that addLike posts.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .getLikeState(userId, dataId, TYPE)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }

    //增加点赞数量
    public void addLike(ParamPost paramPost, ErrorHandlerSubscriber<ShareViewEntity> errorHandlerSubscriber) {
        // Writes TYPE into the caller's ParamPost before getPostParams is read, so the posted body
        // carries the type.
        paramPost.put("type", TYPE);
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .addLike(paramPost.getPostParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }

    //收藏
    public void addCollect(ParamPost paramPost, ErrorHandlerSubscriber<ShareViewEntity> errorHandlerSubscriber) {
        // The caller's fields are posted as they are; unlike addLike, no type entry is added here.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .addCollect(paramPost.getPostParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(errorHandlerSubscriber);
    }

    //记录浏览量
    public void addArelt(ParamPost paramPost, ErrorHandlerSubscriber errorHandlerSubscriber) {
        // The view record has no typed result, so compatResultObject feeds the raw subscriber.
        ServiceFactory.createService("http://203.0.113.10:8090/net-sports-rpc/api/rest/", ACSService.class)
                .addArelt(paramPost.getPostParams())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(errorHandlerSubscriber);
    }
}
