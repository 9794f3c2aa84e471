package interpolators;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

/**
 * Motion of a bar leaving the screen: it starts slowly and leaves at full speed.
 */
public class HideInterpolator extends FastOutLinearInInterpolator {
}
