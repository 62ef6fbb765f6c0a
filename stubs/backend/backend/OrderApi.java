/* Backend stand-in, Ordering jobs: addresses, regions, carts and orders, identity check, overseas pay page. */
package backend;

class OrderApi {

	static void register() throws Exception {
	}
}
