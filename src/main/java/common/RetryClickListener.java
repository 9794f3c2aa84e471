package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.fragment.LoadingErrorFragment;

/** The loading-error binder hands a tap on the retry text to onRetry(). */
public class RetryClickListener implements View.OnClickListener {

    private final LoadingErrorFragment target;

    public RetryClickListener(ButterKnife.ViewBinder<?> binder, LoadingErrorFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onRetry();
    }
}
