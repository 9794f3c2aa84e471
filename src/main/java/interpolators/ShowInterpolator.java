package interpolators;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Motion of a bar coming into view: it enters at full speed and slows down into place.
 */
public class ShowInterpolator extends LinearOutSlowInInterpolator {
}
