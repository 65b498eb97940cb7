package app.wallpaper.seed

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A category; its id is the category name that its images carry. */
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
        dest.writeString(id)
        dest.writeInt(key)
        dest.writeString(image)
        dest.writeString(title)
        dest.writeInt(count)
        dest.writeInt(position)
    }

    companion object CREATOR : Parcelable.Creator<WallpaperItem> {
        override fun createFromParcel(source: Parcel) = WallpaperItem(
            source.readString()!!, source.readInt(), source.readString()!!,
            source.readString()!!, source.readInt(), source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<WallpaperItem>(size)
    }
}
