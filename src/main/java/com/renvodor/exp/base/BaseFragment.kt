package com.renvodor.exp.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The fragment's view, for any support fragment: support 28 has no requireView().
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

/**
 * Inflates getLayoutId(), runs initView and initViewListener on the new view, and lazyLoad once,
 * the first time the fragment is both created and visible.
 */
abstract class BaseFragment : Fragment() {

    private var isViewCreated = false
    private var isLoaded = false

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initViewListener()
    abstract fun lazyLoad()

    // Not attached here: the container adds the returned view itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        initView()
        initViewListener()
        loadIfShown()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists. loadIfShown then waits for onViewCreated.
        loadIfShown()
    }

    private fun loadIfShown() {
        // isLoaded is never reset, so lazyLoad runs once per fragment instance, even if its view
        // is rebuilt.
        if (isViewCreated && userVisibleHint && !isLoaded) {
            isLoaded = true
            lazyLoad()
        }
    }

    /**
     * Whether the fragment is on screen for the user now.
     */
    fun showFragment(): Boolean = isVisible && userVisibleHint

    // The cast makes the call reach the extension. Without it this member would call itself.
    fun requireView(): View = (this as Fragment).requireView()

    fun <T : View> find(id: Int): T = requireView().findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
        // A rebuilt view sets it again in onViewCreated.
        isViewCreated = false
    }
}
