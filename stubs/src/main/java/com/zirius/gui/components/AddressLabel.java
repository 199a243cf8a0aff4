// Stands in for the ERP framework's address label: the address lines one under another, bold when standard.
package com.zirius.gui.components;

import javax.swing.JLabel;

public class AddressLabel extends JLabel {

	private final String addressName;
	private final String addressOne;
	private final String addressTwo;
	private final String addressThree;
	private final String areaCode;
	private final String area;

	public AddressLabel(String addressName, String addressOne, String addressTwo, String addressThree, String areaCode,
			String area, boolean standard) {
		this.addressName = addressName;
		this.addressOne = addressOne;
		this.addressTwo = addressTwo;
		this.addressThree = addressThree;
		this.areaCode = areaCode;
		this.area = area;
		StringBuilder text = new StringBuilder(standard ? "<html><b>" : "<html>");
		String postal = (areaCode == null ? "" : areaCode + " ") + (area == null ? "" : area);
		for (String line : new String[]{addressName, addressOne, addressTwo, addressThree, postal.trim()}) {
			if (line != null && !line.isEmpty()) {
				text.append(line).append("<br>");
			}
		}
		setText(text.toString());
	}

	public String getAddressName() {
		return addressName;
	}

	public String getAddressOne() {
		return addressOne;
	}

	public String getAddressTwo() {
		return addressTwo;
	}

	public String getAddressThree() {
		return addressThree;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getArea() {
		return area;
	}
}
