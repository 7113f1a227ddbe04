package bytes

typealias FilePath = okio.Path
