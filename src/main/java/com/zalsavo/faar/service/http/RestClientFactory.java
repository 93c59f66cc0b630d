/*
 * Sets up one Spring RestTemplate that converts request and response bodies with a single JSON
 * converter. It turns error responses into errors parsed from their JSON bodies, and sends every
 * request through the given Apache client. Requests therefore carry that client's credentials,
 * timeouts and pooled connections. createRestApi wraps the shared template, together with the user
 * id provider, in a new RestClient on each call.
 */
package com.zalsavo.faar.service.http;

import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.json.ProtocolMapperFactory;
import com.zalsavo.faar.service.RestErrorHandler;
import com.zalsavo.faar.service.error.JsonErrorParser;
import com.zalsavo.faar.service.rest.RestClient;

import java.util.ArrayList;
import java.util.List;

import jp.pp.android.obfuscated.converter.JsonMessageConverter;

import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

public final class RestClientFactory implements RestApiFactory {

	private final RestTemplate restTemplate;
	private final DefaultHttpClient httpClient;
	private final UserIdProvider userIdProvider;

	public RestClientFactory(final DefaultHttpClient httpClient, final UserIdProvider userIdProvider) {

		this.httpClient = httpClient;
		this.userIdProvider = userIdProvider;
		// The list holds only the JSON converter, so setMessageConverters replaces the template's
		// default converters.
		final List<HttpMessageConverter<?>> httpMessageConverters = new ArrayList<HttpMessageConverter<?>>();
		JsonMapper jacksonFaarProtocolMapper = ProtocolMapperFactory.create();
		final JsonMessageConverter jacksonHttpMessageConverter = new JsonMessageConverter(jacksonFaarProtocolMapper);
		httpMessageConverters.add(jacksonHttpMessageConverter);

		restTemplate = new RestTemplate();
		restTemplate.setMessageConverters(httpMessageConverters);
		// The error parser gets its own mapper instance, separate from the one the converter uses.
		restTemplate.setErrorHandler(new RestErrorHandler(new DefaultResponseErrorHandler(), new JsonErrorParser(ProtocolMapperFactory.create())));

		final HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory(httpClient);
		restTemplate.setRequestFactory(factory);
	}

	@Override
	public final RestApi createRestApi() {
		return new RestClient(restTemplate, userIdProvider);
	}

}
