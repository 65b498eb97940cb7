package app

import ImageSources
import android.app.Application
import android.os.Looper
import app.wallpaper.seed.SeedRepository
import app.wallpaper.seed.VersionStore
import app.wallpaper.seed.WallpaperDetail
import app.wallpaper.seed.WallpaperItem
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

val app: Application get() = RuntimeEnvironment.getApplication()

/** Runs the main looper until condition holds, while background work goes on. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Serves the files of folder over HTTP on this machine; returns the address. */
fun serve(folder: File): String {
    val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    server.createContext("/") { exchange ->
        val bytes = File(folder, exchange.requestURI.path).readBytes()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    return "http://localhost:${server.address.port}/"
}

/** An image whose file is stubs/catalog/img/<file>.png. */
fun image(id: String, category: String = "sky", createdAt: Long = 0, favorite: Long = -1, path: String? = null, file: String = id): WallpaperDetail {
    val url = File("stubs/catalog/img/$file.png").toURI().toString()
    return WallpaperDetail(0, id, url, url, "", category, "", favorite > 0, favorite, path != null, if (path != null) 1 else -1, path, createdAt)
}

fun <T> db(block: SeedRepository.() -> T) = runBlocking(Dispatchers.IO) { SeedRepository.getInstance(app).block() }

/** Stores the images and their categories as an up-to-date catalog. */
fun store(vararg images: WallpaperDetail) = db {
    val categories = images.map { it.category }.distinct()
    insertCategories(categories.mapIndexed { i, name -> WallpaperItem(name, 0, images[0].url, name.uppercase(), 1, i) })
    insertImages(images.toList())
    ImageSources.versions.forEach { VersionStore.getInstance(app).setVersion(it.key, it.value) }
}
