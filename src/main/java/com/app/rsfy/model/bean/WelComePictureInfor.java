/*
 * Holds welcome-picture settings (two image names, an effect-time range and an availability flag)
 * as private strings with getters and setters.
 */
package com.app.rsfy.model.bean;

public class WelComePictureInfor {
	/**
	 * imageURLForward : 1.jpg
	 * imageURL : 1.jpg
	 * effectTime : 2019-11-27 00:00:00至2019-11-28 00:00:00
	 * available : 1
	 */

	private String imageURLForward;
	private String imageURL;
	/**
	 * One string holds both ends of the range, joined by a separator word as in the sample, so
	 * split it before any date comparison.
	 */
	private String effectTime;
	private String available;

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURLForward(String imageURLForward) {
		this.imageURLForward = imageURLForward;
	}

	public String getImageURLForward() {
		return imageURLForward;
	}
}
