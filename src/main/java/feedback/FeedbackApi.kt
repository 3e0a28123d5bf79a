/*
 * Wraps three feedback endpoints: fetching the feedback list, submitting a feedback entry with an
 * attached file, and fetching common configuration. Each call builds its request and hands the
 * observable to RetrySubscriber.subscribeWithRetry. Its observer routes each emission from onNext
 * into onResponse, which calls the listener. The list and config requests pass only the response
 * data, and only on code 200, while the submit request passes the whole response.
 */
package feedback

import android.util.Log
import app.config.AppEnv
import app.network.ApiClient
import app.network.BaseObserver
import app.network.RetrySubscriber
import com.google.gson.Gson
import com.zalsalin.customer.bean.ResponseBase
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object FeedbackApi {
    /**
     * For the list and config requests, a response whose code is not 200 calls neither method.
     */
    interface Callback {
        fun onSuccess(data: Any)
        fun onError()
    }

    fun getFeedbackList(mListener: Callback) {
        val params = HashMap<String, String>()
        params["appId"] = AppEnv.appId()
        params["djId"] = AppEnv.djId()
        // The !! throws a NullPointerException here, before any subscription, if the client has no
        // api instance.
        RetrySubscriber.subscribeWithRetry(
            ApiClient.getInstance().api?.problemFeedbackList(params)!!,
            object : BaseObserver() {
                override fun onResponse(t: ResponseBase) {
                    super.onResponse(t)
                    val gson = Gson()
                    // Uses Log.e directly, so this line logs even when Logger.enabled is false.
                    Log.e("devdev", "列表返回：" + gson.toJson(t))
                    if (t.code == 200) {
                        mListener.onSuccess(t.data)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mListener.onError()
                    Log.e("devdev", "error列表返回：" + e.message)
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }

                // Each emission must be a ResponseBase; any other type makes this cast throw a
                // ClassCastException.
                override fun onNext(t: Any) {
                    onResponse(t as ResponseBase)
                }
            }
        )
    }

    fun submitFeedback(
        contact: String,
        content: String,
        type: String,
        email: String,
        file: File,
        mListener: Callback
    ) {
        val appId = AppEnv.appId()
        val djId = AppEnv.djId()
        // The file is always labelled image/jpeg, whatever its actual format.
        val reqFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())

        // issuesId carries the type argument, while appId and djId come from AppEnv as in the list
        // request.
        val requestFile = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("appId", appId)
            .addFormDataPart("djId", djId)
            .addFormDataPart("issuesId", type)
            .addFormDataPart("content", content)
            .addFormDataPart("file", file.name, reqFile)
        // An empty contact or email is left out of the form entirely rather than sent as an empty
        // field.
        if (contact.isNotEmpty()) {
            requestFile.addFormDataPart("contact", contact)
        }
        if (email.isNotEmpty()) {
            requestFile.addFormDataPart("email", email)
        }
        val body = requestFile.build()

        RetrySubscriber.subscribeWithRetry(
            ApiClient.getInstance().api!!.problemFeedback(body),
            object : BaseObserver() {
                override fun onResponse(t: ResponseBase) {
                    super.onResponse(t)
                    Logger.error("ttttdev", "上传返回：" + Gson().toJson(t))
                    // Unlike the other two requests, this passes the whole ResponseBase without
                    // checking its code, so a non-200 response still reaches onSuccess.
                    mListener.onSuccess(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Goes through Logger, so setting Logger.enabled to false silences this
                    // message.
                    Logger.error("ttttdev", "error上传返回：" + e.message)
                    mListener.onError()
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {
                }

                override fun onNext(t: Any) {
                    onResponse(t as ResponseBase)
                }
            }
        )
    }

    fun getCommonConfig(mListener: Callback) {
        // The map stays empty, so the config request sends no parameters.
        val params = HashMap<String, String>()
        RetrySubscriber.subscribeWithRetry(
            ApiClient.getInstance().api?.getCommonConfig(params)!!,
            object : BaseObserver() {
                override fun onResponse(t: ResponseBase) {
                    super.onResponse(t)
                    if (t.code == 200) {
                        mListener.onSuccess(t.data)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mListener.onError()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }

                override fun onNext(t: Any) {
                    onResponse(t as ResponseBase)
                }
            }
        )
    }
}
