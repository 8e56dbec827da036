/*
 * Stand-in backend (see Backend): the marriage loan.
 */
package backend;

public class LoanApi {

	static void register() throws Exception {
	}
}
