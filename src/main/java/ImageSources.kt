// The catalog's image documents, each with the data version this build wants.
object ImageSources {
    val versions = mapOf("wallpapers" to 1)
}
