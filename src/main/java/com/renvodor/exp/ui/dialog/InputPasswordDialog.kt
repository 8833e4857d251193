/*
 * A bottom sheet for the pay password. init sets the layout, puts the window at the bottom at full
 * width, keeps the keyboard up and watches the field. A caller must call setInputCompleteListener
 * before the sixth digit is typed, because input that completes with no listener set is dropped.
 * showLoading and dismissLoading are empty, so the contract's loading calls show nothing here.
 */
package com.renvodor.exp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.renvodor.exp.R
import com.renvodor.exp.mvp.contract.InputPasswordDialogContract

/**
 * Takes the 6-digit pay password at the bottom of the screen; the sixth digit hands the password
 * to the listener.
 */
class InputPasswordDialog(context: Context) : Dialog(context, R.style.translateBottomDialog),
    InputPasswordDialogContract.View {

    interface InputCompleteListener {
        fun onInputComplete(password: String)
    }

    /**
     * Null until setInputCompleteListener is called.
     */
    private var inputCompleteListener: InputCompleteListener? = null

    init {
        setContentView(R.layout.dialog_input_password)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Opens the soft keyboard as soon as the dialog shows.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        findViewById<TextView>(R.id.input_password_close).setOnClickListener { dismiss() }
        findViewById<EditText>(R.id.input_password_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Fires whenever the text becomes exactly six characters, and any other length
                // never calls it. The field is not cleared, so deleting a digit and typing it
                // again hands the password over a second time.
                if (s.length == 6) inputCompleteListener?.onInputComplete(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    fun setInputCompleteListener(listener: InputCompleteListener) {
        inputCompleteListener = listener
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }
}
