/*
 * Builds the settings screen by binding the inflated fragment_setting layout and attaching a click
 * handler to each row. Several rows share SettingsClickListener or SettingsActionListener, told
 * apart by the index passed with this fragment. The pagination switch shows the stored preference
 * from the view model at the time the view is created. The feedback row and its divider are
 * hidden, but a listener is still attached to the row.
 */
package app.wallpaper.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanberia.app.wallpaper.databinding.SettingsBinding
import app.wallpaper.viewmodel.SettingsViewModel
import com.lanberia.app.wallpaper.tokyorevengers.R

class SettingsFragment : PreferenceFragmentBase(R.layout.fragment_setting) {

    /**
     * Bound to the current view on each read, so it must come after the view exists, as in
     * onViewCreated.
     */
    private val binding get() = SettingsBinding.bind(requireView())

    /**
     * Created lazily on first use in onViewCreated and scoped to this fragment through
     * ViewModelProvider.
     */
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(this)[SettingsViewModel::class.java]
    }

    /**
     * binding is read once here and run applies the block to it, so the view is bound a single
     * time instead of once per row.
     */
    override fun onViewCreated(view: View, savedInstance: Bundle?) = binding.run {
        // clipToOutline makes the two layouts clip their children to their outline shape.
        settingLayout.clipToOutline = true
        generalLayout.clipToOutline = true
        autoWallpaper.setOnClickListener(SettingsClickListener(this@SettingsFragment, 0))
        theme.setOnClickListener(SettingsActionListener(this@SettingsFragment, 0))
        // The switch is set once from the stored value and is not observed, so later changes to
        // the preference show up only when the view is created again.
        paginationSwitch.isChecked = viewModel.preferences.paginationEnabled
        pagination.setOnClickListener(SettingsClickListener(this@SettingsFragment, 1))
        rate.setOnClickListener(RateClickListener)
        share.setOnClickListener(ShareClickListener)
        feedback.visibility = View.GONE
        feedbackDivider.visibility = View.GONE
        feedback.setOnClickListener(FeedbackClickListener)
        about.setOnClickListener(SettingsActionListener(this@SettingsFragment, 1))
        privacyPolicy.setOnClickListener(SettingsClickListener(this@SettingsFragment, 2))
        moreApp.setOnClickListener(MoreAppClickListener)
    }

    companion object {

        const val SETTINGS_INDEX = 0
    }
}
