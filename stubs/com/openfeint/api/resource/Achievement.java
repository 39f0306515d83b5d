/*
 * Stand-in for the OpenFeint SDK's achievement: no server answers, so every unlock fails.
 */
package com.openfeint.api.resource;

public class Achievement {

	public interface UnlockCB {
		void onSuccess(boolean newUnlock);

		void onFailure(String exceptionMessage);
	}

	public final String resourceID;

	public Achievement(String id) {
		resourceID = id;
	}

	public void unlock(UnlockCB cb) {
		cb.onFailure("no server to unlock achievement " + resourceID);
	}
}
