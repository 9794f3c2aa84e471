/*
 * Aliases the app's generated R.styleable arrays under the names the custom views look them up by,
 * grouped in three nested holders. A view reads its attributes through one of these arrays by
 * index, so each alias must point at the styleable whose attribute order those indices assume.
 * Where a field's name and the styleable's name differ, the styleable on the right is what the
 * view actually gets.
 */
package com.zentevio;

import com.prirara.torraria.R;

/**
 * The views' attribute arrays, under the names the views read them by. Each is the app's
 * declare-styleable (res/values/attrs_core_views.xml), whose attribute order is the index order the
 * view reads.
 */
public final class AppStyleables {

    /**
     * The class only holds constants. The private constructors here and in each holder keep it
     * from being instantiated from outside.
     */
    private AppStyleables() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /**
         * The alias name differs from the styleable's: this field holds BuilderWizardButton's
         * array.
         */
        public static final int[] WizardButton = R.styleable.BuilderWizardButton;
        public static final int[] ShareOptionView = R.styleable.ShareOptionView;
        public static final int[] SlideshowView = R.styleable.SlideshowView;
        public static final int[] TorrariaTextInputLayout = R.styleable.TorrariaTextInputLayout;
        public static final int[] SectionTitleHeaderView = R.styleable.SectionTitleHeaderView;
        public static final int[] NumberedIconView = R.styleable.NumberedIconView;
        public static final int[] LabeledImageBox = R.styleable.LabeledImageBox;
        public static final int[] AnimatedBarsView = R.styleable.AnimatedBarsView;
        /**
         * This field does not hold the RhapsodyImageView styleable. It maps to PicassoImageView's
         * array, while AttrStyleable.IMAGE_VIEW holds RhapsodyImageView's.
         */
        public static final int[] RhapsodyImageView = R.styleable.PicassoImageView;
    }

    public static final class AlarmSettingStyleable {
        private AlarmSettingStyleable() {
        }

        /**
         * This is the same array as AttrStyleable.SearchBoxView. Both fields hold one reference,
         * so either name reads the same indices.
         */
        public static final int[] SearchBoxView = R.styleable.SearchBoxView;
        public static final int[] SelectableTagsSectionView = R.styleable.SelectableTagsSectionView;
        public static final int[] InstructionsView = R.styleable.InstructionsView;
        public static final int[] DirectionView = R.styleable.DirectionView;
        public static final int[] AlarmSettingView = R.styleable.AlarmSettingView;
        public static final int[] SpotlightSlideHeaderView = R.styleable.SpotlightSlideHeaderView;
        public static final int[] TextViewWithIcon = R.styleable.TextViewWithIcon;
        public static final int[] TriangleView = R.styleable.TriangleView;
        public static final int[] LabeledIconBox = R.styleable.LabeledIconBox;
        public static final int[] ContentListPreviewView = R.styleable.ContentListPreviewView;
        public static final int[] HtmlTextView = R.styleable.HtmlTextView;
        public static final int[] ContentSlideshow = R.styleable.ContentSlideshow;
        public static final int[] EmptyStateView = R.styleable.EmptyStateView;
    }

    public static final class AttrStyleable {
        private AttrStyleable() {
        }

        /**
         * The upper-case and suffixed names here are aliases too. IMAGE_VIEW and
         * RhapsodyGridViewStyleable name the RhapsodyImageView and RhapsodyGridView styleables.
         */
        public static final int[] CONTENT_RECYCLER_LAYOUT = R.styleable.ContentRecyclerLayout;
        public static final int[] IMAGE_VIEW = R.styleable.RhapsodyImageView;
        public static final int[] SearchBoxView = R.styleable.SearchBoxView;
        public static final int[] BrowseSearchView = R.styleable.BrowseSearchView;
        public static final int[] AudioQualityView = R.styleable.AudioQualityView;
        public static final int[] RhapsodyGridViewStyleable = R.styleable.RhapsodyGridView;
        public static final int[] LoadingButton = R.styleable.LoadingButton;
        public static final int[] ContentsPreviewView = R.styleable.ContentsPreviewView;
        public static final int[] CheckBoxSetting = R.styleable.CheckBoxSetting;
    }
}
