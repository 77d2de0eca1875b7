/*
 * Holds the fields of one suggested app, set once in the constructor and never changed; only
 * viewType, iconUrl, title and packageName have getters.
 */
package com.dorvivio.android.font.free.fragments;

/**
 * One suggested app of the home screen's list, as the suggestions JSON describes it.
 */
public class SuggestItem
{
	private int viewType;
	private String iconUrl;
	private String title;
	private String description;
	private String packageName;
	private int minSdk;

	public SuggestItem(int viewType, String iconUrl, String title, String description, String packageName, int minSdk)
	{
		this.viewType = viewType;
		this.iconUrl = iconUrl;
		this.title = title;
		this.description = description;
		this.packageName = packageName;
		this.minSdk = minSdk;
	}

	public int getViewType() { return viewType; }

	public String getIconUrl()
	{
		return iconUrl;
	}

	public String getTitle()
	{
		return title;
	}

	public String getPackageName()
	{
		return packageName;
	}
}
