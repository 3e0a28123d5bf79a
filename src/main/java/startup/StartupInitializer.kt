/*
 * init hands the application to the utilcode library's Utils.init and does nothing else.
 */
package startup

import android.app.Application
import com.blankj.utilcode.util.Utils

/** Start-up set-up of the libraries that need the application before first use. */
object StartupInitializer {
    fun init(application: Application) {
        Utils.init(application)
    }
}
