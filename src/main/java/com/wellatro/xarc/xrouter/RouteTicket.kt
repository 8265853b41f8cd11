package com.wellatro.xarc.xrouter

import app.route.ResultCallback2
import app.route.RouteRequest
import org.json.JSONObject

/**
 * One trip of a request along a path. The router reads the path, request and options,
 * records its steps in the trace, marks the start or the loss through the progress and
 * hands the handler the result callback; the status tells how far the ticket got.
 */
abstract class RouteTicket(private val path: String, private val request: RouteRequest?) {

    enum class Status {
        Valid, Began, Resulted, Lost
    }

    /** The steps the router took with this ticket, in order. */
    class Trace {
        val steps = arrayListOf<String>()

        fun record(step: String) {
            steps.add(step)
        }
    }

    /** begin() when a route takes the ticket; emit(reason) when no route can. */
    inner class Progress {
        fun begin() {
            status = Status.Began
        }

        fun emit(reason: String) {
            error = reason
            status = Status.Lost
        }
    }

    var status = Status.Valid
        private set

    /** What the handler answered with; null until it answers. */
    var result: Any? = null
        private set

    /** The reason the ticket was lost or the handler's error message. */
    var error: String? = null
        private set

    private val trace = Trace()
    private val progress = Progress()

    private val callback = object : ResultCallback2 {
        override fun onResult(result: Any?) {
            this@RouteTicket.result = result
            status = Status.Resulted
        }

        override fun onError(code: Int, message: String?, tips: String?) {
            error = message
            status = Status.Resulted
        }
    }

    fun progress(): Progress = progress

    /** The options sent with the request ({action, params, options} body), if any. */
    fun options(): Any? = (request?.body as? JSONObject)?.opt("options")

    fun path(): String = path

    fun request(): RouteRequest = request ?: RouteRequest(null)

    fun resultCallback(): ResultCallback2 = callback

    fun currentStatus(): Status = status

    fun trace(): Trace = trace

    abstract fun navigate()

    override fun toString(): String {
        return "RouteTicket($path, $status)"
    }
}
