/*
 * Stand-in backend (see Backend): discount merchants and their rebate coupons.
 */
package backend;

public class DiscountApi {

	static void register() throws Exception {
	}
}
