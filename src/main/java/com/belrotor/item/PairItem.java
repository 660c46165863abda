package com.belrotor.item;

/**
 * Row holding two texts plus an icon resource id and a service type, type code 20. Both are
 * stored as given, with no range check.
 */
public class PairItem implements ListItem {

	private String firstText;
	private String secondText;
	
	private int iconResId;
	private int serviceType;
	
	
	public PairItem(String first, String second, int iconResId, int serviceType) {
		this.firstText = first;
		this.secondText = second;
		this.iconResId = iconResId;
		this.serviceType = serviceType;
	}
	
	@Override
	public int getType() {
		return 20;
	}
	
	public int getIconResId() {
		return iconResId;
	}
	
	public int getServiceType() {
		return serviceType;
	}

	public String getFirstText() {
		return firstText;
	}

	public String getSecondText() {
		return secondText;
	}
}
