/*
 * Plain value holders for one catalog category and one catalog image, with no parsing.
 */
package model

class CategoryResponse(val name: String, val image: String, val title: String, val count: Int, val position: Int)

class ImageResponse(
    val id: String,
    val url: String,
    val thumbnail: String,
    val author: String?,
    val category: String,
    val tags: String,
    val createdAt: Long
)
