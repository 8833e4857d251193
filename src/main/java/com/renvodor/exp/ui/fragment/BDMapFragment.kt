/*
 * Subclasses MapFragment without adding or overriding anything, so it behaves exactly as its
 * parent.
 */
package com.renvodor.exp.ui.fragment

import com.renvodor.model.map.MapFragment

class BDMapFragment: MapFragment() {

}
