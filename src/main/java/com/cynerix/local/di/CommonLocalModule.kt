package com.cynerix.local.di

import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.cynerix.domain.sync.SyncSource
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.SessionSourceImpl
import com.cynerix.local.SimNumberDataSource
import com.cynerix.local.SimNumberDataSourceImplAPI21
import com.cynerix.local.SimNumberDataSourceImplAPI22
import com.cynerix.local.SystemInfo
import com.cynerix.local.SystemInfoImpl
import com.cynerix.local.datasource.SharedPreferencesDataSource
import com.cynerix.local.datasource.SimpleDataSource
import com.cynerix.local.onetalk.OneTalkInfoChangedNotifier
import com.cynerix.local.onetalk.OneTalkInfoProvider
import com.cynerix.local.sync.SyncLocalSourceImpl
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifies the String path of the directory that e-mail attachments are downloaded to, one
 * sub-folder per e-mail.
 */
val ATTACHMENTS_DIRECTORY = named("attachments_directory")

/**
 * What local/ offers the other modules: the key-value store and the sources kept in it, the
 * device, SIM and dialer information, and the attachments directory.
 */
val commonLocalModule = module {
    single<SimpleDataSource> { SharedPreferencesDataSource(context = androidContext()) }
    single<SessionSource> { SessionSourceImpl(dataSource = get()) }
    single<SyncSource> { SyncLocalSourceImpl(dataSource = get()) }
    single<ContentResolver> { androidContext().contentResolver }
    single<SystemInfo> { SystemInfoImpl(contentResolver = get()) }
    factory<SimNumberDataSource> {
        val telephonyManager = androidContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Subscriptions, one per SIM, can be listed from API 22; before that only the line 1
        // number is known.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SimNumberDataSourceImplAPI22(
                subscriptionManager = androidContext()
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager,
                telephonyManager = telephonyManager,
                logRepository = get(),
            )
        } else {
            SimNumberDataSourceImplAPI21(telephonyManager = telephonyManager, logRepository = get())
        }
    }
    single { OneTalkInfoChangedNotifier(appScope = get()) }
    single {
        OneTalkInfoProvider(
            contentResolver = get(),
            packageManager = androidContext().packageManager,
            oneTalkInfoChangedNotifier = get(),
            appScope = get(),
        )
    }
    single(qualifier = ATTACHMENTS_DIRECTORY) { File(androidContext().cacheDir, "attachments").path }
}
