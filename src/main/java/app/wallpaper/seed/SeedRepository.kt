/*
 * Defines the Room database of categories and images, and one repository per application that owns
 * it. Readers either observe a query as a Flow, which emits again after each change to the table,
 * or call the blocking DAO methods off the main thread. DatabaseState's flag is shared between
 * threads, so it is volatile.
 */
package app.wallpaper.seed

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    @Query("SELECT * FROM categories ORDER BY position")
    fun observeAll(): Flow<List<WallpaperItem>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<WallpaperItem>)

    @Query("DELETE FROM categories")
    fun clear()
}

@Dao
interface ImageDao {
    @Query("SELECT * FROM images")
    fun getAll(): List<WallpaperDetail>

    @Query("SELECT * FROM images WHERE imageId = :imageId")
    fun get(imageId: String): WallpaperDetail?

    @Query("SELECT * FROM images WHERE category = :category")
    fun byCategory(category: String): List<WallpaperDetail>

    /**
     * Newest favorite first; the Flow emits again whenever the images table changes.
     */
    @Query("SELECT * FROM images WHERE isFavorite ORDER BY favoriteTime DESC")
    fun observeFavorites(): Flow<List<WallpaperDetail>>

    @Query("SELECT * FROM images WHERE isDownloaded ORDER BY downloadTime DESC")
    fun observeDownloads(): Flow<List<WallpaperDetail>>

    /** A stored imageId is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(images: List<WallpaperDetail>)

    /**
     * Matches the row by its primary key id, so the image must carry the id it was read with.
     */
    @Update
    fun update(image: WallpaperDetail)

    @Query("DELETE FROM images")
    fun deleteAll()

    /**
     * Keeps every row that is a favorite or downloaded.
     */
    @Query("DELETE FROM images WHERE NOT isFavorite AND NOT isDownloaded")
    fun deleteUnmarked()
}

@Database(entities = [WallpaperItem::class, WallpaperDetail::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao

    abstract fun imageDao(): ImageDao
}

object DatabaseState {
    @Volatile
    var isInitializing = false
}

class SeedRepository private constructor(private val context: Context) {
    val database = Room.databaseBuilder(context, AppDatabase::class.java, "wallpapers.db").build()

    fun insertCategories(items: List<WallpaperItem>) = database.categoryDao().insert(items)

    /**
     * Flattens all the lists into one insert; insertImages(a, empty, empty) inserts only a.
     */
    fun insertImages(vararg images: List<WallpaperDetail>) = database.imageDao().insert(images.flatMap { it })

    /** The image the auto wallpaper changer set last. */
    fun current() = PreferenceHelper.getInstance(context).preferences.getString("key_current_image", null)
        ?.let { database.imageDao().get(it) }

    fun update(image: WallpaperDetail) = database.imageDao().update(image)

    companion object {
        private var instance: SeedRepository? = null

        @Synchronized
        fun getInstance(context: Context): SeedRepository {
            val application = context.applicationContext
            // Reuses the instance only for the same application context; any other context builds
            // a new repository and database, which replace the old ones.
            return instance?.takeIf { it.context === application }
                ?: SeedRepository(application).also { instance = it }
        }
    }
}
