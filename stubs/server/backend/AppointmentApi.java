/*
 * Stand-in backend (see Backend): my appointments and rebate coupons.
 */
package backend;

public class AppointmentApi {

	static void register() throws Exception {
	}
}
