package modules

import android.content.Context
import android.content.pm.PackageManager

object ModuleVersionLookup {
    /** The version code of the installed package named moduleName, or 0 when there is none. */
    @JvmStatic
    fun lookupRemoteVersion(context: Context?, moduleName: String?): Int {
        if (context == null || moduleName == null) {
            return 0
        }
        return try {
            context.packageManager.getPackageInfo(moduleName, 0).longVersionCode.toInt()
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    /** The Int meta-data entry named moduleName in the app's own application info, or 0. */
    @JvmStatic
    fun lookupLocalVersion(context: Context?, moduleName: String?, currentModuleVersion: Boolean): Int {
        if (context == null) {
            return 0
        }
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getInt(moduleName, 0) ?: 0
    }
}
