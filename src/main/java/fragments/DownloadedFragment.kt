/*
 * Reuses the favorites list for downloaded images by switching the shared view model to downloaded
 * mode and changing the empty text.
 */
package fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.wallpaper.list.FavoritesFragment
import app.wallpaper.viewmodel.FavoritesViewModel
import com.lanberia.app.wallpaper.tokyorevengers.R

class DownloadedFragment : FavoritesFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the fragment-scoped view model, which
        // ViewModelProvider(this) returns on later calls, is already in downloaded mode when the
        // parent class runs.
        ViewModelProvider(this)[FavoritesViewModel::class.java].downloaded = true
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyText.setText(R.string.no_downloaded_wallpaper)
    }
}
