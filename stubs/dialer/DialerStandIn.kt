// Stand-in for the dialer app that the app pairs with in tethered mode, for runs under Robolectric:
// its installed package, its two content providers (the signed-in number, the call history), the
// simulator's update provider, and the three broadcasts it sends. State lives in memory.
package stubdialer

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.cynerix.common.applicationId
import com.cynerix.common.oneTalkApplicationId
import com.cynerix.common.oneTalkBaseProviderAuthority
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DialerStandIn(private val context: Context) {

    class HistoryCall(val type: String, val mdn: String?, val timestamp: Long)

    var mdn: String? = null
        set(value) {
            field = value
            context.contentResolver.notifyChange(Uri.parse("content://$USER_MDN_AUTHORITY"), null)
        }
    val history = mutableListOf<HistoryCall>()
    var hasUpdate = false

    /** Installs the dialer's package with a launcher activity, and registers its providers. */
    fun install(): DialerStandIn {
        val packageManager = shadowOf(context.packageManager)
        val launcher = ComponentName(oneTalkApplicationId(), "$PACKAGE_PREFIX.MainActivity")
        packageManager.installPackage(PackageInfo().apply {
            packageName = oneTalkApplicationId()
            applicationInfo = ApplicationInfo().apply { packageName = oneTalkApplicationId() }
        })
        packageManager.addActivityIfNotPresent(launcher)
        packageManager.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
        register(UserMdnProvider(this), USER_MDN_AUTHORITY)
        register(CallHistoryProvider(this), CALL_HISTORY_AUTHORITY)
        register(UpdateProvider(this), UPDATE_AUTHORITY)
        return this
    }

    private fun register(provider: ContentProvider, authority: String) {
        val info = ProviderInfo().apply {
            this.authority = authority
            packageName = oneTalkApplicationId()
            name = provider.javaClass.name
        }
        Robolectric.buildContentProvider(provider.javaClass).apply {
            // buildContentProvider creates a fresh instance; hand it this stand-in's state
            (get() as DialerProvider).dialer = this@DialerStandIn
        }.create(info)
    }

    fun sendCallState(event: String, remoteUri: String, timestamp: Long) =
        send(ACTION_CALL_STATE, "CALL_PAYLOAD", """{"event":"$event","remoteUri":"$remoteUri","timestamp":$timestamp}""")

    fun sendSearch(mdn: String) = send(ACTION_SEARCH, "SEARCH_PAYLOAD", """{"mdn":"$mdn"}""")

    fun sendCallHistoryRetrieved() = send(ACTION_CALL_HISTORY_RETRIEVED, null, null)

    private fun send(action: String, extra: String?, json: String?) {
        val intent = Intent(action).setPackage(context.packageName)
        if (extra != null) intent.putExtra(extra, json)
        context.sendBroadcast(intent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    abstract class DialerProvider(var dialer: DialerStandIn? = null) : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    class UserMdnProvider(dialer: DialerStandIn? = null) : DialerProvider(dialer) {
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("mdn")).apply { addRow(arrayOf(dialer?.mdn)) }
    }

    class CallHistoryProvider(dialer: DialerStandIn? = null) : DialerProvider(dialer) {
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val limit = uri.getQueryParameter("LIMIT")?.toInt() ?: Int.MAX_VALUE
            return MatrixCursor(arrayOf("type", "mdn", "timestamp")).apply {
                dialer?.history?.sortedByDescending { it.timestamp }?.take(limit)?.forEach { addRow(arrayOf(it.type, it.mdn, it.timestamp)) }
            }
        }
    }

    class UpdateProvider(dialer: DialerStandIn? = null) : DialerProvider(dialer) {
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("hasUpdate")).apply { addRow(arrayOf(if (dialer?.hasUpdate == true) 1 else 0)) }
    }

    companion object {
        private val PACKAGE_PREFIX = oneTalkApplicationId()
        val USER_MDN_AUTHORITY = "${oneTalkBaseProviderAuthority()}.userMdnProvider"
        val CALL_HISTORY_AUTHORITY = "${oneTalkBaseProviderAuthority()}.callHistoryProvider"
        // the simulator's update provider that presentation/update/SimulatorUpdateChecker reads
        const val UPDATE_AUTHORITY = "com.fakeonetalk.updateProvider"
        // the actions the app's manifest declares for the three receivers
        val ACTION_CALL_STATE = "${applicationId()}.action.CALL_STATE_CHANGED"
        val ACTION_SEARCH = "${applicationId()}.action.SEARCH"
        val ACTION_CALL_HISTORY_RETRIEVED = "${applicationId()}.action.CALL_HISTORY_RETRIEVED"
    }
}
