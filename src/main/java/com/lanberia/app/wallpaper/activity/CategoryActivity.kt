/*
 * Shows the wallpaper list for one category. It reads a WallpaperItem from the launching intent
 * under key_category, builds a CategoryListFragment from its id and uses its title as the screen
 * title. Without that extra, the activity finishes before inflating any layout.
 */
package com.lanberia.app.wallpaper.activity

import android.os.Bundle
import base.BaseActivity
import base.NavigationClickListener
import com.lanberia.app.wallpaper.tokyorevengers.R
import databinding.CategoryBinding
import app.wallpaper.seed.WallpaperItem
import fragments.CategoryListFragment

class CategoryActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val binding: CategoryBinding by lazy {
        CategoryBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_out_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val item = intent.getParcelableExtra<WallpaperItem>("key_category")
        if (item == null) {
            finish()
            return
        }
        setContentView(binding.root)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one. The tag joins the class name and id, e.g.
        // CategoryListFragment_42 for id 42.
        if (savedInstanceState == null) {
            val categoryId: String = item.id
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container, CategoryListFragment.newInstance(categoryId),
                    CategoryListFragment::class.java.simpleName + "_" + categoryId
                )
                .commit()
        }
        setSupportActionBar(binding.toolbar)
        setTitle(item.title)
        binding.toolbar.setNavigationOnClickListener(NavigationClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
