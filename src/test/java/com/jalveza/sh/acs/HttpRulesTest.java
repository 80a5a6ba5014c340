/*
 * Tests the HTTP layer with no server: envelopes are parsed with Gson and fed to the code under
 * test through Observable.just or direct calls. The checks cover BaseResponse.isSuccess,
 * RxHttpResponseCompat's compatResult, compatResultTotal and compatResultObject, RxErrorHandler's
 * codes and texts, ParamPost's request body and the media URLs of the entities. Before each test
 * the Android main-thread scheduler is swapped for trampoline, and after each test the plugins are
 * reset. TestObservers are awaited before assertions, so a terminal event is always in before it
 * is checked.
 */
package com.jalveza.sh.acs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jalveza.sh.acs.common.http.ParamPost;
import com.jalveza.sh.acs.common.http.exception.ApiException;
import com.jalveza.sh.acs.common.http.exception.BaseException;
import com.jalveza.sh.acs.common.http.rx.RxErrorHandler;
import com.jalveza.sh.acs.common.http.rx.RxHttpResponseCompat;
import com.jalveza.sh.acs.entity.ADEntity;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.entity.base.BaseResponse;
import com.jalveza.sh.acs.entity.base.ObjectResponse;
import com.jalveza.sh.acs.entity.base.TotalEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the requests rest on: the envelope's success test, the three transformers, the error
 * codes and messages, the JSON body and the entities' media URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaces the scheduler handed out for the Android main thread with trampoline, which runs
     * work on the calling thread, so any main-thread step in the transformers completes without a
     * looper.
     */
    @Before
    public void mainThreadIsTrampoline() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler s) {
                return Schedulers.trampoline();
            }
        });
    }

    @After
    public void resetPlugins() {
        // Resetting keeps the swapped scheduler from carrying over into other test classes.
        RxAndroidPlugins.reset();
    }

    /**
     * Parses an envelope as ObjectResponse parameterized with dataType, so Gson fills data with
     * that type: listOfInt makes data a List<Integer>, where an unparameterized read would turn
     * the numbers into Doubles.
     */
    private static <T> ObjectResponse<T> response(String json, Type dataType) {
        return new Gson().fromJson(json, TypeToken.getParameterized(ObjectResponse.class, dataType).getType());
    }

    /**
     * Blocks until the observer has a terminal event and hands it back, so assertions can be
     * chained on the result.
     */
    private static <T> TestObserver<T> await(TestObserver<T> o) throws InterruptedException {
        o.await();
        return o;
    }

    /** BaseResponse.isSuccess: code 200 or success true each suffice; neither fails. */
    @Test
    public void isSuccessTakesEitherCode200OrSuccessFlag() {
        // Code 200 with success false and code 0 with success true both count as success; 404 with
        // false, and an empty object, do not.
        assertTrue(new Gson().fromJson("{\"code\":200,\"success\":false}", BaseResponse.class).isSuccess());
        assertTrue(new Gson().fromJson("{\"code\":0,\"success\":true}", BaseResponse.class).isSuccess());
        assertFalse(new Gson().fromJson("{\"code\":404,\"success\":false,\"message\":\"x\"}", BaseResponse.class).isSuccess());
        assertFalse(new Gson().fromJson("{}", BaseResponse.class).isSuccess());
    }

    /** compatResult: success emits data, success without data completes empty, refusal is an ApiException. */
    @Test
    public void compatResultUnwrapsDataOrFailsWithApiException() throws Exception {
        // A success with data emits the data once and completes.
        ObjectResponse<String> ok = response("{\"code\":200,\"success\":true,\"data\":\"hello\"}", String.class);
        await(Observable.just(ok).compose(RxHttpResponseCompat.<String>compatResult()).test())
                .assertValues("hello").assertComplete();

        // A success without data completes with no value, since RxJava 2 allows no null items.
        ObjectResponse<String> empty = response("{\"code\":200,\"success\":true}", String.class);
        await(Observable.just(empty).compose(RxHttpResponseCompat.<String>compatResult()).test())
                .assertNoValues().assertComplete();

        // A refused envelope carries its code and message into the ApiException.
        ObjectResponse<String> refused = response("{\"code\":401,\"success\":false,\"message\":\"Wrong password\"}", String.class);
        TestObserver<String> o = await(Observable.just(refused).compose(RxHttpResponseCompat.<String>compatResult()).test());
        o.assertNoValues().assertError(ApiException.class);
        ApiException e = (ApiException) o.errors().get(0);
        assertEquals(401, e.getCode());
        assertEquals("Wrong password", e.getMessage());
    }

    /** compatResultTotal: success wraps total, data and message; refusal is an ApiException. */
    @Test
    public void compatResultTotalWrapsTotalDataAndMessage() throws Exception {
        Type listOfInt = TypeToken.getParameterized(List.class, Integer.class).getType();
        // Total, data and message are all copied from the envelope into one TotalEntity.
        ObjectResponse<List<Integer>> ok = response(
                "{\"code\":200,\"success\":true,\"total\":25,\"message\":\"OK\",\"data\":[1,2]}", listOfInt);
        TestObserver<TotalEntity<List<Integer>>> o = await(Observable.just(ok)
                .compose(RxHttpResponseCompat.<List<Integer>>compatResultTotal()).test());
        o.assertValueCount(1).assertComplete();
        TotalEntity<List<Integer>> t = o.values().get(0);
        assertEquals(25, t.total);
        assertEquals(Arrays.asList(1, 2), t.data);
        assertEquals("OK", t.message);

        ObjectResponse<List<Integer>> refused = response(
                "{\"code\":400,\"success\":false,\"message\":\"Please enter a keyword\"}", listOfInt);
        TestObserver<TotalEntity<List<Integer>>> r = await(Observable.just(refused)
                .compose(RxHttpResponseCompat.<List<Integer>>compatResultTotal()).test());
        ApiException e = (ApiException) r.assertNoValues().errors().get(0);
        assertEquals(400, e.getCode());
        assertEquals("Please enter a keyword", e.getMessage());
    }

    /** compatResultObject: success emits 1 whatever the data; refusal is an ApiException. */
    @SuppressWarnings("unchecked")
    @Test
    public void compatResultObjectEmitsOneOrFailsWithApiException() throws Exception {
        // compatResultObject is used raw, hence the unchecked suppression and the explicit
        // TestObserver<Object>; a success without data still emits 1.
        ObjectResponse ok = response("{\"code\":200,\"success\":true}", Object.class);
        TestObserver<Object> o = new TestObserver<>();
        Observable.just(ok).compose(RxHttpResponseCompat.compatResultObject()).subscribe(o);
        await(o).assertValues(1).assertComplete();

        ObjectResponse refused = response("{\"code\":404,\"success\":false,\"message\":\"Unknown user 9\"}", Object.class);
        TestObserver<Object> r = new TestObserver<>();
        Observable.just(refused).compose(RxHttpResponseCompat.compatResultObject()).subscribe(r);
        ApiException e = (ApiException) await(r).assertNoValues().errors().get(0);
        assertEquals(404, e.getCode());
        assertEquals("Unknown user 9", e.getMessage());
    }

    /** RxErrorHandler: each kind of failure gets its code and the matching text. */
    @Test
    public void errorHandlerMapsFailuresToCodesAndTexts() {
        RxErrorHandler handler = new RxErrorHandler(context);
        // An ApiException keeps its own code and message rather than a resource text.
        BaseException api = handler.handlerError(new ApiException(401, "Wrong password"));
        assertEquals(401, api.getCode());
        assertEquals("Wrong password", api.getMessage());

        // Other failures get fixed codes: SocketException 1, SocketTimeoutException 2,
        // JsonParseException 3, any other 4, and an HTTP error its status, here 404, each with its
        // own string resource.
        assertError(handler.handlerError(new SocketException()), 1, R.string.error_socket);
        assertError(handler.handlerError(new SocketTimeoutException()), 2, R.string.error_socket_timeout);
        assertError(handler.handlerError(new JsonParseException("bad")), 3, R.string.error_jsonparse);
        assertError(handler.handlerError(new HttpException(Response.error(404, ResponseBody.create(null, "")))),
                404, R.string.error_http_404);
        assertError(handler.handlerError(new IllegalStateException()), 4, R.string.error_unknow);
    }

    /**
     * Checks a mapped failure's code and that its message equals the given string resource.
     */
    private void assertError(BaseException e, int code, int text) {
        assertEquals(code, e.getCode());
        assertEquals(context.getString(text), e.getMessage());
    }

    /** ParamPost: the body is JSON of the values put, typed as application/json. */
    @Test
    public void paramPostSendsJsonBody() throws Exception {
        // userId is put twice and only the later value, 8, appears in the body.
        RequestBody body = ParamPost.build().put("userId", 7).put("content", "Nice frames").put("userId", 8)
                .getPostParams();
        assertEquals("application/json; charset=utf-8", body.contentType().toString());
        // Writing into an okio Buffer yields the exact bytes that would be sent.
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("{\"content\":\"Nice frames\",\"userId\":8}", buffer.readUtf8());
    }

    /** Entities: relative media paths get the media host (ADs also "!300"); absolute URLs stay. */
    @Test
    public void entitiesPrefixRelativeMediaPathsOnly() {
        Gson gson = new Gson();
        String abs = "http://127.0.0.1:1/files/a1.png";

        // A path starting with "/" gets the media host in front, and for ADs "!300" after it.
        ADEntity ad = gson.fromJson("{\"img_url\":\"/ad.png\"}", ADEntity.class);
        assertEquals("http://media.example/ad.png!300", ad.getImg_url());
        // An absolute URL comes back unchanged.
        assertEquals(abs, gson.fromJson("{\"img_url\":\"" + abs + "\"}", ADEntity.class).getImg_url());

        ArchivesEntity a = gson.fromJson("{\"maxPhoto\":\"/m.png\",\"designFace\":\"/f.png\",\"pdfurl\":\"/b.pdf\"}",
                ArchivesEntity.class);
        assertEquals("http://media.example/m.png", a.getMaxPhoto());
        assertEquals("http://media.example/f.png", a.getDesignFace());
        assertEquals("http://media.example/b.pdf", a.getPdfurl());
        // Absolute photo URLs stay as they are, and an empty pdfurl stays empty rather than
        // becoming the bare host.
        ArchivesEntity b = gson.fromJson("{\"maxPhoto\":\"" + abs + "\",\"designFace\":\"" + abs + "\",\"pdfurl\":\"\"}",
                ArchivesEntity.class);
        assertEquals(abs, b.getMaxPhoto());
        assertEquals(abs, b.getDesignFace());
        assertEquals("", b.getPdfurl());

        // Banner photos follow the same rule: host for a relative path, none for an absolute URL.
        assertEquals("http://media.example/b1.png",
                gson.fromJson("{\"photoAddress\":\"/b1.png\"}", BannerEntity.class).getPhotoAddress());
        assertEquals(abs, gson.fromJson("{\"photoAddress\":\"" + abs + "\"}", BannerEntity.class).getPhotoAddress());

        // pdf_all_img is split at "|" and each part is handled on its own, so the relative entry
        // gets the host and the absolute one stays.
        PDFEntity p = gson.fromJson("{\"pdf_first_img\":\"/p1.png\",\"pdf_url\":\"" + abs + "\",\"pdf_all_img\":\"/p1.png|"
                + abs + "\"}", PDFEntity.class);
        assertEquals("http://media.example/p1.png", p.getPdf_first_img());
        assertEquals(abs, p.getPdf_url());
        assertEquals(Arrays.asList("http://media.example/p1.png", abs), p.getPdf_all_img());

        // User faces get the host only for relative paths; an empty value stays empty.
        assertEquals("http://media.example/face1.png",
                gson.fromJson("{\"userFaces\":\"/face1.png\"}", UserEntity.class).getUserFaces());
        assertEquals(abs, gson.fromJson("{\"userFaces\":\"" + abs + "\"}", UserEntity.class).getUserFaces());
        assertEquals("", gson.fromJson("{\"userFaces\":\"\"}", UserEntity.class).getUserFaces());
    }
}
