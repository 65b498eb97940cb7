/*
 * Opens PreviewActivity for one image, passing its id and URL as the extras that activity reads.
 * The optional options bundle goes under the key the result launcher uses for launch options. The
 * result is ignored, so callers get only Unit when the preview closes.
 */
package model

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import app.wallpaper.seed.WallpaperDetail
import com.lanberia.app.wallpaper.activity.PreviewActivity

class ImagePickerRequest(val image: WallpaperDetail, val options: Bundle?, val multiple: Boolean)

class ImagePickerContract : ActivityResultContract<ImagePickerRequest, Unit>() {
    override fun createIntent(context: Context, input: ImagePickerRequest): Intent =
        Intent(context, PreviewActivity::class.java)
            .putExtra("key_image_id", input.image.imageId)
            .putExtra("key_url", input.image.url)
            .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, input.options)

    override fun parseResult(resultCode: Int, intent: Intent?) = Unit
}
