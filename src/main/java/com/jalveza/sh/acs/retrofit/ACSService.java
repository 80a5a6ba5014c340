package com.jalveza.sh.acs.retrofit;

import com.jalveza.sh.acs.entity.ADEntity;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.entity.CommentEntity;
import com.jalveza.sh.acs.entity.LikeEntity;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.entity.SearchKeyEntity;
import com.jalveza.sh.acs.entity.ShareViewEntity;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.entity.base.ObjectResponse;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The REST API of the app's server. Paths are relative to the base URL the models pass to
 * ServiceFactory, which ends with "/net-sports-rpc/api/rest/".
 *
 * Reads are GET requests whose arguments go in the query string; writes are POST requests whose
 * body is the JSON object built by ParamPost. Every answer is an ObjectResponse envelope. Lists
 * are paged: page counts from 0 and holds pageSize rows, and the envelope's total is the number
 * of rows over all pages.
 *
 * Methods whose callers use RxHttpResponseCompat.compatResultObject() return
 * ObjectResponse<Object>: that transformer takes the raw ObjectResponse, a supertype of every
 * parameterisation, and ignores the data.
 */
public interface ACSService {

    /** Comments on one item (archive, PDF or product), newest first. */
    @GET("comment/list")
    Observable<ObjectResponse<List<CommentEntity>>> getCommentList(@Query("id") int id,
                                                                   @Query("page") int page,
                                                                   @Query("pageSize") int pageSize);

    /** Body: userId, reacArcId, content. */
    @POST("comment/add")
    Observable<ObjectResponse<Object>> addComment(@Body RequestBody body);

    @GET("archives/detail")
    Observable<ObjectResponse<ArchivesEntity>> getArchivesDetail(@Query("id") int id);

    /** Data is 1 when the user has collected the item, 0 otherwise. */
    @GET("collect/state")
    Observable<ObjectResponse<Integer>> isCollect(@Query("userId") int userId,
                                                  @Query("dataId") int dataId);

    @GET("like/state")
    Observable<ObjectResponse<LikeEntity>> getLikeState(@Query("userId") int userId,
                                                        @Query("dataId") int dataId,
                                                        @Query("type") int type);

    /** Body: userId, key, type. Likes the item, or takes the like back when it exists. */
    @POST("like/add")
    Observable<ObjectResponse<ShareViewEntity>> addLike(@Body RequestBody body);

    /** Body: userId, reacArcId. Collects the item, or removes it when already collected. */
    @POST("collect/add")
    Observable<ObjectResponse<ShareViewEntity>> addCollect(@Body RequestBody body);

    /** Body: userId, keyValue, type. Reports an item. */
    @POST("alert/add")
    Observable<ObjectResponse<Object>> addArelt(@Body RequestBody body);

    @GET("archives/list")
    Observable<ObjectResponse<List<ArchivesEntity>>> getArchivesList(@Query("cid") int cid,
                                                                     @Query("page") int page,
                                                                     @Query("pageSize") int pageSize);

    /** Banners of one list. */
    @GET("banner/list")
    Observable<ObjectResponse<List<BannerEntity>>> getAdvList(@Query("pos") int pos);

    /** Body: userId, content. */
    @POST("feedback/add")
    Observable<ObjectResponse<Object>> addFeedBack(@Body RequestBody body);

    /** The items a user collected, shaped as archives. */
    @GET("collect/list")
    Observable<ObjectResponse<List<ArchivesEntity>>> getCollectionList(@Query("userId") int userId,
                                                                       @Query("page") int page,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("type") int type);

    /** Body: phone, sendType. */
    @POST("sms/code")
    Observable<ObjectResponse<Object>> getSmsCode(@Body RequestBody body);

    @GET("email/code")
    Observable<ObjectResponse<Object>> sendEmail(@Query("email") String email);

    /** Body: email, password (lower-case MD5 hex). */
    @POST("user/login")
    Observable<ObjectResponse<UserEntity>> loginUser(@Body RequestBody body);

    /** The full-screen ad of one main tab (1 to 6); no data when the tab has none. */
    @GET("ad/detail")
    Observable<ObjectResponse<ADEntity>> getADData(@Query("pos") int pos);

    @GET("pdf/detail")
    Observable<ObjectResponse<PDFEntity>> getPDFDetail(@Query("id") int id,
                                                       @Query("isPdf") int isPdf);

    @GET("pdf/list")
    Observable<ObjectResponse<List<PDFEntity>>> getPdfList(@Query("cid") int cid,
                                                           @Query("page") int page,
                                                           @Query("pageSize") int pageSize);

    @GET("product/list")
    Observable<ObjectResponse<List<ProductEntity>>> getProductList(@Query("page") int page,
                                                                   @Query("pageSize") int pageSize);

    /** Body: email, password (lower-case MD5 hex). */
    @POST("user/register")
    Observable<ObjectResponse<UserEntity>> regUser(@Body RequestBody body);

    @GET("search/keys")
    Observable<ObjectResponse<List<SearchKeyEntity>>> getSearchKeyList();

    /** Archives whose title or profiles contain the keywords. */
    @GET("search/list")
    Observable<ObjectResponse<List<ArchivesEntity>>> getSearchResult(@Query("keywords") String keywords,
                                                                     @Query("page") int page,
                                                                     @Query("pageSize") int pageSize);

    /** Body: uniqueid, type, nickname, headurl. */
    @POST("user/snsLogin")
    Observable<ObjectResponse<UserEntity>> snsLogin(@Body RequestBody body);

    /** Body: phone (a phone number or an e-mail address), code, updatePassword. */
    @POST("user/updatePwd")
    Observable<ObjectResponse<Object>> updatePwd(@Body RequestBody body);

    /** Body: userId, userFaces. */
    @POST("user/updateFaces")
    Observable<ObjectResponse<Object>> updateUserFaces(@Body RequestBody body);

    /** Body: userId, userNicename. */
    @POST("user/updateName")
    Observable<ObjectResponse<Object>> updateUserName(@Body RequestBody body);

    /** Body: userId, userSex. */
    @POST("user/updateSex")
    Observable<ObjectResponse<Object>> updateUserSex(@Body RequestBody body);
}
