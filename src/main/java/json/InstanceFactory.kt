package json

interface InstanceFactory {
    fun createCollection(): Any
}
