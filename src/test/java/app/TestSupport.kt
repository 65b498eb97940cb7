/*
 * Shared Robolectric helpers for the app tests. They give access to the application, poll
 * conditions while running the main looper, find an activity's fragment once its view exists,
 * serve a folder over local HTTP and build and store catalog rows. db runs repository work on the
 * IO dispatcher and blocks until it is done, so tests can read results straight away.
 */
package app

import ImageSources
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import app.wallpaper.seed.SeedRepository
import app.wallpaper.seed.VersionStore
import app.wallpaper.seed.WallpaperDetail
import app.wallpaper.seed.WallpaperItem
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.InetSocketAddress

/**
 * The application Robolectric created for the running test; the `!!` makes a missing one fail at
 * once.
 */
val app get() = RuntimeEnvironment.getApplication()!!

/** Lifecycle 2.4 keeps the first application in its view model factory: each test starts without it. */
@RunWith(RobolectricTestRunner::class)
abstract class RobolectricTest {
    /**
     * This relies on the factory's static field being named sInstance.
     */
    @Before
    fun forgetApplication() = ReflectionHelpers.setStaticField(AndroidViewModelFactory::class.java, "sInstance", null)
}

/** Runs the main looper until condition holds, while background work goes on. */
fun waitFor(condition: () -> Boolean) {
    // After 10 seconds the check throws an IllegalStateException with "timed out".
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        // Robolectric runs queued main-thread tasks only when the looper is idled, so each pass
        // lets posted UI work catch up.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The activity's fragment of type T, once it has its view. */
inline fun <reified T : Fragment> FragmentActivity.fragment(): T {
    waitFor { supportFragmentManager.fragments.any { it is T && it.view != null } }
    // If there are several fragments of type T, this returns the first one in the fragment
    // manager's list.
    return supportFragmentManager.fragments.filterIsInstance<T>().first()
}

/** Serves folder; returns its address. */
fun serve(folder: File): String {
    // Port 0 lets the system choose a free port, which the returned address reports.
    val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    server.createContext("/") { exchange ->
        exchange.sendResponseHeaders(200, 0)
        // A length of 0 sends the body chunked. The request path is resolved under folder.
        exchange.responseBody.use { it.write(File(folder, exchange.requestURI.path).readBytes()) }
    }
    server.start()
    return "http://localhost:${server.address.port}/"
}

fun image(id: String, category: String = "sky", createdAt: Long = 0, favorite: Long = -1, path: String? = null): WallpaperDetail {
    val url = File("stubs/catalog/sky1.png").toURI().toString()
    // A positive favorite sets the favorite flag, and a non-null path sets the downloaded flag.
    // Both image URLs point to the local stub PNG.
    return WallpaperDetail(0, id, url, url, "", category, "", favorite > 0, favorite, path != null, 1, path, createdAt)
}

fun <T> db(block: SeedRepository.() -> T) = runBlocking(Dispatchers.IO) { SeedRepository.getInstance(app).block() }

/** Stores an up-to-date catalog. */
fun store(vararg images: WallpaperDetail) = db {
    // One category per distinct name, using the first image's URL as its cover and the upper-cased
    // name as its title.
    insertCategories(images.map { it.category }.distinct().map { WallpaperItem(it, 0, images[0].url, it.uppercase(), 1, 0) })
    insertImages(images.toList())
    // Every version in ImageSources.versions is recorded, so the stored catalog counts as current.
    ImageSources.versions.forEach { VersionStore.getInstance(app).setVersion(it.key, it.value) }
}
