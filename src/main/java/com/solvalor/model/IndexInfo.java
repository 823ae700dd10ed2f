/*
 * Serializable holder with two initially empty RecipeSpec lists, three string fields and an
 * isCache flag that starts false.
 */
package com.solvalor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexInfo implements Serializable
{
	public List<RecipeSpec> navs = new ArrayList<RecipeSpec>();
	public List<RecipeSpec> hots = new ArrayList<RecipeSpec>();
	public String copyright;
	public String title;
	public String url;
	public boolean isCache = false;
}
