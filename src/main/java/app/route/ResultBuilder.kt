package app.route

/** The data a route answered with (null when it answered nothing or failed). */
class ResultBuilder(val data: Any?)
