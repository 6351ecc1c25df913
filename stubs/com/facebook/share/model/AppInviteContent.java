// Stand-in for the Facebook SDK's AppInviteContent (SDK 4.x): only the members this project calls.
package com.facebook.share.model;

/**
 * Keeps the set values without getters, unlike the SDK class, whose getters return them.
 */
public final class AppInviteContent {

	private final String applinkUrl;
	private final String previewImageUrl;
	private final String promotionText;
	private final String promotionCode;

	private AppInviteContent(Builder builder) {
		applinkUrl = builder.applinkUrl;
		previewImageUrl = builder.previewImageUrl;
		promotionText = builder.promotionText;
		promotionCode = builder.promotionCode;
	}

	public static final class Builder {
		private String applinkUrl;
		private String previewImageUrl;
		private String promotionText;
		private String promotionCode;

		public Builder setApplinkUrl(String applinkUrl) {
			this.applinkUrl = applinkUrl;
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			this.previewImageUrl = previewImageUrl;
			return this;
		}

		public Builder setPromotionDetails(String promotionText, String promotionCode) {
			this.promotionText = promotionText;
			this.promotionCode = promotionCode;
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent(this);
		}
	}
}
