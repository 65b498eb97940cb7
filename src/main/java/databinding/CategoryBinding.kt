package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.lanberia.app.wallpaper.tokyorevengers.R

class CategoryBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)!!

    companion object {
        fun inflate(inflater: LayoutInflater) = CategoryBinding(inflater.inflate(R.layout.category, null))
    }
}
