/* Backend stand-in, Payment gateway stand-in (billing): answers unpaid. */
package backend;

class PayApi {

	static void register() throws Exception {
	}
}
