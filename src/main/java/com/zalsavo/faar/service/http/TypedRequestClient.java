/*
 * Runs a GET through a RestApi on the asynchronous path of AsyncRestCall, and delivers the
 * response, converted to the requested type, to a callback.
 */
package com.zalsavo.faar.service.http;

import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.rest.AsyncRestCall;

import org.springframework.http.HttpHeaders;

public final class TypedRequestClient<T> extends AsyncRestCall<T> {

	private final RestApi restApi;

	public TypedRequestClient(final RestApi restApi) {
		this.restApi = restApi;
	}

	@Override
	protected final T call(final String resourceUrl, final HttpHeaders headers, final Object body, final Class<T> returnType) {
		// get always passes null headers, so it takes the plain GET branch. Only callAsync callers
		// that supply headers reach getWithHeaders.
		if (headers != null)
			return restApi.getWithHeaders(resourceUrl, returnType, headers);
		else
			return restApi.get(resourceUrl, returnType);
	}

	public final void get(final String resourceUrl, final Class<T> returnType, final RestCallback<T> callback) {

		callAsync(resourceUrl, null, null, returnType, callback);
	}
}
