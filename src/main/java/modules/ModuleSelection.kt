package modules

class ModuleSelection {
    @JvmField
    var remoteVersion: Int = 0

    @JvmField
    var localVersion: Int = 0

    @JvmField
    var selection: Int = 0
}
