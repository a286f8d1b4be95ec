// Stand-in for the Baidu feed ads SDK: request parameters (kept, never used).
package com.baidu.mobad.feeds;

public class RequestParameters {

	private final int downloadAppConfirmPolicy;

	private RequestParameters(Builder builder) {
		downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
	}

	public static class Builder {
		private int downloadAppConfirmPolicy;

		public Builder downloadAppConfirmPolicy(int policy) {
			downloadAppConfirmPolicy = policy;
			return this;
		}

		public RequestParameters build() {
			return new RequestParameters(this);
		}
	}
}
