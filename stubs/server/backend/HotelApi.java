/*
 * Stand-in backend (see Backend): hotels, halls, schedules and site-visit booking.
 */
package backend;

public class HotelApi {

	static void register() throws Exception {
	}
}
