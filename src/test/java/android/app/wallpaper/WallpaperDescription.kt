// Robolectric 4.18.1's wallpaper shadow names this class of Android 16; under SDK 35 the tests supply it.
package android.app.wallpaper

class WallpaperDescription
