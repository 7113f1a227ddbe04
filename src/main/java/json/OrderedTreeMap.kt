package json

/** A map that keeps its entries in insertion order. */
class OrderedTreeMap : LinkedHashMap<Any, Any>()
