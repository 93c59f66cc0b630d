/*
 * Sends a POST with a body through a RestApi on the asynchronous path of AsyncRestCall, and hands
 * the typed response to a callback.
 */
package com.zalsavo.faar.service.http;

import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.rest.AsyncRestCall;

import org.springframework.http.HttpHeaders;

public final class TypedBodyRequestClient<T> extends AsyncRestCall<T> {

	private final RestApi restApi;

	public TypedBodyRequestClient(final RestApi restApi) {
		this.restApi = restApi;
	}

	@Override
	protected final T call(final String resourceUrl, final HttpHeaders headers, final Object body, final Class<T> returnType) {
		return restApi.post(resourceUrl, body, returnType);
	}

	/**
	 * Returns at once; the result or failure reaches the callback.
	 */
	public final void post(final String resourceUrl, final Object body, final Class<T> returnType, final RestCallback<T> callback) {

		callAsync(resourceUrl, null, body, returnType, callback);
	}
}
