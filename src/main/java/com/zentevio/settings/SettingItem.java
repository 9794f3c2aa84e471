/*
 * Models one row of a settings list: its text, icon, row type, switch state, click handlers,
 * attached setting extra, quality key and analytics event. Fields are private or protected and are
 * written only through package-private static setters or by the nested builders.
 * SettingItemBuilder creates one item and fills it in through chained calls. Builder extends it
 * with settings-screen names, turns the item on by default, and sets the quality key and event
 * directly on the item that build() returns. Type links each row kind to an integer view type and
 * maps a view type back to its kind.
 */
package com.zentevio.settings;

import android.content.Context;
import android.view.View;

import analytics.AnalyticsEvent;
import settingextra.SettingExtra;

/**
 * The protected constructor leaves type DEFAULT, enabled and checked false, icon and index 0, and
 * every reference field null until a builder sets it.
 */
public class SettingItem {
    protected String summary;
    protected String title;
    protected int icon;
    protected Type type = Type.DEFAULT;
    private int index;
    private boolean enabled;
    private boolean checked;
    private View.OnClickListener clickListener;
    private View.OnClickListener accessoryClickListener;
    private SettingExtra extra;
    private String qualityKey;
    private AnalyticsEvent reportingEvent;

    protected SettingItem() {

    }

    /**
     * These package-private static setters write private fields for the builders and for other
     * classes in this package; they return nothing, so the builder methods wrap them to keep
     * chaining.
     */
    static void setChecked(SettingItem item, boolean checked) {
        item.checked = checked;
    }

    static void setEnabled(SettingItem item, boolean enabled) {
        item.enabled = enabled;
    }

    static void setIndex(SettingItem item, int index) {
        item.index = index;
    }

    static void setClickListener(SettingItem item, View.OnClickListener onClick) {
        item.clickListener = onClick;
    }

    static void setAccessoryClickListener(SettingItem item, View.OnClickListener onClick) {
        item.accessoryClickListener = onClick;
    }

    static void setExtra(SettingItem item, SettingExtra extra) {
        item.extra = extra;
    }


    public int getIcon() {
        return this.icon;
    }

    public int getIndex() {
        return index;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public View.OnClickListener getAccessoryClickListener() {
        return accessoryClickListener;
    }


    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public SettingExtra getExtra() {
        return extra;
    }

    public Type getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The quality setting that a playback-quality row changes. */
    public String getQualityKey() {
        return qualityKey;
    }

    /** Reported when the row's value is changed; null for none. */
    public AnalyticsEvent getReportingEvent() {
        return reportingEvent;
    }

    /**
     * Each constant carries the integer view type of its row; the values run 0 to 7 with no gaps
     * or repeats, so fromViewType matches at most one constant.
     */
    public enum Type {
        DEFAULT(0),
        SECTION_HEADER(1),
        UPSELL(2),
        INFO(3),
        BUTTON(4),
        TRANSFER(5),
        PLAYBACK_QUALITY_SEEK_BAR(6),
        COPYRIGHT(7);

        public final int viewType;

        Type(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Scans values() in order; an unknown number such as 9 falls back to DEFAULT instead of
         * throwing.
         */
        public static Type fromViewType(int viewType) {
            for (Type type : values()) {
                if (type.viewType == viewType) {
                    return type;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * The item is created in the constructor and build() returns that same instance every time, so
     * setters called after build() still change an item already handed out.
     */
    public static class SettingItemBuilder {
        private final Context context;
        private final SettingItem item;

        /**
         * The context is kept only to resolve string resource ids in setSummaryRes and
         * setTitleRes.
         */
        public SettingItemBuilder(Context context) {
            super();
            this.item = new SettingItem();
            this.context = context;
        }

        public SettingItem build() {
            return item;
        }


        public SettingItemBuilder setIcon(int icon) {
            item.icon = icon;
            return this;
        }


        public SettingItemBuilder setChecked(boolean checked) {
            SettingItem.setChecked(item, checked);
            return this;
        }

        public SettingItemBuilder setEnabled(boolean enabled) {
            SettingItem.setEnabled(item, enabled);
            return this;
        }

        public SettingItemBuilder setIndex(int index) {
            SettingItem.setIndex(item, index);
            return this;
        }

        public SettingItemBuilder setClickListener(View.OnClickListener clickListener) {
            SettingItem.setClickListener(item, clickListener);
            return this;
        }

        public SettingItemBuilder setAccessoryClickListener(View.OnClickListener clickListener) {
            SettingItem.setAccessoryClickListener(item, clickListener);
            return this;
        }

        public SettingItemBuilder setSummaryRes(int id) {
            // Resolved at once with Context.getString, so the item stores plain text and not the
            // id.
            item.summary = context.getString(id);
            return this;
        }

        public SettingItemBuilder setSummary(String summary) {
            item.summary = summary;
            return this;
        }

        public SettingItemBuilder setTitleRes(int id) {
            item.title = context.getString(id);
            return this;
        }

        public SettingItemBuilder setTitle(String title) {
            item.title = title;
            return this;
        }

        public SettingItemBuilder setExtra(SettingExtra extra) {
            SettingItem.setExtra(item, extra);
            return this;
        }

        public SettingItemBuilder setType(Type type) {
            item.type = type;
            return this;
        }
    }

    /**
     * The builder that the settings screens use: titles and subtitles by resource or text, the
     * switch's setting, the click action, and a quality row's setting path and tracking event. An
     * item it builds is enabled.
     */
    public static class Builder extends SettingItemBuilder {
        /**
         * Holds the same reference as the parent's private context field, which this subclass
         * cannot read.
         */
        private final Context context;

        public Builder(Context context) {
            super(context);
            this.context = context;
            // Runs after the parent constructor, so every item starts enabled unless a caller
            // later calls the inherited setEnabled(false).
            super.setEnabled(true);
        }

        /**
         * The int overload treats its argument as a resource id; the String overload and
         * setTitleText both store literal text.
         */
        public Builder setTitle(int id) {
            super.setTitleRes(id);
            return this;
        }

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        public Builder setTitleText(String title) {
            super.setTitle(title);
            return this;
        }

        public Builder setSubtitle(int id) {
            super.setSummaryRes(id);
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            super.setSummary(subtitle);
            return this;
        }

        public Builder setSubtitleText(String subtitle) {
            super.setSummary(subtitle);
            return this;
        }

        @Override
        public Builder setIcon(int icon) {
            super.setIcon(icon);
            return this;
        }

        @Override
        public Builder setType(Type type) {
            super.setType(type);
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            super.setClickListener(listener);
            return this;
        }

        public Builder setSetting(SettingExtra<Boolean> setting) {
            super.setExtra(setting);
            return this;
        }

        /**
         * Same effect as setSetting: both store the value as the item's extra.
         */
        public Builder setAction(SettingExtra<Boolean> action) {
            return setSetting(action);
        }

        public Builder setPath(String qualityKey) {
            // Written through build(), which returns this builder's own item, because
            // SettingItemBuilder has no setter for this field.
            build().qualityKey = qualityKey;
            return this;
        }

        public Builder setTrackingEvent(String eventName) {
            // Wraps the name in a new AnalyticsEvent; an item built without this call keeps a null
            // event.
            build().reportingEvent = new AnalyticsEvent(eventName);
            return this;
        }
    }
}
