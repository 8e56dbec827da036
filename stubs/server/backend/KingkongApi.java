/*
 * Stand-in backend (see Backend): wedding hosts and other providers, their schedules and orders.
 */
package backend;

public class KingkongApi {

	static void register() throws Exception {
	}
}
