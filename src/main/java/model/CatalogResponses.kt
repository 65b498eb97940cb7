package model

/** A category of the catalog's "categories" document. */
class CategoryResponse(val name: String, val image: String, val title: String, val count: Int, val position: Int)

/** An image of one of the catalog's image documents. */
class ImageResponse(
    val id: String,
    val url: String,
    val thumbnail: String,
    val author: String?,
    val category: String,
    val tags: String,
    val createdAt: Long
)
