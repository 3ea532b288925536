/*
 * Shortens common view setup. initGrid and initLinear pass a configuration block to
 * initRecyclerView, which runs it only on first setup or when a refresh is forced, and otherwise
 * just notifies the attached adapter. TextViews get one compound drawable side swapped at a time.
 * EditTexts get a search action that trims input before calling back. Toasts are forwarded to
 * ToastUtil.
 */
package com.alneno.base.ext

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.internal.ViewUtils
import com.alneno.base.ext.util.CenterGridItemDecoration
import com.alneno.base.utils.ToastUtil

fun RecyclerView.initGrid(
    spanCount: Int,
    adapter: BaseQuickAdapter<*, *>,
    spacing: Int = 0
) {
    initRecyclerView(configuration = {
        layoutManager = GridLayoutManager(context, spanCount)
        this.adapter = adapter
        adapter.addEmptyView()
        if (0< spacing) {
            // Added only for a positive spacing. The block runs only when no adapter is attached
            // yet, so repeated initGrid calls do not stack decorations.
            addItemDecoration(CenterGridItemDecoration(spanCount, spacing))
        }
    })
}

/**
 * Zero means no empty view is set; any other id is inflated without a parent and handed to
 * setEmptyView.
 */
fun BaseQuickAdapter<*, *>.addEmptyView(@LayoutRes emptyViewId: Int = 0) {
    if (emptyViewId != 0) {
        setEmptyView(LayoutInflater.from(context).inflate(emptyViewId, null))
    }
}

fun RecyclerView.initLinear(
    adapter: BaseQuickAdapter<*, *>,
    orientation: Int = RecyclerView.VERTICAL
) {
    // Delegates with needRefresh false, so a second call on a RecyclerView that already has an
    // adapter only refreshes it.
    initLinear(adapter, orientation, false)
}

fun RecyclerView.initLinear(
    adapter: BaseQuickAdapter<*, *>,
    orientation: Int = RecyclerView.VERTICAL,
    needRefresh: Boolean = false,
) {
    // With needRefresh true, the layout manager and adapter are replaced even when an adapter is
    // already attached.
    initRecyclerView(
        needRefresh = needRefresh,
        configuration = {
            layoutManager = LinearLayoutManager(context, orientation, false)
            this.adapter = adapter
            adapter.addEmptyView()
        }
    )
}


@SuppressLint("NotifyDataSetChanged")
private fun RecyclerView.initRecyclerView(
    needRefresh: Boolean = false,
    configuration: RecyclerView.() -> Unit
) {
    // Over-scroll is disabled on every call, including refresh-only ones.
    overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    // For example, calling initLinear twice without needRefresh configures on the first call and
    // only notifies the existing adapter on the second.
    if (adapter == null || needRefresh) {
        // Nested scrolling and item animations are switched off before the caller's block runs, so
        // adapter changes redraw without animation.
        isNestedScrollingEnabled = false
        itemAnimator = null
        this.configuration()
    } else {
        adapter?.notifyDataSetChanged()
    }
}

/**
 * 设置TextView DrawableStart
 */
fun TextView.setDrawableStart(drawableResId: Int) {
    // compoundDrawables is ordered left, top, right, bottom, the same order these arguments take,
    // so only the first slot changes and the other three are kept.
    setCompoundDrawablesWithIntrinsicBounds(
        getDrawableOrNull(this, drawableResId),
        compoundDrawables[1],
        compoundDrawables[2],
        compoundDrawables[3]
    )
}

/**
 * 设置TextView DrawableTop
 */
fun TextView.setDrawableTop(drawableResId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(
        compoundDrawables[0],
        getDrawableOrNull(this, drawableResId),
        compoundDrawables[2],
        compoundDrawables[3]
    )
}

/**
 * 设置TextView DrawableEnd
 */
fun TextView.setDrawableEnd(drawableResId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(
        compoundDrawables[0],
        compoundDrawables[1],
        getDrawableOrNull(this, drawableResId),
        compoundDrawables[3]
    )
}

/**
 * 设置TextView DrawableBottom
 */
fun TextView.setDrawableBottom(drawableResId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(
        compoundDrawables[0],
        compoundDrawables[1],
        compoundDrawables[2],
        getDrawableOrNull(this, drawableResId)
    )
}

private fun getDrawableOrNull(textView: TextView, drawableResId: Int): Drawable? {
    // Resource id 0 yields null, which clears that side instead of looking up a resource.
    return if (drawableResId != 0) {
        ContextCompat.getDrawable(textView.context, drawableResId)
    } else {
        null
    }
}

fun EditText.setOnSearchAction(onSearch: (String) -> Unit) {
    // Sets the IME action to search before the listener is attached.
    imeOptions = EditorInfo.IME_ACTION_SEARCH
    // Returning false for other actions leaves them to the default editor handling.
    setOnEditorActionListener { _, actionId, event ->
        if (isSearchAction(this, actionId, event)) {
            handleSearchAction(this, onSearch)
        } else {
            false
        }
    }
}

private fun isSearchAction(editText: EditText, actionId: Int, event: KeyEvent?): Boolean {
    // An Enter key-down also counts as search; the matching key-up returns false as unhandled.
    return actionId == EditorInfo.IME_ACTION_SEARCH ||
            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
}

private fun handleSearchAction(editText: EditText, onSearch: (String) -> Unit): Boolean {
    // Trimming makes whitespace-only input count as empty.
    val query = editText.text.toString().trim()
    if (query.isNotEmpty()) {
        onSearch(query)
        // The keyboard stays open when the query is empty.
        ViewUtils.hideKeyboard(editText)
    }
    // Returns true even for an empty query, so every search action is consumed.
    return true
}

inline fun toast(@StringRes stringId: Int) {
    ToastUtil.showUpperToast(stringId)
}

inline fun toast(s: CharSequence) {
    ToastUtil.showUpperToast(s)
}
