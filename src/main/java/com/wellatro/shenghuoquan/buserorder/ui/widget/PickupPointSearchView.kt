/*
 * Wraps a search input for pickup points. Pressing the keyboard's search action hides the keyboard
 * and passes the typed text to the listener. Clear and search events from SearchViewModel both
 * empty the input and report onClear. Nothing is wired until bind is called, which sets the
 * listener, attaches the editor action and registers the observers.
 */
package com.wellatro.shenghuoquan.buserorder.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import order.databinding.SearchBarBindingBase
import order.ui.SearchViewModel
import com.wellatro.shenghuoquan.buserorder.R

class PickupPointSearchView : ConstraintLayout {

    private val viewModel by lazy { SearchViewModel() }
    private var listener: PickupPointSearchListener? = null

    private val binding = DataBindingUtil.inflate<SearchBarBindingBase>(
        LayoutInflater.from(context), R.layout.border_view_pickup_point_search, this, true
    )

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Call this once per view: each call registers another pair of LiveData observers, so later
     * events would run their handlers once per call.
     */
    fun bind(listener: PickupPointSearchListener?) {
        binding.setSearchViewModel(viewModel)
        this.listener = listener
        setupSearchAction()
        observeViewModel()
    }

    private fun setupSearchAction() {
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                // The text is passed as typed, so an empty input yields an empty key.
                listener?.onSearch(v.text.toString())
            }
            // Returns true for every action, so other IME actions are consumed without doing
            // anything.
            return@setOnEditorActionListener true
        }
    }

    private fun observeViewModel() {
        viewModel.clearEvent().observe(context as LifecycleOwner, {
            binding.searchInput.setText("")
            listener?.onClear()
        })

        // Unlike the keyboard search action, this event clears the text and reports onClear rather
        // than onSearch.
        viewModel.searchEvent().observe(context as LifecycleOwner, {
            binding.searchInput.setText("")
            hideKeyboard()
            listener?.onClear()
        })
    }

    private fun hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Acts through this view's window token, so the view needs to be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    interface PickupPointSearchListener {
        fun onSearch(key: String)
        fun onClear()
    }
}
