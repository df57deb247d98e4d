/*
 * Stand-in for the real voice server: the work of one command, answering with the rows to send.
 * Handlers run one at a time, under the server's lock.
 */
package standin;

import java.util.List;
import java.util.Map;

interface Handler {
	List<Map<String, String>> handle(Session session, Request request) throws QueryFail;
}
