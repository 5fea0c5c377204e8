package com.seltalix.sdk;

/**
 * Content of a Facebook share; the fields are read directly inside the package.
 */
public class FaceBookShare {
	/**
	 * Setters only; fields left unset stay null when read.
	 */
	String name;
	String link;
	String picture;
	String description;
	String caption;

	public void setName(String name) {
		this.name = name;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
