package app.common.base

/** A message a view model asks its screen to show. */
data class UiMessage(val message: String = "", val code: Int = 0)
