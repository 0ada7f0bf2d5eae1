/*
 * Builds one shared OkHttpClient on first read of client and keeps it in a companion field for
 * later reads. create() adds an application interceptor that stamps every outgoing request with
 * fixed accept, platform, client and version headers, the stored language, currency and token, and
 * a prebuilt user agent. A logging interceptor at body level is added as a network interceptor
 * only when AppConfig.debug is true. Retry on connection failure and 15-second read and connect
 * timeouts are also set.
 */
package cn.welrefen.demo.network.client

import android.net.Uri
import android.os.Build
import cn.welrefen.demo.App
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.network.intercepter.HttpLogger
import cn.welrefen.demo.utils.preferences.AppPreferences
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Custom okhttp client
 */
class CustomOkHttpClient private constructor() {
    companion object {
        /**
         * Get custom instance
         */
        val client: OkHttpClient
            get() {
                // create() runs only while no client is cached, so later reads reuse the same
                // connection pool and interceptors.
                if (instance == null) {
                    create()
                }
                instance?.let {
                    return it
                }
                throw NullPointerException()
            }

        private var instance: OkHttpClient? = null

        /**
         * Create instance
         */
        private fun create() {
            // Log interceptor
            val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            // Built once per client, so the version and device values are fixed for its life; the
            // regex swaps each run of characters outside printable ASCII for its URI-encoded form,
            // because OkHttp rejects such header values, while a model like "Pixel 7" passes
            // unchanged.
            val userAgent = "OpenCart/${App.instance.versionName}(${Build.BRAND}-${Build.MODEL};Android${Build.VERSION.RELEASE})"
                .replace(Regex("[^ -~]+")) { Uri.encode(it.value) }

            // Custom request headers
            val userAgentInterceptor = object : Interceptor {
                // AppPreferences is read on every call, so a changed language, currency or token
                // reaches the next request without rebuilding the client.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val requestBuilder = request.newBuilder()
                    // accept
                    requestBuilder.addHeader("accept", "application/json")
                    // platform
                    requestBuilder.addHeader("platform", "app")
                    // client
                    requestBuilder.addHeader("client", "android")
                    // client version
                    requestBuilder.addHeader("version", "1.1.0")
                    // language
                    requestBuilder.addHeader("language", AppPreferences.getInstance().language)
                    // currency
                    requestBuilder.addHeader("currency", AppPreferences.getInstance().currency)
                    // token
                    requestBuilder.addHeader("access-token", AppPreferences.getInstance().token)
                    // user-agent
                    requestBuilder.removeHeader("User-Agent")
                    // addHeader appends, so the existing User-Agent is removed first to avoid
                    // sending two values.
                    requestBuilder.addHeader("User-Agent", userAgent)
                    val newRequest = requestBuilder.build()
                    return chain.proceed(newRequest)
                }
            }

            val builder = OkHttpClient.Builder()
            // Request headers and user-agent
            builder.addInterceptor(userAgentInterceptor)

            // Debug mode. Use the network interceptor
            // Network interceptor: if there is a redirection, the network interceptor may be invoked multiple times
            if (AppConfig.debug) {
                // As a network interceptor it logs the headers OkHttp adds itself and logs each
                // redirect hop.
                builder.addNetworkInterceptor(loggingInterceptor)
            }

            builder.retryOnConnectionFailure(true)
            // Write timeout is left at the builder default.
            builder.readTimeout(15, TimeUnit.SECONDS)
            builder.connectTimeout(15, TimeUnit.SECONDS)
            instance = builder.build()
        }
    }
}
