/*
 * Sends a PUT with a body through a RestApi on the asynchronous path of AsyncRestCall. Since there
 * is no response value, the callback receives null on success.
 */
package com.zalsavo.faar.service.http;

import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.rest.AsyncRestCall;

import org.springframework.http.HttpHeaders;

public final class VoidBodyRequestClient extends AsyncRestCall {

	private final RestApi restApi;

	public VoidBodyRequestClient(final RestApi restApi) {
		this.restApi = restApi;
	}

	@Override
	protected final Object call(final String resourceUrl, final HttpHeaders headers, final Object body, final Class returnType) {

		// Any exception from put is left to AsyncRestCall to handle.
		restApi.put(resourceUrl, body);

		return null;
	}

	public final void put(final String resourceUrl, final Object body, final RestCallback<Void> callback) {

		callAsync(resourceUrl, null, body, null, callback);
	}
}
