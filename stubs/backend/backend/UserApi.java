/* Backend stand-in, User-centre jobs: history, record detail, feedback. */
package backend;

class UserApi {

	static void register() throws Exception {
	}
}
