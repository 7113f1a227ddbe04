package modules

import android.content.Context

interface ModuleVersions {
    fun localVersion(context: Context?, moduleName: String?, currentModuleVersion: Boolean): Int

    fun remoteVersion(context: Context?, moduleName: String?): Int
}
