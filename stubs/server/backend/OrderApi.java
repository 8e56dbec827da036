/*
 * Stand-in backend (see Backend): my orders, customer service and refunds.
 */
package backend;

public class OrderApi {

	static void register() throws Exception {
	}
}
