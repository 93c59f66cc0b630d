/* Stand-in server part (see ReplacementServer): one endpoint of the replacement server. */
package server;

public interface Endpoint {
	void handle(Exchange e) throws Exception;
}
