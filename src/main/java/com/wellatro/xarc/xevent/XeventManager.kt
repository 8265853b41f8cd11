/*
 * Wraps the default EventBus singleton so callers post events and register or unregister
 * subscribers through one shared XeventManager instance. onEvent gives the class a BaseEvent
 * subscriber method, so the manager itself can be registered.
 */
package com.wellatro.xarc.xevent

import app.event.BaseEvent

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XeventManager {
    companion object {
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { XeventManager() }
    }

    fun postEvent(event: BaseEvent) {
        EventBus.getDefault().post(event)
    }

    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onEvent(event: BaseEvent?) {
    }

}
