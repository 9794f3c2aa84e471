package com.zentevio.net;

import com.zentevio.content.ContentItem;
import com.zentevio.util.ListUtils;

import java.util.List;

/**
 * Allows you to compose and call NetworkCalls sequentially.  If any call is unsuccessful or returns an empty list,
 * then the next call in the chain will execute and the process continues until a successful call is made, which
 * terminates the chain.  If all calls are unsuccessful or empty then the error callback is called.
 */
public class NetworkCallChain<T extends ContentItem> implements NetworkCall<T> {
    /**
     * Never reset, so a chain can be run once; a second call() resumes where the first stopped.
     */
    private int index = 0;
    private final NetworkCall<T>[] networkCalls;

    public NetworkCallChain(NetworkCall<T>... networkCalls) {
        this.networkCalls = networkCalls;
    }

    @Override
    public void call(final NetworkCallback<List<T>> callback) {
        // An empty chain, or one whose calls all failed or came back empty, ends here with the
        // error.
        if (hasNoCallsLeft()) {
            callback.onError(new Exception("No data available"));
            return;
        }

        getCurrentCall().call(
                new NetworkCallback<List<T>>() {
                    @Override
                    public void onSuccess(List<T> result) {
                        // An empty result counts as a failure and falls through to the next call.
                        if (ListUtils.isEmpty(result)) {
                            callNextCall(callback);
                        } else {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        callNextCall(callback);
                    }
                }
        );
    }

    /**
     * Each fallback starts from inside the previous call's callback. With three calls where the
     * first errors and the second is empty, the third's result is delivered.
     */
    private void callNextCall(NetworkCallback<List<T>> callback) {
        index++;
        call(callback);
    }

    private NetworkCall<T> getCurrentCall() {
        return networkCalls[index];
    }

    private boolean hasNoCallsLeft() {
        return index >= networkCalls.length;
    }
}
