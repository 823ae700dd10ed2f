/*
 * Wrapper whose only field is an array of RecipeSpec entries.
 */
package com.solvalor.model;

public class Recipes
{
	public RecipeSpec[] info;
}
