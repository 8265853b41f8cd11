package com.wellatro.yac.ftvideoclip.template

/**
 * How the phone was held when a slice was shot (CarmeraState.screenState); 0 is the default.
 */
enum class ScreenState(val value: Int) {
    PORTRAIT(0), HORIZONTAL(1)
}
