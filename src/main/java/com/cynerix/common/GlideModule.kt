/*
 * Makes Glide fetch URL images through the OkHttpClient defined in Koin. Excludes stops Glide's
 * stock OkHttp module from registering its own loader.
 */
package com.cynerix.common

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.Excludes
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.InputStream

/**
 *  Module to provide okhttp3.OkHttpClient for image loading from Glide.
 */
@com.bumptech.glide.annotation.GlideModule
@Excludes(OkHttpLibraryGlideModule::class)
class GlideModule : AppGlideModule(), KoinComponent {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace drops any other GlideUrl-to-InputStream loaders, so URL loads use this client;
        // get() throws if Koin has no OkHttpClient when Glide initializes.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(get<OkHttpClient>()))
    }
}
