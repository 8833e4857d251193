package com.renvodor.exp

/**
 * Run-time values shared by the screens: the last location fix and the courier's order and work
 * state.
 */
class Constants {
    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative one. "No fix yet" is only
     * known by comparing to it exactly.
     */
    companion object {
        /** Latitude of the last fix; Double.MIN_VALUE until one arrives. */
        var USER_LAT = Double.MIN_VALUE
        /** Longitude of the last fix; Double.MIN_VALUE until one arrives. */
        var USER_LON = Double.MIN_VALUE
        /** Address of the last fix. */
        var ADDRESS = ""
        /** Only an approved courier (formal state 3) may take orders. */
        var CAN_ORDERS = false
        /** Whether the courier is at work. */
        var SWITCH_WORK = false
        /** Whether the courier grabs without the card's countdown. */
        var ISPRIORITYROB = false
    }
}
