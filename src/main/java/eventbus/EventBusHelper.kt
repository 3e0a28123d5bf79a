/*
 * Every accessor returns the library's default bus, so events posted through one reach subscribers
 * registered through any other.
 */
package eventbus

import org.greenrobot.eventbus.EventBus

/** The app's one event bus under the names its callers use: all of them are EventBus.getDefault(). */
object EventBusHelper {
    @JvmStatic fun getInstance(): EventBus = EventBus.getDefault()
    @JvmStatic fun getBus(): EventBus = EventBus.getDefault()
    @JvmStatic fun getDefault(): EventBus = EventBus.getDefault()
    @JvmStatic fun getEventBus(): EventBus = EventBus.getDefault()
    @JvmStatic fun getEventBusHelper(): EventBus = EventBus.getDefault()
    /**
     * JvmName gives Java callers instance(), which keeps this getter from clashing with the
     * getInstance() function above.
     */
    val instance: EventBus
        @JvmName("instance") get() = EventBus.getDefault()
}
