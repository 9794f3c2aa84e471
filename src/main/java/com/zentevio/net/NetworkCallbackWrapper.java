/*
 * Adapts a callback of one result type to another. A successful input passes through the
 * DataTransformation and the output goes to the wrapped callback, while errors pass straight
 * through.
 */
package com.zentevio.net;

/**
 * Provides a way to transform the result before it is sent to the main callback.
 */
public class NetworkCallbackWrapper<InputType, OutputType> implements NetworkCallback<InputType> {
    private final NetworkCallback<OutputType> wrapped;
    private DataTransformation<? super InputType, OutputType> transformation;

    public NetworkCallbackWrapper(
            DataTransformation<? super InputType, OutputType> transformation,
            NetworkCallback<OutputType> wrapped
    ) {
        this.wrapped = wrapped;
        this.transformation = transformation;
    }

    @Override
    public void onSuccess(InputType result) {
        OutputType transformedResult;
        // An exception thrown by the transformation becomes onError on the wrapped callback
        // instead of onSuccess.
        try {
            transformedResult = transform(result);
        } catch (Exception e) {
            wrapped.onError(e);
            return;
        }
        // Called outside the try, so an exception thrown by the wrapped callback itself is not
        // turned into an onError call.
        wrapped.onSuccess(transformedResult);
    }

    private OutputType transform(InputType result) {
        return transformation.transform(result);
    }

    @Override
    public void onError(Exception e) {
        wrapped.onError(e);
    }
}
