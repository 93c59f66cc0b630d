/*
 * Builds one Apache HTTP client that sends HTTP Basic credentials for a single account, made from
 * an email and password, and hands it out through getHttpClient. The two-argument constructor sets
 * timeouts and registers http on port 80 and https on port 443 on a thread-safe connection pool.
 * It then stores the credentials for the host of the base URL and installs a request interceptor.
 * Before each request, the interceptor fills the target auth state from those stored credentials.
 * Instances built with the no-argument constructor have no client, so getHttpClient returns null
 * for them.
 */
package com.zalsavo.faar.service.http;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import com.zalsavo.faar.service.user.HttpClientProvider;
import com.zalsavo.faar.service.user.account.UserCredentials;

public final class AuthenticatedHttpClient implements HttpClientProvider {

	private String baseUrl;
	private DefaultHttpClient httpClient;

	public AuthenticatedHttpClient() {
	}

	public AuthenticatedHttpClient(final String baseUrl, final UserCredentials credentials) {

		this.baseUrl = baseUrl;
		final String emailAddress = credentials.getEmail();
		final String password = credentials.getPassword();

		// Only the parameter set of a throwaway default client is kept, as defaults that the
		// timeouts below are added to.
		final HttpParams params = new DefaultHttpClient().getParams();

		// Both values are milliseconds, so connecting and waiting for data each give up after 30
		// seconds.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();

		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// The thread-safe manager lets this one client serve requests from several threads, and
		// the same params configure both the manager and the client.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);

		final UsernamePasswordCredentials usernamePasswordCredentials = new UsernamePasswordCredentials(emailAddress, password);
		// The scope uses only the host of baseUrl, with any port and realm. URI.create throws
		// IllegalArgumentException on a malformed URL.
		httpClient.getCredentialsProvider().setCredentials(new AuthScope(java.net.URI.create(baseUrl).getHost(), AuthScope.ANY_PORT, AuthScope.ANY_REALM), usernamePasswordCredentials);

		// Sends basic credentials preemptively when some are known for the target host
		httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public final void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
				// The client puts these attributes into the execution context before request
				// interceptors run, and this code reads them without null checks. The interceptor
				// is added at index 0, so it runs first among request interceptors.
				final AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
				final CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
				final HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
				// A scheme that is already set is left alone. The lookup uses the target's host
				// and port, so it matches the scope stored above only when the host name is the
				// same.
				if (authState.getAuthScheme() == null) {
					final Credentials creds = credsProvider.getCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()));
					if (creds != null) {
						authState.setAuthScheme(new BasicScheme());
						authState.setCredentials(creds);
					}
				}
			}
		}, 0);
	}

	/**
	 * Callers all share this single client and its connection pool.
	 */
	@Override
	public final DefaultHttpClient getHttpClient() {
		return httpClient;
	}
}
