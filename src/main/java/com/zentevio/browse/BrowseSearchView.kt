/*
 * A horizontal search bar whose inner input field drives all focus-dependent behaviour and exposes
 * its text as a reactive stream. Init reads styled attributes into colors, a hint and a tint
 * resource, then builds a cross-fading arrow drawable and two 300 ms color animators. When the
 * input gains focus they run forward, when it loses focus they run in reverse, and then the
 * registered focus listener is called. The back arrow switches between forwarding touches to the
 * input (unfocused) and calling the registered click listener (focused). searchTextChanges emits
 * trimmed, de-duplicated text and rewrites untrimmed input in place.
 */
package com.zentevio.browse

import styling.AttrStyleable
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.zentevio.R
import com.zentevio.util.KeyboardUtils
import com.zentevio.util.dependencies.DependenciesManager
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import extensions.visible
import databinding.BrowseSearchViewBinding

open class BrowseSearchView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Passing this as parent attaches the inflated views directly as children of this
     * LinearLayout.
     */
    private val binding = BrowseSearchViewBinding.inflate(LayoutInflater.from(context), this)
    private val colorAnimator: ValueAnimator
    private val transition: TransitionDrawable
    private val hintColorAnimator: ObjectAnimator

    private var focusChangeListener: OnFocusChangeListener? = null
    private var backArrowClickListener: OnClickListener? = null
    /**
     * Chosen from the search config each time it is read, but init reads it only once, so a later
     * config change does not update the hint.
     */
    private val hintRes: Int
        get() = if (DependenciesManager.get().getSearchConfig().useDefaultHint()) R.string.browse_search_hint else R.string.browse_search_catalog_hint

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isFocusableInTouchMode = true
        // Attributes are read by index, and each unset one falls back to a resource default; the
        // array must be recycled only after every read below.
        val typedArray =
            context.obtainStyledAttributes(attrs, AttrStyleable.BrowseSearchView, 0, 0)
        val unfocusedBackgroundStart =
            typedArray.getColor(
                6,
                context.resolveColor(R.color.browse_search_unfocused_bg_start)
            )
        val backgroundId =
            typedArray.getResourceId(4, R.drawable.browse_search_bg)
        setBackgroundResource(backgroundId)
        val unfocusedBackgroundEnd =
            typedArray.getColor(0, context.resolveColor(R.color.m_transparent))
        val focusedBackgroundStart =
            typedArray.getColor(
                7,
                context.resolveColor(R.color.browse_search_focused_bg_start)
            )
        val focusedBackgroundEnd= typedArray.getColor(1, context.resolveColor(R.color.m_90white))
        val focusedIconColor = typedArray.getColor(3, context.resolveColor(R.color.m_80white))
        val placeholderText = typedArray.getText(5)
        // 0 means the attribute is unset. When set, it is used as a color resource both for the
        // arrow tint and, through resolveColor, for the clear-button tint.
        val backArrowSrc = typedArray.getResourceId(2, 0)
        typedArray.recycle()
        // Both frames are flattened to bitmaps for layering; the first shows while unfocused and
        // the second after startTransition.
        val currBitmapDrawable = createBitmapDrawable(R.drawable.ic_arrow_back_white)
        val nextBitmapDrawable = createBitmapDrawable(
            R.drawable.ic_arrow_back_black,
            if (backArrowSrc != 0) backArrowSrc else R.color.m_80icon
        )
        transition = TransitionDrawable(arrayOf(currBitmapDrawable, nextBitmapDrawable)).apply {
            // Fades the first layer out while the second fades in, instead of drawing the second
            // over a still-opaque first.
            isCrossFadeEnabled = true
        }
        // Each frame replaces the background tint with one solid color, so any state-dependent
        // tint on the background is overridden.
        colorAnimator = ValueAnimator.ofArgb(
            unfocusedBackgroundStart,
            unfocusedBackgroundEnd
        ).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                backgroundTintList = ColorStateList.valueOf(it.animatedValue as Int)
            }
        }
        // Drives the input's hint color through its hintTextColor setter, found by property name.
        hintColorAnimator = ObjectAnimator.ofArgb(
            binding.searchBoxInput,
            "hintTextColor",
            focusedBackgroundStart,
            focusedBackgroundEnd
        ).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }
        binding.searchBoxInput.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            onFocusChanged(view, hasFocus)
        }
        binding.searchBoxInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Null or whitespace-only text, e.g. "  ", hides the clear button.
            override fun afterTextChanged(editable: Editable?) {
                var visible = false
                editable?.let {
                    visible = it.trim().isNotEmpty()
                }
                binding.clearButton.visible(visible)
            }
        })
        binding.backArrow.setImageDrawable(transition)
        binding.clearButton.setOnClickListener {
            clearSearch()
        }
        binding.searchBoxInput.hint = context.getString(hintRes)
        // A non-empty placeholder attribute overrides the config-based hint set just above.
        placeholderText?.takeIf { it.isNotEmpty() }?.let {
            binding.searchBoxInput.hint = it
        }
        binding.searchBoxInput.setTextColor(focusedIconColor)
        if (backArrowSrc != 0) {
            binding.clearButton.imageTintList =
                ColorStateList.valueOf(context.resolveColor(backArrowSrc))
        }
        setupTouchForwarding()
    }

    /**
     * Returns the text as is; trimming happens only while searchTextChanges has a subscriber.
     */
    fun getText() = binding.searchBoxInput.text.toString()

    private fun Context.resolveColor(@ColorRes id: Int) = ContextCompat.getColor(this, id)

    /**
     * Mutating first keeps the tint off other users of the same drawable; colorRes 0 skips
     * tinting.
     */
    private fun createBitmapDrawable(@DrawableRes resId: Int, @ColorRes colorRes: Int = 0) =
        BitmapDrawable(
            resources,
            ResourcesCompat.getDrawable(resources, resId, null)?.mutate()
                ?.also { drawable ->
                    if (colorRes != 0) {
                        drawable.setTint(context.resolveColor(colorRes))
                    }
                }?.toBitmap()
        )

    /**
     * Clearing focus first runs the unfocus animations and listener before the text is emptied;
     * clearSearch, by contrast, keeps focus and shows the keyboard.
     */
    fun clearText() {
        binding.searchBoxInput.clearFocus()
        binding.searchBoxInput.text.clear()
    }

    /**
     * Focus is reported for the input field only, not for the container or the arrow.
     */
    override fun hasFocus(): Boolean {
        return binding.searchBoxInput.hasFocus()
    }

    fun requestSearchFocus() = binding.searchBoxInput.requestFocus()

    private fun clearSearch() {
        binding.searchBoxInput.text.clear()
        KeyboardUtils.showKeyboard(context, binding.searchBoxInput)
    }

    /**
     * Each subscription adds its own watcher and removes it on cancel, and nothing is emitted
     * until the text changes. For example, typing "ab " triggers setText("ab"), the re-entered
     * watcher emits "ab", and if the previous emission was also "ab", distinctUntilChanged drops
     * it. BUFFER keeps every value for a slow subscriber.
     */
    fun searchTextChanges(): Flowable<String> = Flowable.create<String>({ emitter ->
        val searchBoxInput = binding.searchBoxInput
        val searchTextWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    val text = editable.toString()
                    val trim = text.trim()
                    // Replacing the text re-enters this watcher with the trimmed value
                    if (text != trim) {
                        searchBoxInput.setText(trim)
                    } else {
                        emitter.onNext(trim)
                    }
                }
            }
        }
        searchBoxInput.addTextChangedListener(searchTextWatcher)
        emitter.setCancellable { searchBoxInput.removeTextChangedListener(searchTextWatcher) }
    }, BackpressureStrategy.BUFFER).distinctUntilChanged()

    /**
     * super only disables the container, so the input and arrow are disabled explicitly.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.searchBoxInput.isEnabled = enabled
        binding.backArrow.isEnabled = enabled
    }

    /**
     * The arrow's listeners are swapped before the external callback, so that callback already
     * sees the new arrow behaviour.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        updateTransition(hasFocus)
        animateHintColor(hasFocus)
        animateBackgroundTint(hasFocus)
        focusChangeListener?.onFocusChange(view, hasFocus)
    }

    // While unfocused, touches on the arrow are passed on to the input field
    private fun setupTouchForwarding() {
        // The click listener is removed so the arrow's own click cannot fire. Returning the
        // input's dispatch result makes the arrow consume a touch exactly when the input does.
        binding.backArrow.apply {
            setOnClickListener(null)
            setOnTouchListener { _, event -> binding.searchBoxInput.dispatchTouchEvent(event) }
        }
    }

    private fun animateBackgroundTint(focused: Boolean) {
        // reverse() on a running animator turns back from its current value; on an idle one it
        // plays from end to start.
        if (focused) colorAnimator.start() else colorAnimator.reverse()
    }

    private fun animateHintColor(focused: Boolean) {
        if (focused) hintColorAnimator.start() else hintColorAnimator.reverse()
    }

    private fun updateTransition(focused: Boolean) {
        if (focused) {
            // Uses the same 300 ms as the color animators so all three effects finish together.
            transition.startTransition(300)
            binding.backArrow.apply {
                setOnTouchListener(null)
                // The listener is captured here, so one set while already focused only applies on
                // the next focus gain.
                setOnClickListener(backArrowClickListener)
            }
        } else {
            transition.reverseTransition(300)
            setupTouchForwarding()
        }
    }

    fun setOnBackArrowClick(listener: OnClickListener?) {
        backArrowClickListener = listener
    }

    /**
     * Called after the internal animations have started, with the input field as the view.
     */
    fun setOnEditTextFocusChangeListener(listener: OnFocusChangeListener?) {
        focusChangeListener = listener
    }
}
