package com.torraria.service.network;

/** The answer of a service call: its result, or the service's error. */
public interface NapiCallback<T, E> {
    void success(T result);

    void failure(E error);
}
