package common;

/** A request's answer that its screen can drop: after onCancel it leaves the screen alone. */
public interface Cancellable {
    void onCancel();
}
