/*
 * Takes a finished request's result, hostname and a RequestDumper describing it.
 */
package unnamed;

public interface RequestCompletionListener {

    void onRequestCompleted(ApiResult error, String hostname, RequestDumper dumper);
}
