/*
 * Builds one shared OkHttp and Retrofit client and exposes the HttpApi created from it through a
 * lazily created singleton. Every request first passes an interceptor that adds timestamp,
 * user-agent and key headers and then a signature header, before CommonInterceptor runs. The
 * signature comes from buildSignature, which reads those header values back from the built
 * request, so the headers must be in place before it is called. Retrofit uses Gson conversion and
 * RxJava2 call adapters against AppEnv.apiUrl.
 */
package app.network

import android.text.TextUtils
import com.zalsalin.customer.network.HttpApi
import config.AppEnv
import feedback.AgentUtil
import feedback.Md5Util
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException
import java.net.Proxy
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit

class ApiClient {

    /**
     * NO_PROXY makes every request bypass any system proxy setting.
     */
    private val httpBuilder = OkHttpClient.Builder()
        .proxy(Proxy.NO_PROXY)
    private val retrofit: Retrofit?
    val api: HttpApi?

    init {
        // AppEnv.context must be set before the first getInstance call, or the non-null assertion
        // throws while the singleton is being built.
        val cacheDir = File(AppEnv.context!!.externalCacheDir, AppEnv.context.packageName)
        // 50 * 1024 * 1024 = 52,428,800 bytes as the response cache limit.
        httpBuilder.cache(Cache(cacheDir, 50 * 1024 * 1024L))

        httpBuilder.addInterceptor(Interceptor { chain ->
            val oldRequest = chain.request()
            val newRequest = oldRequest.newBuilder()
            // Multipart bodies carry their own boundary content type, so the JSON default is added
            // only when the body is not multipart and no Content-Type header is already set.
            if (oldRequest.body !is MultipartBody && oldRequest.header("Content-Type") == null) {
                newRequest.addHeader("Content-Type", "application/json; charset=utf-8")
            }
            newRequest.addHeader("X-Up-Timestamp", System.currentTimeMillis().toString())
            newRequest.addHeader("X-Up-UA", AppEnv.context.packageName + "/" + AgentUtil.getUserAgent(AppEnv.context))
            newRequest.method(oldRequest.method, oldRequest.body)

            // 获取token, 如果不存在的情况下，加入默认值
            if (TextUtils.isEmpty(AppEnv.token)) {
                newRequest.addHeader("X-Up-Key", "0")
            } else {
                newRequest.addHeader("X-Up-Key", AppEnv.token)
            }

            // The key, timestamp and UA headers are added above, so the built request already
            // holds them when buildSignature reads them into the signed string.
            newRequest.addHeader("X-Up-Signature", buildSignature(newRequest.build()))

            return@Interceptor chain.proceed(newRequest.build())
        })

        // OkHttp runs application interceptors in the order they are added, so CommonInterceptor
        // receives the already signed request.
        httpBuilder.addInterceptor(CommonInterceptor())
        httpBuilder.connectTimeout(30, TimeUnit.SECONDS)
        httpBuilder.readTimeout(30, TimeUnit.SECONDS)
        httpBuilder.writeTimeout(30, TimeUnit.SECONDS)
        httpBuilder.retryOnConnectionFailure(true)

        retrofit = Retrofit.Builder()
            .client(httpBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(AppEnv.apiUrl)
            .build()

        api = retrofit?.create(HttpApi::class.java)
    }

    /**
     * HTTP请求签名方法
     * 待签名的字符串
     * "METHOD\n"
     * "BODY-MD5\n"（仅非 multipart 的 POST 请求，大写）
     * "Content-Type\n"
     * "X-Up-Key:<key>\n"
     * "X-Up-Timestamp:<timestamp>\n"
     * "X-Up-UA:<package>/<user agent>\n"
     * "URL-Path"
     * 签名生成：对以上字符串作 MD5 得到签名
     */
    fun buildSignature(request: Request): String {
        // The string is joined with newlines and then hashed with Md5Util. For example, a GET to
        // /v1/x with no token gives "GET\napplication/json;
        // charset=utf-8\nX-Up-Key:0\nX-Up-Timestamp:<ms>\nX-Up-UA:<pkg>/<ua>\n/v1/x".
        val stringBuilder: StringBuilder = java.lang.StringBuilder()
        stringBuilder.append(request.method)
        stringBuilder.append("\n")
        if (request.method == "POST" && request.body != null) {
            val buffer: Buffer = Buffer()
            try {
                // If writeTo throws, the exception is only printed, and the hash covers whatever
                // part of the body reached the buffer.
                request.body!!.writeTo(buffer)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val contentType = request.body!!.contentType()
            if (contentType?.type == "multipart") {
                buffer.md5().hex().uppercase(Locale.getDefault())
            } else {
                // The charset comes from the body's content type, with UTF-8 used when the type is
                // missing or names no charset.
                val charset = contentType?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
                Md5Util.getMD5(buffer.readString(charset)).uppercase(Locale.getDefault())?.also {
                    stringBuilder.append(it)
                    stringBuilder.append("\n")
                }
            }
        }

        // When there is a body, its own content type is used; otherwise the Content-Type header is
        // used, or an empty string when that header is absent.
        val contentType: String = if (request.body != null) request.body?.contentType().toString() else request?.headers?.get("Content-Type") ?: ""
        stringBuilder.append(contentType)
        stringBuilder.append("\n")
        stringBuilder.append("X-Up-Key:" + request.headers["X-Up-Key"])
        stringBuilder.append("\n")
        stringBuilder.append("X-Up-Timestamp:" + request.headers["X-Up-Timestamp"])
        stringBuilder.append("\n")
        stringBuilder.append("X-Up-UA:" + request.headers["X-Up-UA"])
        stringBuilder.append("\n")
        // Only the encoded path is signed, so query parameters do not affect the signature.
        stringBuilder.append(request.url.encodedPath)
        return Md5Util.getMD5(stringBuilder.toString())
    }

    companion object {
        /**
         * The holder object is initialised on the first getInstance call, so exactly one ApiClient
         * is created, and only when it is first needed.
         */
        private object SingletonHolder {
            val instance = ApiClient()
        }

        fun getInstance() = SingletonHolder.instance
    }

}
