/*
 * Builds the app's one Retrofit ApiService with a Gson converter, using a base URL read from the
 * api.base.url system property.
 */
package unnamed

import com.lorlato.astro.api.ApiService

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client of the app. The base URL is the production server unless the system
 * property "api.base.url" points it elsewhere (runs and tests point it at the backend stand-in).
 */
object RetrofitClient {

    private val BASE_URL = System.getProperty("api.base.url", "https://api.app-backend.example/")

    /**
     * BASE_URL is read once, when the object first loads, and the service is then cached. The
     * property must therefore be set before RetrofitClient is first used; later changes to it have
     * no effect.
     */
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
