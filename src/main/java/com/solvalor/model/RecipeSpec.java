/*
 * Serializable record of eight public string fields, whose toString joins every field as
 * space-prefixed name:value pairs for logging or debugging.
 */
package com.solvalor.model;

import java.io.Serializable;

public class RecipeSpec implements Serializable
{
	public String id;
	public String title;
	public String descr;
	public String category;
	public String small_pic;
	public String big_pic;
	public String force_new;
	/**
	 * The only field given an explicit initial value; in toString any null field is appended as
	 * the text null.
	 */
	public String _cachePath = null;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(" id:").append(id);
		sb.append(" title:").append(title);
		sb.append(" descr:").append(descr);
		sb.append(" category:").append(category);
		sb.append(" small_pic:").append(small_pic);
		sb.append(" big_pic:").append(big_pic);
		sb.append(" force_new:").append(force_new);
		sb.append(" _cachePath:").append(_cachePath);
		return sb.toString();
	}
}
