package com.zentevio.net;

/**
 * <p>this callback is used for NOT care the result.</p>
 */
public class NotCareCallback<T> implements NetworkCallback<T> {

	/**
	 * Both outcomes are dropped, so failures go unreported.
	 */
	@Override
	public void onSuccess(T result) {
		
	}

	@Override
	public void onError(Exception e) {
		
	}

}
