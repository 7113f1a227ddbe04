package modules

import android.content.Context

interface ModulePolicy {
    fun selectModule(context: Context?, moduleName: String?, selector: ModuleVersions?): ModuleSelection
}
