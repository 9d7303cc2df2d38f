// Stand-in untuk Play Store (tidak ada di mesin ini): shadow Robolectric dari AppUpdateManagerFactory,
// setiap create dalam satu application memberi FakeAppUpdateManager (milik Play Core) yang sama.
package playstore

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(AppUpdateManagerFactory::class)
class ShadowAppUpdateManagerFactory {
    companion object {
        var playStore: FakeAppUpdateManager? = null
        private var app: Context? = null

        @JvmStatic
        @Implementation
        fun create(context: Context): AppUpdateManager {
            // Unlike Play Core's real factory, this returns one shared fake per application.
            if (app !== context.applicationContext) {
                app = context.applicationContext
                playStore = FakeAppUpdateManager(app)
            }
            return playStore!!
        }
    }
}
