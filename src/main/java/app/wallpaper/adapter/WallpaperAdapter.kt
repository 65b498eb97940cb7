/*
 * Loads remote images into image views through a shared in-memory cache and a small thread pool,
 * and shows categories, each with a title and a picture, in a RecyclerView. loadImage is called
 * from the main thread, hands downloads to the pool and posts the results back through a
 * main-looper handler. WallpaperAdapter uses it for every bound row and reports taps by adapter
 * position.
 */
package app.wallpaper.adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.seed.WallpaperItem
import com.lanberia.app.wallpaper.tokyorevengers.R
import listener.OnItemClickListener
import java.net.URL
import java.util.concurrent.Executors

/**
 * Counts entries, not bytes, since sizeOf is not overridden: at most 64 bitmaps are kept, and the
 * least recently used is dropped first.
 */
private val cache = LruCache<String, Bitmap>(64)
private val loader = Executors.newFixedThreadPool(4)
private val mainHandler = Handler(Looper.getMainLooper())

/** Shows the image at url in view, and sets the view's tag once it is shown. */
fun loadImage(view: ImageView, url: String) {
    view.tag = null
    view.setImageDrawable(null)
    // This tag records which url the view wants now. If a recycled view is rebound to another url,
    // older downloads skip it, because show checks this tag first.
    view.setTag(R.id.image, url)
    val show = { bitmap: Bitmap ->
        if (view.getTag(R.id.image) == url) {
            view.setImageBitmap(bitmap)
            view.tag = url
        }
    }
    cache.get(url)?.let { return show(it) }
    loader.execute {
        // Any error while opening or decoding gives null, and then nothing is cached or posted, so
        // the view stays empty with a null tag.
        val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
        if (bitmap != null) {
            cache.put(url, bitmap)
            mainHandler.post { show(bitmap) }
        }
    }
}

class WallpaperAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<WallpaperItem> = emptyList()
    var selections: MutableMap<String, Boolean>? = null
    var selectionMode = false

    fun submitList(list: List<WallpaperItem>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * A position out of range gives null, including a click that arrives with position -1 after
     * its row went away.
     */
    fun getItem(position: Int) = items.getOrNull(position)

    fun isSelected(position: Int) = selections?.containsKey(items[position].id) == true

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        return object : RecyclerView.ViewHolder(view) {}.apply {
            view.setOnClickListener { listener.onItemClick(it, bindingAdapterPosition) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.title)!!.text = item.title
        loadImage(view.findViewById(R.id.image)!!, item.image)
        view.isSelected = selectionMode && isSelected(position)
        view.alpha = if (view.isSelected) 0.5f else 1f
    }
}
