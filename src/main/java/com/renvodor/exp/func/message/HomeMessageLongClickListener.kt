/*
 * Long-pressing opens TestMoveSendAddressActivity when the fragment is attached.
 */
package com.renvodor.exp.func.message

import android.view.View

import com.renvodor.exp.ui.activity.TestMoveSendAddressActivity

internal class HomeMessageLongClickListener(private val fragment: HomeMessageFragment):View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        fragment.activity?.let {
            TestMoveSendAddressActivity.startActivity(it)
        }

        // True consumes the press, so no click follows.
        return true
    }

}
