package com.zenderia.screenlocklauncher.DataModels;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the drawer of LauncherApps lists it: icon, label and package name.
 */
public class App {

	Drawable icon;
	String name;
	String packageName;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
