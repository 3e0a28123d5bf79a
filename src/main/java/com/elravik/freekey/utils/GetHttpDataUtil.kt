/*
 * Sends the app's server requests through Retrofit on one shared OkHttpClient, subscribing on the
 * io scheduler and delivering to observers on the main thread. Each public call builds a fresh
 * HttpApi and adds the package name, version name and ANDROID_ID from deviceQuery, as query
 * parameters or merged into a JSON body. It leaves the reply handling to an observer object.
 * fetchConfig and refreshState also fetch the outward IP directly through OkHttp, each with its
 * own callback.
 */
package com.elravik.freekey.utils

import com.elravik.freekey.AppConfig
import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.network.HttpApi
import com.elravik.freekey.network.XtmObserver
import com.google.gson.Gson
import config.AppEnv
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Server calls of the app: each builds its [HttpApi] request and hands the reply to its observer.
 */
object GetHttpDataUtil {
    interface ResultCallback {
        fun onSuccess(data: Any?)
        fun onFailure()
    }

    /**
     * One client serves Retrofit and the raw IP request, so both share its connection pool.
     */
    private val client by lazy { OkHttpClient() }

    /** Built per call, so the base URL follows the current setting ([AppEnv.apiUrl]). */
    private fun api(): HttpApi = Retrofit.Builder()
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(AppEnv.apiUrl)
        .build()
        .create(HttpApi::class.java)

    private fun <T> Observable<ResponseBase<T>>.send(observer: XtmObserver<T>) {
        // The network work runs on io, and the observer's callbacks run on the main thread.
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    private fun deviceQuery(): HashMap<String, String> {
        // A null versionName is sent as "".
        val context = AppEnv.context
        return hashMapOf(
            "pkgName" to context.packageName,
            "version" to (context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""),
            "androidId" to AppPrefs.getAndroidId()
        )
    }

    /**
     * Map plus pairs means a pair whose key is already in deviceQuery replaces it.
     * jsonBody("event" to "x") gives a JSON object with pkgName, version, androidId and event.
     */
    private fun jsonBody(vararg pairs: Pair<String, String>): RequestBody =
        Gson().toJson(deviceQuery() + pairs).toRequestBody("application/json; charset=utf-8".toMediaType())

    /** Start config, applied by [StartRetObserver]; then the outward IP, which leads to the IP-risk query. */
    fun fetchConfig() {
        // Both requests start at once and may finish in either order.
        api().getAppConfig(deviceQuery()).send(StartRetObserver())
        client.newCall(Request.Builder().url(AppEnv.ipUrl).build()).enqueue(OutNetIpStoreCallback())
    }

    /** Config by package, version and the current channel ([AppConfig.userId]), applied by [StartObserver] (posts ActiveEvent). */
    fun fetchVoiceConfig() {
        val query = deviceQuery()
        // Reads the values back by key so package and version go as separate parameters, next to
        // the channel.
        api().getConfigInit(query["pkgName"], query["version"], AppConfig.userId).send(StartObserver(1))
    }

    /** Re-reads the config (white-list state included) and the outward IP. */
    fun refreshState() {
        api().getAppConfig(deviceQuery()).send(StartRetObserver())
        // Same as fetchConfig, except that the IP reply goes to OutNetIpCallback instead of
        // OutNetIpStoreCallback.
        client.newCall(Request.Builder().url(AppEnv.ipUrl).build()).enqueue(OutNetIpCallback())
    }

    /** Toggles this device on the server's white list; [WhiteListObserver] toasts and stores the result. */
    fun verifyPassword(password: String) {
        api().setWhiteList(jsonBody("password" to password)).send(WhiteListObserver())
    }

    fun reportAgreementRead(state: String) {
        api().reportingBehavior(jsonBody("agreementRead" to state)).send(InstallDataObserver())
    }

    fun reportEvent(event: String) {
        api().setActionLog(jsonBody("event" to event)).send(ActivateLogObserver())
    }

    /** The server judges the address the request comes from; [ip] and [type] are only logged. */
    fun queryIpRisk(ip: String, type: Int) {
        feedback.Logger.info("ipRisk", "ip=$ip type=$type")
        api().ipRisk().send(IpRiskObserver())
    }
}
