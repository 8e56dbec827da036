/*
 * Stand-in backend (see Backend): the community: shop-visit reports and live streams.
 */
package backend;

public class CommunityApi {

	static void register() throws Exception {
	}
}
