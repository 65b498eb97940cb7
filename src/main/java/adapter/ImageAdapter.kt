/*
 * Shows image rows from the images table in a RecyclerView, and passes taps and long presses to
 * the given listener with the row's adapter position. submitList replaces the whole list and
 * redraws every row. selectedItems and isSelectionMode decide which rows are drawn half
 * transparent. Thumbnails go through loadImage, which fetches them off the main thread and caches
 * them.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.adapter.loadImage
import app.wallpaper.seed.WallpaperDetail
import com.lanberia.app.wallpaper.tokyorevengers.R
import listener.OnItemClickListener

class ImageAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var currentList: List<WallpaperDetail> = emptyList()
        private set
    var selectedItems: MutableMap<String, Boolean>? = null
    var isSelectionMode = false

    init {
        // Row ids come from getItemId, which returns the database id, so RecyclerView can keep a
        // row's view when the list is replaced.
        setHasStableIds(true)
    }

    fun submitList(list: List<WallpaperDetail>) {
        currentList = list
        notifyDataSetChanged()
    }

    fun getImage(position: Int) = currentList.getOrNull(position)

    /**
     * A null map means nothing is selected; its keys are imageId values, not positions.
     */
    fun isSelected(position: Int) = selectedItems?.containsKey(currentList[position].imageId) == true

    override fun getItemCount() = currentList.size

    override fun getItemId(position: Int) = currentList[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
        return object : RecyclerView.ViewHolder(view) {}.apply {
            view.setOnClickListener { listener.onItemClick(it, bindingAdapterPosition) }
            view.setOnLongClickListener {
                listener.onItemLongClick(it, bindingAdapterPosition)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                true
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = currentList[position]
        val view = holder.itemView as ImageView
        view.transitionName = "wallpaper_image_${image.id}"
        loadImage(view, image.thumbnail)
        view.isSelected = isSelectionMode && isSelected(position)
        view.alpha = if (view.isSelected) 0.5f else 1f
    }
}
