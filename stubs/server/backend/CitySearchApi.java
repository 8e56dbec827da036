/*
 * Stand-in backend (see Backend): the city picker and the search screens.
 */
package backend;

public class CitySearchApi {

	static void register() throws Exception {
	}
}
