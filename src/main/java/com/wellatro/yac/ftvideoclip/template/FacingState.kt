package com.wellatro.yac.ftvideoclip.template

/**
 * The camera a slice was shot with (CarmeraState.facingState).
 */
enum class FacingState(val value: Int) {
    BACK(0), FRONT(1)
}
