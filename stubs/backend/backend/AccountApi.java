/* Backend stand-in, Account jobs: login, sign-up, SMS codes, password change. */
package backend;

class AccountApi {

	static void register() {
	}
}
