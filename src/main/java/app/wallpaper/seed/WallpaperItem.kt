/*
 * A category row that is made Parcelable by hand: its three strings and three ints are each
 * written as one array.
 */
package app.wallpaper.seed

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A category; its images carry its id. */
@Entity(tableName = "categories")
data class WallpaperItem(
    @PrimaryKey val id: String,
    val key: Int,
    val image: String,
    val title: String,
    val count: Int,
    val position: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads these back in the same order: the strings id, image and title,
        // then the ints key, count and position.
        dest.writeStringArray(arrayOf(id, image, title))
        dest.writeIntArray(intArrayOf(key, count, position))
    }

    /**
     * Named CREATOR so the parcel machinery finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<WallpaperItem> {
        override fun createFromParcel(source: Parcel): WallpaperItem {
            val strings = source.createStringArray()!!
            val ints = source.createIntArray()!!
            return WallpaperItem(strings[0], ints[0], strings[1], strings[2], ints[1], ints[2])
        }

        override fun newArray(size: Int) = arrayOfNulls<WallpaperItem>(size)
    }
}
