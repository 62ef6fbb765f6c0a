/* Backend stand-in, Assessment jobs: diseases, questions, version and APK, health plans, the fee cart. */
package backend;

class AssessmentApi {

	static void register() throws Exception {
	}
}
