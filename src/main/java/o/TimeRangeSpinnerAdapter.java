package o;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The action bar's spinner of chart time ranges, one row per TimeRangeOption, in its order. */
public class TimeRangeSpinnerAdapter extends ArrayAdapter<String> {

    public TimeRangeSpinnerAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (TimeRangeOption option : TimeRangeOption.values()) {
            add(context.getString(option.labelRes));
        }
    }
}
