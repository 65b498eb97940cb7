/*
 * Hosts the main screen: a ViewPager2 filled by MainPagerAdapter and driven by the bottom
 * navigation bar, plus startup work, a rate-app prompt and ad setup. The selected tab index is
 * saved in onSaveInstanceState and restored after recreation through a posted runnable. Both ad
 * networks are marked active and initialised in onCreate and marked inactive in onDestroy.
 */
package com.lanberia.app.wallpaper.activity

import adapter.MainPagerAdapter
import ads.AdManager
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseNavigationActivity
import com.lanberia.app.wallpaper.tokyorevengers.R
import databinding.MainBinding
import app.wallpaper.seed.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.SelectIndexRunnable
import rate.RateAppDialog
import viewmodel.MainViewModel
import logger.AppLogger

class MainActivity : BaseNavigationActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val binding: MainBinding by lazy {
        MainBinding.inflate(layoutInflater)
    }
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }
    private val pagerAdapter: MainPagerAdapter by lazy {
        MainPagerAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launched on every onCreate, including after recreation, in the view model's scope, which
        // is cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.startup()
        }

        setContentView(binding.root)

        // ViewPager's Adapter
        val viewPager = binding.viewPager
        // Keeps up to five pages on each side of the current one alive. Swiping is turned off, so
        // pages change only through the navigation bar.
        viewPager.setOffscreenPageLimit(5)
        viewPager.adapter = pagerAdapter
        viewPager.isUserInputEnabled = false

        if (savedInstanceState != null) {
            val selectedIndex: Int = savedInstanceState.getInt("key_bottom_navigation_index")
            // The runnable runs after onCreate returns, so it runs after setupWithViewPager2 below
            // has linked the bar. A missing key gives index 0.
            binding.bottomNavigationBar.post(SelectIndexRunnable(this, selectedIndex))
        }

        // Bottom Navigation Bar
        binding.bottomNavigationBar.setupWithViewPager2(binding.viewPager)

        // AppRate
        if (viewModel.preferenceHelper.preferences.getBoolean("show_vote_dialog", true)) {
            // Any exception from the rate dialog is logged and not rethrown, so the rest of
            // onCreate still runs.
            try {
                RateAppDialog.settings =
                    RateAppDialog.RateAppSettings(3, 5)
                RateAppDialog.monitor(this)
                RateAppDialog.showIfMeetsConditions(this, R.style.ThemeOverlay_App_MaterialAlertDialog)
            } catch (e: Exception) {
                AppLogger.logException(
                    "WALL_tokyorevengers3#",
                    Thread.currentThread().stackTrace[2].className?.substringAfterLast('.') ?: "null",
                    "rateAppDialog",
                    e
                )
            }
        }

        val manager = AdManager.getInstance()
        manager.firstNetwork.isActive = true
        manager.secondNetwork.isActive = true
        manager.firstNetwork.init(this)
        manager.secondNetwork.init(this)
        // Falls back to "unity" both when the key is absent and when the stored value is null.
        manager.adsPlatform =
            PreferenceHelper.getInstance(this).preferences.getString("ads_platform", "unity") ?: "unity"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the active flags are cleared here; nothing undoes the init calls.
        val manager = AdManager.getInstance()
        manager.firstNetwork.isActive = false
        manager.secondNetwork.isActive = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This index is the value read back in onCreate when the activity is recreated.
        outState.putInt("key_bottom_navigation_index", binding.bottomNavigationBar.selectedIndex)
    }
}
