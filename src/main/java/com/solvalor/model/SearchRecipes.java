package com.solvalor.model;

public class SearchRecipes
{
	/**
	 * Paging fields are package-private. Outside com.solvalor.model only item can be reached.
	 */
	int count;
	int cur;
	int pre;
	int next;
	String key;
	String url;
	int pages;
	public RecipeSpec[] item;
}
