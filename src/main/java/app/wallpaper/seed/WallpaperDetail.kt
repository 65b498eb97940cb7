/*
 * One image row, unique by imageId, holding the catalog fields plus the user's favorite and
 * download state and their times. openStream reads the local file whenever localPath is set, even
 * if that file is gone, in which case it throws rather than using url.
 */
package app.wallpaper.seed

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.File
import java.io.InputStream
import java.net.URL

@Entity(tableName = "images", indices = [Index("imageId", unique = true)])
data class WallpaperDetail(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val imageId: String,
    val url: String,
    val thumbnail: String,
    val author: String,
    val category: String,
    val tags: String,
    val isFavorite: Boolean,
    val favoriteTime: Long,
    val isDownloaded: Boolean,
    val downloadTime: Long,
    val localPath: String?,
    val createdAt: Long
) {
    /** The saved file once downloaded, else the catalog's image. */
    fun openStream(): InputStream = localPath?.let { File(it).inputStream() } ?: URL(url).openStream()
}
