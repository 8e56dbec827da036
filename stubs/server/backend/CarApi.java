/*
 * Stand-in backend (see Backend): wedding cars, their schedules and orders.
 */
package backend;

public class CarApi {

	static void register() throws Exception {
	}
}
