/*
 * Lets each call proceed through OkHttp, then logs the request's path together with the reply
 * code.
 */
package app.network

import feedback.Logger
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request with its reply code. */
class CommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Logging comes after proceed, so a call that throws is never logged.
        val response = chain.proceed(chain.request())
        Logger.info("CommonInterceptor", chain.request().url.encodedPath + " -> " + response.code)
        return response
    }
}
