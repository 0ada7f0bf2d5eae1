/*
 * Keeps one Retrofit bound to AppConfig.baseUrl and the shared OkHttp client, with RxJava2 call
 * adapters and Gson conversion, and exposes a ServerApi built from it once.
 */
package cn.welrefen.demo.network.client

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.network.config.ServerApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client
 */
object RetrofitClient {

    private var retrofit: Retrofit? = null

    /**
     * Get retrofit instance
     */
    fun getRetrofit(): Retrofit? {
        if (retrofit == null) {
            synchronized(RetrofitClient::class.java) {
                // The second check stops a thread that waited on the lock from building another
                // instance.
                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                        .baseUrl(AppConfig.baseUrl)
                        .client(CustomOkHttpClient.client)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
            }
        }
        return retrofit
    }

    /**
     * Created on first access through getRetrofit(), which is never null here once built.
     */
    val serverApi: ServerApi by lazy {
        getRetrofit()!!.create(ServerApi::class.java)
    }
}
