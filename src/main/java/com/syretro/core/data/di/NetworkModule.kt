/*
 * Provides the Hilt singletons for networking: one OkHttp client, one Retrofit instance built on
 * it, and the StaffApiService created from that. The client's interceptor reads the session token
 * on each request, so login and logout take effect without rebuilding anything.
 */
package com.syretro.core.data.di

import com.syretro.core.data.api.StaffApiService
import com.syretro.core.data.repository.SessionStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend address is the system property [BACKEND_URL_PROPERTY], on this machine by default;
 * the start launcher and the tests point it at the stub backend.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    const val BACKEND_URL_PROPERTY = "syretro.backend.url"

    @Provides
    @Singleton
    fun provideOkHttpClient(sessionStore: SessionStore): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = sessionStore.token
                // The token is read per request, not when the client is built. With no token
                // (before login or after logout) the request goes out unchanged.
                val request = if (token == null) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .build()

    /**
     * Retrofit needs the base URL to end with a slash so the relative endpoint paths resolve under
     * it; both the default and any value set in the property must keep it.
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty(BACKEND_URL_PROPERTY, "http://localhost:8080/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    @Provides
    @Singleton
    fun provideStaffApiService(retrofit: Retrofit): StaffApiService =
        retrofit.create(StaffApiService::class.java)
}
