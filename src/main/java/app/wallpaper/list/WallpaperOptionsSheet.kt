package app.wallpaper.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.wallpaper.action.HomeLockClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanberia.app.wallpaper.databinding.OptionsBinding

/**
 * Offers the choice of where to set a wallpaper, for the home screen, the lock screen or both, in
 * a bottom sheet. Each row gets a click listener that holds this sheet; the home and
 * home-plus-lock rows share OptionClickListener, told apart by index, and the lock row uses
 * HomeLockClickListener. The caller sets an OptionListener, directly or through setOptionListener,
 * to receive the result as an integer. The home row and its divider are hidden when
 * shouldHideHomeOption returns true for the current context.
 */
class WallpaperOptionsSheet : BottomSheetDialogFragment() {

    var listener: OptionListener? = null

    fun setOptionListener(listener: OptionListener) {
        this.listener = listener
    }

    private lateinit var binding: OptionsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = OptionsBinding.inflate(inflater, container, false)
        // context can be null when the fragment is not attached; in that case the check is skipped
        // and the home option stays visible.
        context?.let {
            // A live wallpaper is active, so the home screen option is hidden
            if (shouldHideHomeOption(it)) {
                binding.run {
                    optionHome.visibility = View.GONE
                    divider1.visibility = View.GONE
                }
            }
        }
        // The listeners are attached even when the home row is hidden; a hidden view receives no
        // taps.
        binding.run {
            optionHome.setOnClickListener(OptionClickListener(this@WallpaperOptionsSheet, 0))
            optionLock.setOnClickListener(HomeLockClickListener(this@WallpaperOptionsSheet))
            optionHomeLock.setOnClickListener(OptionClickListener(this@WallpaperOptionsSheet, 1))
        }
        return binding.root
    }

    interface OptionListener {
        fun onOptionSelected(which: Int)
    }

    companion object {
        const val OPTIONS_INDEX = 0
    }
}
