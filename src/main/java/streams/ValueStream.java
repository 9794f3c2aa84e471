package streams;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * A value that changes over time: the latest value is kept (null until the first one) and each
 * change is emitted to observers, which get the latest value when they subscribe.
 */
public final class ValueStream<T> {

    private final BehaviorSubject<T> subject = BehaviorSubject.create();

    @Nullable
    public T getValue() {
        return subject.getValue();
    }

    public void setValue(T value) {
        if (value != null && !value.equals(subject.getValue())) {
            subject.onNext(value);
        }
    }

    public Observable<T> observe() {
        return subject.hide();
    }
}
