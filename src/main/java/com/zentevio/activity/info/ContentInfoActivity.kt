/*
 * Shows a details screen for one content item: a cover image, a title, an optional subtitle and an
 * HTML description. All of these come from a ContentInfoParams parcelled into the launching intent
 * under KEY_PARAMS, which createIntent builds. onCreate sets the layout first, then sizes and
 * loads the image and fills the text views. How the image is sized depends on whether the id is an
 * artist: artists get a 3:2 ratio through a ConstraintSet, and other items get a fixed square on
 * phones. onResume then sets the screen title.
 */
package com.zentevio.activity.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.text.HtmlCompat
import com.zentevio.R
import com.zentevio.activity.BaseActivity
import com.zentevio.extensions.bindView
import com.zentevio.ibex.view.RhapsodyImageView
import com.zentevio.util.DeviceUtils
import model.ContentImage
import units.DimensionUtils
import textview.TextViewUtils

class ContentInfoActivity : BaseActivity() {

    /**
     * This is lazy, so the intent extra is parsed on first use in onCreate rather than while the
     * activity is being constructed.
     */
    private val params by lazy { parseParams(this) }

    private val constraintContainer: ConstraintLayout by bindView(R.id.container_constraint)
    private val imageView: RhapsodyImageView by bindView(R.id.image_cover)
    private val titleView: TextView by bindView(R.id.text_details_title)
    private val subtitleView: TextView by bindView(R.id.text_details_subtitle)
    private val descriptionView: TextView by bindView(R.id.text_about_description)

    /**
     * The !! throws if the launching intent lacks this extra, for example when it was not built
     * with createIntent.
     */
    private fun parseParams(activity: ContentInfoActivity) =
        activity.intent.getParcelableExtra<ContentInfoParams>(KEY_PARAMS)!!

    /**
     * The sizing is chosen before the image is set; the image is keyed by the content id alone.
     */
    private fun bindImage(view: RhapsodyImageView) {
        if (params.isArtist()) {
            applyAspectRatio(view)
        } else {
            setFixedSize(view)
        }
        view.setImage(ContentImage(params.id, null))
    }

    /**
     * Tablets keep the layout's own size; phones get a 208dp square, and requestLayout makes the
     * edited params take effect.
     */
    private fun setFixedSize(view: RhapsodyImageView) {
        if (DeviceUtils.isTablet(this)) {
            return
        }
        (view.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = DimensionUtils.dpToPx(208)
            height = DimensionUtils.dpToPx(208)
        }
        view.requestLayout()
    }

    // Artist images are shown in a wide 3:2 ratio
    private fun applyAspectRatio(view: RhapsodyImageView) {
        // In portrait, MATCH_CONSTRAINT lets the ratio drive the height; for example, a 360px
        // width gives 240px.
        if (DeviceUtils.isPortrait(this)) {
            (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }
        }
        // The clone reads the children's current layout params, including the portrait edits
        // above, so applyTo does not revert them.
        val set = ConstraintSet()
        set.clone(constraintContainer)
        set.setDimensionRatio(imageView.id, "3:2")
        set.applyTo(constraintContainer)
    }

    override fun getContentBehavior(): ContentBehavior {
        return ContentBehavior.BELOW_APP_BAR
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_info)
        bindImage(imageView)
        TextViewUtils.setText(titleView, params.title)
        subtitleView.setText(params.subtitle)
        // The subtitle row is hidden when the subtitle is null, empty or only whitespace.
        subtitleView.visibility = if (params.subtitle.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // When the description is null, the view keeps whatever text the layout gives it.
        params.description?.let {
            descriptionView.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    override fun onResume() {
        super.onResume()
        // Artists get the fixed txt_about string as the title; other items use their own title.
        title = if (params.isArtist()) getString(R.string.txt_about) else params.title
    }

    companion object {
        private const val KEY_PARAMS = "params"

        fun createIntent(context: Context, params: ContentInfoParams) =
            Intent(context, ContentInfoActivity::class.java).apply {
                putExtra(KEY_PARAMS, params)
            }
    }
}
