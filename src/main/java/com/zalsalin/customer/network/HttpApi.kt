/*
 * Retrofit declarations for the feedback list, feedback submission as a multipart form and the
 * common config. The paths start with a slash, so they resolve from the base URL's host root
 * whatever path the base URL has.
 */
package com.zalsalin.customer.network

import com.zalsalin.customer.bean.CustomerResult
import com.zalsalin.customer.bean.ResponseBase
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** Feedback calls of the customer-service screens. */
interface HttpApi {
    /** The records come typed, so the list screen's adapter can read each as a [CustomerResult]. */
    @GET("/dj-tools-api/vip/problemFeedbackList")
    fun problemFeedbackList(@QueryMap map: Map<String, String>): Observable<com.elravik.freekey.bean.ResponseBase<List<CustomerResult>>>

    /**
     * The reply is read as the envelope over Any, with no typed data field.
     */
    @POST("/dj-tools-api/vip/problemFeedback")
    fun problemFeedback(@Body body: MultipartBody): Observable<ResponseBase>

    @GET("/dj-tools-api/vip/commonConfig")
    fun getCommonConfig(@QueryMap map: Map<String, String>): Observable<ResponseBase>
}
