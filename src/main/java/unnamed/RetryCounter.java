/*
 * Ties inherited retry attempt state to the ReferrerStateListener that owns it.
 */
package unnamed;

public final class RetryCounter extends InstallReferrerRetrier {

	public final ReferrerStateListener outer;

	public RetryCounter(ReferrerStateListener outer) {
		super();
		this.outer = outer;
	}

}
