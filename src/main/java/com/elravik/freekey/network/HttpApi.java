/*
 * Retrofit interface for the app's backend, where each method maps to one endpoint and returns an
 * RxJava Observable of ResponseBase wrapping that endpoint's bean. GET calls take fixed query
 * parameters or a free QueryMap. POST calls take a RequestBody that the caller builds, so the
 * caller chooses its content type and encoding. Paths begin with a slash, so Retrofit resolves
 * them from the host of the base URL and drops any path the base URL carries. With the RxJava
 * adapter, no request is sent until something subscribes, and each new subscription sends the
 * request again.
 */
package com.elravik.freekey.network;

import com.elravik.freekey.bean.IpRiskBean;
import com.elravik.freekey.bean.ResponseBase;
import com.elravik.freekey.bean.WQMActivateBean;
import com.elravik.freekey.bean.WQMCommonConfigBean;
import com.elravik.freekey.bean.WQMHelpQuestionBean;
import com.elravik.freekey.bean.WQMInstalBean;
import com.elravik.freekey.bean.WQMOpenMemberBean;
import com.elravik.freekey.bean.WQMPhoneLocationBean;
import com.elravik.freekey.bean.WQMStartRet;
import com.elravik.freekey.bean.WQMWhiteListBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 请求接口定义类
 */
public interface HttpApi {


    /**
     * 配置初始化
     */
    @GET("/dj-tools-api/app/config")
    Observable<ResponseBase<WQMStartRet>> getConfigInit(@Query("pkgName") String pkgName,@Query("version") String version,@Query("channel") String channel);


    /**
     * 安装上报
     */
    @POST("/dj-tools-api/app/v2/install")
    Observable<ResponseBase<WQMStartRet>> setInstallHttp(@Body RequestBody requestBody);

    /**
     * Posts a caller-built body and expects a WQMOpenMemberBean as the payload, the same bean that
     * afterSalesForm returns.
     */
    @POST("/dj-tools-api/app/v2/deviceInfoExtend")
    Observable<ResponseBase<WQMOpenMemberBean>> deviceInfoExtend(@Body RequestBody requestBody);


    /**
     * Posts a caller-built body and expects a WQMInstalBean as the payload. reportingBehavior and
     * reportGeo share that response type.
     */
    @POST("/dj-tools-api/ficteur/equiet")
    Observable<ResponseBase<WQMInstalBean>> buryingPointLog(@Body RequestBody requestBody);


    /**
     * Same request shape and response type as buryingPointLog, but sent to the v2 report path.
     */
    @POST("/dj-tools-api/app/v2/report")
    Observable<ResponseBase<WQMInstalBean>> reportingBehavior(@Body RequestBody requestBody);

    /**
     * 激活 上报
     */
    @POST("/dj-tools-api/app/activate")
    Observable<ResponseBase<WQMActivateBean>> setActivate(@Body RequestBody requestBody);

    /**
     * Posts a caller-built body under v2 and reuses WQMActivateBean as the response type, like
     * setActivate and setAppSetUp.
     */
    @POST("/dj-tools-api/app/v2/actionLog")
    Observable<ResponseBase<WQMActivateBean>> setActionLog(@Body RequestBody requestBody);

    /**
     * Posts a caller-built body without the v2 prefix and expects WQMActivateBean back.
     */
    @POST("/dj-tools-api/app/set/up")
    Observable<ResponseBase<WQMActivateBean>> setAppSetUp(@Body RequestBody requestBody);

    /**
     * 获取手机号位置信息
     */
    @GET("/dj-tools-api/app/phone/location")
    Observable<ResponseBase<WQMPhoneLocationBean>> getPhoneLocation(@QueryMap Map<String,String> map);

    /**
     * 获取常用配置信息
     */
    @GET("/dj-tools-api/vip/commonConfig")
    Observable<ResponseBase<ArrayList<WQMCommonConfigBean>>> getCommonConfig(@QueryMap Map<String,String> map);

    /**
     * 获取Ip的位置信息
     */
    @GET("/dj-tools-api/app/ip/location")
    Observable<ResponseBase<WQMPhoneLocationBean>> getIpLocation(@QueryMap Map<String,String> map);


    /**
     * 域名whois查询
     */
    @GET("/dj-tools-api/app/whoisQuery")
    Observable<ResponseBase<WQMPhoneLocationBean>> getWhoisQuery(@QueryMap Map<String,String> map);

    /**
     * 异常行为上报IP
     */
    @GET("/dj-tools-api/app/unusual/action/ip")
    Observable<ResponseBase<WQMActivateBean>> setUnsualIp(@QueryMap Map<String,String> map);

    /**
     * IP风险识别
     */
    @GET("/dj-tools-api/app/v2/ipRisk")
    Observable<ResponseBase<IpRiskBean>> ipRisk();

    /**
     * 帮助中心列表
     */
    @GET("/dj-tools-api/vip/issuesList")
    Observable<ResponseBase<ArrayList<WQMHelpQuestionBean>>> issuesList(@QueryMap Map<String,String> map);


    /**
     * 意见反馈
     */
    @POST("/dj-tools-api/vip/afterSalesForm")
    Observable<ResponseBase<WQMOpenMemberBean>> afterSalesForm(@Body RequestBody requestBody);

    /**
     * Posts a caller-built body under v2 and is the only endpoint here that returns
     * WQMWhiteListBean.
     */
    @POST("/dj-tools-api/app/v2/addWhiteList")
    Observable<ResponseBase<WQMWhiteListBean>> setWhiteList(@Body RequestBody requestBody);

    /**
     * Posts a caller-built body under v2 and expects WQMInstalBean back, the same as the report
     * endpoints above.
     */
    @POST("/dj-tools-api/app/v2/reportGeo")
    Observable<ResponseBase<WQMInstalBean>> reportGeo(@Body RequestBody requestBody);

    /**
     * Unlike getConfigInit, which sends exactly three named query parameters, this v2 config call
     * sends whatever pairs are in the map. Retrofit rejects a null key or value in a QueryMap.
     */
    @GET("/dj-tools-api/app/v2/config")
    Observable<ResponseBase<WQMStartRet>> getAppConfig(@QueryMap Map<String,String> map);


}
