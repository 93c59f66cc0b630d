/*
 * Sends a DELETE through a RestApi on the asynchronous path of AsyncRestCall. Since there is no
 * response value, the callback receives null on success.
 */
package com.zalsavo.faar.service.http;

import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.rest.AsyncRestCall;

import org.springframework.http.HttpHeaders;

public final class VoidRequestClient extends AsyncRestCall {

	private final RestApi restApi;

	public VoidRequestClient(final RestApi restApi) {
		this.restApi = restApi;
	}

	@Override
	protected final Object call(final String resourceUrl, final HttpHeaders headers, final Object body, final Class returnType) {

		// Any exception from delete is left to AsyncRestCall to handle.
		restApi.delete(resourceUrl);

		return null;
	}

	public final void delete(final String resourceUrl, final RestCallback<Void> callback) {

		callAsync(resourceUrl, null, null, null, callback);
	}
}
