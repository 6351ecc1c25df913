package com.gh.core;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A POST whose body is a multipart entity; GHMultipartRequest sends the entity's content type and
 * bytes.
 */
public class GHMultipartPostBean extends GHPostBean {
	private HttpEntity entity;

	/**
	 * entity must not be null: getContentType and writeTo use it without a check.
	 */
	public GHMultipartPostBean(String url, int urlid, HttpEntity entity) {
		super(url, urlid);
		this.entity = entity;
	}

	public Header getContentType() {
		return entity.getContentType();
	}

	/**
	 * The bytes must be sent with the header from getContentType, or the parts can't be split
	 * apart.
	 */
	public void writeTo(OutputStream out) throws IOException {
		entity.writeTo(out);
	}
}
