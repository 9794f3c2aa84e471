package o;

import com.torraria.service.network.types.TimeRange;
import com.zentevio.R;

/** The time ranges that a member's charts offer, in the order the range spinner lists them. */
public enum TimeRangeOption {
    WEEK(TimeRange.WEEK, R.string.profile_charts_range_week),
    MONTH(TimeRange.MONTH, R.string.profile_charts_range_month),
    YEAR(TimeRange.YEAR, R.string.profile_charts_range_year),
    LIFE(TimeRange.LIFE, R.string.profile_charts_range_life);

    public final TimeRange timeRange;
    public final int labelRes;

    TimeRangeOption(TimeRange timeRange, int labelRes) {
        this.timeRange = timeRange;
        this.labelRes = labelRes;
    }

    /** The spinner position of a range; a range that the spinner doesn't offer (or none) is the default's. */
    public static int indexOf(TimeRange timeRange) {
        for (TimeRangeOption option : values()) {
            if (option.timeRange == timeRange) {
                return option.ordinal();
            }
        }
        return indexOf(TimeRange.getDefault());
    }

    public static TimeRangeOption fromIndex(int index) {
        return values()[index];
    }
}
