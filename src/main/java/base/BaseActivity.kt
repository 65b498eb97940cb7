package base

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()

/** An activity whose pages are switched by a bottom bar. */
open class BaseNavigationActivity : BaseActivity()
