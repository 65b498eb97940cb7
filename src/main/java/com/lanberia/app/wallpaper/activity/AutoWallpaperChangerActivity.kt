/*
 * Screen for the automatic wallpaper changer, with a time-interval dropdown, an on/off control and
 * a radio group for the wallpaper source. User input on these widgets goes to listener objects
 * built with this activity. The view model's actionOnOff and wallpaperType LiveData drive the
 * screen back: each change redraws the on/off widgets or swaps in a list fragment for the chosen
 * source. The binding, view model and adapter are lazy, so each is created on first use in
 * onCreate.
 */
package com.lanberia.app.wallpaper.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import base.ActionOnOffClickListener
import base.DismissListener
import base.NavigationClickListener
import base.TimeIntervalSelectedListener
import base.WallpaperTypeCheckedListener
import com.lanberia.app.wallpaper.tokyorevengers.R
import databinding.AutoWallpaperChangerBinding
import app.wallpaper.list.FavoritesFragment
import app.wallpaper.list.ImageListFragment
import fragments.DownloadedFragment
import viewmodel.AutoWallpaperChangerViewModel
import logger.AppLogger

class AutoWallpaperChangerActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val binding: AutoWallpaperChangerBinding by lazy {
        AutoWallpaperChangerBinding.inflate(layoutInflater)
    }
    val viewModel: AutoWallpaperChangerViewModel by lazy {
        ViewModelProvider(this)[AutoWallpaperChangerViewModel::class.java]
    }
    /**
     * Positions in this adapter are the indices held by the view model's timeInterval.
     */
    val timeIntervalAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter(
            this,
            R.layout.item_spinner_dropdown,
            resources.getStringArray(R.array.time_interval_values)
        )
    }

    /**
     * Hands the back press to the dispatcher, then sets the transition, with alpha_in as the enter
     * animation and slide_out_down as the exit animation.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_out_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(NavigationClickListener(this))

        // A null timeInterval falls back to position 2. An index outside the array, such as 5 with
        // a three-entry array, leaves the text unset rather than throwing.
        val index = viewModel.timeInterval.value ?: 2
        if (index in 0 until timeIntervalAdapter.count) {
            binding.timeIntervalText.setText(timeIntervalAdapter.getItem(index))
        }
        binding.timeIntervalText.setDropDownBackgroundResource(R.drawable.bg_popup)
        binding.timeIntervalText.setAdapter(timeIntervalAdapter)
        binding.timeIntervalText.onItemClickListener = TimeIntervalSelectedListener(this)
        binding.timeIntervalText.setOnDismissListener(DismissListener(this))

        // ON/OFF actions
        binding.actionOnOff.setOnClickListener(ActionOnOffClickListener(this))

        // select wallpaper by radio group
        binding.radioGroup.setOnCheckedChangeListener(WallpaperTypeCheckedListener(this))

        // Observing with the activity as lifecycle owner delivers any current value at once, so
        // the saved state is drawn on creation and again after recreation. Callbacks stop when the
        // activity is destroyed.
        viewModel.actionOnOff.observe(this) {
            updateActionOnOff(it)
        }
        viewModel.wallpaperType.observe(this) {
            updateWallpaperType(it)
        }
    }

    /**
     * All four widgets follow the one flag: fakeView is hidden when the value is true and shown
     * when it is false.
     */
    private fun updateActionOnOff(value: Boolean) {
        AppLogger.debug("updateActionOnOff - value: $value")
        if (value) {
            binding.textOnOff.setText(R.string.on)
            binding.switchOnOff.setChecked(true)
            binding.actionOnOff.setSelected(true)
            binding.fakeView.setVisibility(View.GONE)
        } else {
            binding.textOnOff.setText(R.string.off)
            binding.switchOnOff.setChecked(false)
            binding.actionOnOff.setSelected(false)
            binding.fakeView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Values 1, 2 and 3 pick the favorites, downloaded and category lists. Any other value changes
     * nothing, so the current radio choice and fragment stay. Each branch checks its radio button
     * and puts a fresh fragment with key_auto_selection set to true into the container.
     */
    private fun updateWallpaperType(value: Int) {
        AppLogger.debug("updateWallpaperType - value: $value")
        when (value) {
            1 -> {
                binding.radioFavorite.isChecked = true

                val fragment: Fragment = FavoritesFragment()
                val bundle = Bundle()
                bundle.putBoolean("key_auto_selection", true)
                fragment.setArguments(bundle)

                showFragment(fragment)
            }

            2 -> {
                binding.radioDownloaded.isChecked = true

                val fragment: Fragment = DownloadedFragment()
                val bundle = Bundle()
                bundle.putBoolean("key_auto_selection", true)
                fragment.setArguments(bundle)

                showFragment(fragment)
            }

            3 -> {
                binding.radioCategories.isChecked = true

                val fragment: Fragment = ImageListFragment()
                val bundle = Bundle()
                bundle.putBoolean("key_auto_selection", true)
                fragment.setArguments(bundle)

                showFragment(fragment)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Replace drops whatever fragment is in fragment_container, and commit only schedules the
     * change, so it takes effect after this call returns.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }
}
