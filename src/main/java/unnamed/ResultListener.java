package unnamed;

/**
 * Receives the results of screens, requests and background jobs
 */
public interface ResultListener {

	/**
	 * Handle result
	 * 
	 * @param requestID
	 *            who reports
	 * @param action
	 *            what happened
	 * @param result
	 *            result data, or null
	 */
	public void onResult(String requestID, String action, Object result);
}
