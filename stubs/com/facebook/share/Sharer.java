// Stand-in for the Facebook SDK's Sharer: only its Result, which the project's share callback receives.
package com.facebook.share;

public interface Sharer {

	class Result {
		private final String postId;

		public Result(String postId) {
			this.postId = postId;
		}

		public String getPostId() {
			return postId;
		}
	}
}
