// Stand-in for the two ad networks' SDKs: it keeps each network's state and the chosen platform and
// shows no ads.
package ads

import android.content.Context

class AdManager {
    class Network {
        var isActive = false

        fun init(context: Context) = Unit
    }

    val firstNetwork = Network()
    val secondNetwork = Network()
    var adsPlatform = "unity"

    companion object {
        private val instance = AdManager()

        fun getInstance() = instance
    }
}
