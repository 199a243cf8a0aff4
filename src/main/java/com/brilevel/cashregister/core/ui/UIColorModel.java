/*
 * Holds the register's UI colour settings as static, shared strings, one per role such as the main
 * background, display text, note area or one of the four button tints, each starting from a
 * literal default. initColors merges these with a SortedProperties object, so after the call the
 * properties and the fields hold the same value for every key. The getters return whatever was
 * stored last, so code that reads colours before initColors runs gets the literal defaults.
 */
package com.brilevel.cashregister.core.ui;

import com.brilevel.cashregister.core.SortedProperties;

public class UIColorModel {
	/**
	 * Each field also serves as the fallback that initColors writes for its key, so this literal
	 * is what a properties object without the key receives; every key string in initColors is
	 * spelled exactly like its field name.
	 */
	private static String colorBackgroundFocusField="#C6EDC6";
	
	private static String colorBackgroundMain="#000000";
	private static String colorTextMain="#00FF00";
	
	private static String colorBackgroundMain2="#FFFFFF";
	private static String colorTextMain2="#00FF00";
	
	private static String colorBackgroundDisplay="#000000";
	private static String colorTextDisplay="#00FF00";
	
	private static String colorButtonScrollBackground="#ccccb3";
	private static String colorButtonScrollText="#000000";
	
	private static String colorBackgroundNotes="#EDEA96";
	
	private static String colorButtonText="#000000";
	private static String colorButtonGreen="#A1D490";
	private static String colorButtonBlue="#66B2FF";
	private static String colorButtonRed="#CC0000";
	private static String colorButtonYellow="#FFD366";
	
	// Writes the default for every missing key into props, then applies the configured value.
	public static void initColors(SortedProperties props){
		// The fallback is the field's current value, not a fixed constant: if
		// setColorBackgroundFocusField("#112233") ran earlier and the key is absent, "#112233" is
		// what gets written into props.
		if (props.getProperty("colorBackgroundFocusField") == null) props.setProperty("colorBackgroundFocusField", colorBackgroundFocusField);
		// The two-argument lookup repeats the same fallback; because a missing key was filled in
		// on the line above, the stored text is read here and replaces the field without any
		// format check.
		setColorBackgroundFocusField(props.getProperty("colorBackgroundFocusField", colorBackgroundFocusField));
		
		if (props.getProperty("colorBackgroundMain") == null) props.setProperty("colorBackgroundMain", colorBackgroundMain);
		setColorBackgroundMain(props.getProperty("colorBackgroundMain", colorBackgroundMain));
		
		if (props.getProperty("colorTextMain") == null) props.setProperty("colorTextMain", colorTextMain);
		setColorTextMain(props.getProperty("colorTextMain", colorTextMain));
		
		if (props.getProperty("colorBackgroundMain2") == null) props.setProperty("colorBackgroundMain2", colorBackgroundMain2);
		setColorBackgroundMain2(props.getProperty("colorBackgroundMain2", colorBackgroundMain2));
		
		if (props.getProperty("colorTextMain2") == null) props.setProperty("colorTextMain2", colorTextMain2);
		setColorTextMain2(props.getProperty("colorTextMain2", colorTextMain2));
		
		if (props.getProperty("colorBackgroundDisplay") == null) props.setProperty("colorBackgroundDisplay", colorBackgroundDisplay);
		setColorBackgroundDisplay(props.getProperty("colorBackgroundDisplay", colorBackgroundDisplay));
		
		if (props.getProperty("colorTextDisplay") == null) props.setProperty("colorTextDisplay", colorTextDisplay);
		setColorTextDisplay(props.getProperty("colorTextDisplay", colorTextDisplay));
		
		if (props.getProperty("colorBackgroundNotes") == null) props.setProperty("colorBackgroundNotes", colorBackgroundNotes);
		setColorBackgroundNotes(props.getProperty("colorBackgroundNotes", colorBackgroundNotes));
		
		if (props.getProperty("colorButtonText") == null) props.setProperty("colorButtonText", colorButtonText);
		setColorButtonText(props.getProperty("colorButtonText", colorButtonText));
		
		if (props.getProperty("colorButtonGreen") == null) props.setProperty("colorButtonGreen", colorButtonGreen);
		setColorButtonGreen(props.getProperty("colorButtonGreen", colorButtonGreen));
		
		if (props.getProperty("colorButtonBlue") == null) props.setProperty("colorButtonBlue", colorButtonBlue);
		setColorButtonBlue(props.getProperty("colorButtonBlue", colorButtonBlue));
		
		if (props.getProperty("colorButtonRed") == null) props.setProperty("colorButtonRed", colorButtonRed);
		setColorButtonRed(props.getProperty("colorButtonRed", colorButtonRed));
		
		if (props.getProperty("colorButtonYellow") == null) props.setProperty("colorButtonYellow", colorButtonYellow);
		setColorButtonYellow(props.getProperty("colorButtonYellow", colorButtonYellow));
		
		// The two scroll-button keys come last, but each pair reads and writes only its own key,
		// so the order of these pairs does not change the result.
		if (props.getProperty("colorButtonScrollBackground") == null) props.setProperty("colorButtonScrollBackground", colorButtonScrollBackground);
		setColorButtonScrollBackground(props.getProperty("colorButtonScrollBackground", colorButtonScrollBackground));
		
		if (props.getProperty("colorButtonScrollText") == null) props.setProperty("colorButtonScrollText", colorButtonScrollText);
		setColorButtonScrollText(props.getProperty("colorButtonScrollText", colorButtonScrollText));
	}
	
	/**
	 * Each getter returns the live static value, so two reads can differ if a setter ran between
	 * them.
	 */
	public static String getColorBackgroundFocusField() {
		return colorBackgroundFocusField;
	}

	/**
	 * Setters store the given string as is, including null or text that is not a colour, and
	 * notify nobody; only code that calls the getter afterwards sees the change.
	 */
	public static void setColorBackgroundFocusField(
			String colorBackgroundFocusField) {
		UIColorModel.colorBackgroundFocusField = colorBackgroundFocusField;
	}

	public static String getColorBackgroundMain() {
		return colorBackgroundMain;
	}

	public static void setColorBackgroundMain(String colorBackgroundMain) {
		UIColorModel.colorBackgroundMain = colorBackgroundMain;
	}

	public static String getColorTextMain() {
		return colorTextMain;
	}


	public static String getColorButtonYellow() {
		return colorButtonYellow;
	}

	public static void setColorButtonYellow(String colorButtonYellow) {
		UIColorModel.colorButtonYellow = colorButtonYellow;
	}

	public static void setColorTextMain(String colorTextMain) {
		UIColorModel.colorTextMain = colorTextMain;
	}

	public static String getColorBackgroundMain2() {
		return colorBackgroundMain2;
	}

	public static void setColorBackgroundMain2(String colorBackgroundMain2) {
		UIColorModel.colorBackgroundMain2 = colorBackgroundMain2;
	}

	public static String getColorTextMain2() {
		return colorTextMain2;
	}

	public static void setColorTextMain2(String colorTextMain2) {
		UIColorModel.colorTextMain2 = colorTextMain2;
	}

	public static String getColorBackgroundDisplay() {
		return colorBackgroundDisplay;
	}

	public static void setColorBackgroundDisplay(String colorBackgroundDisplay) {
		UIColorModel.colorBackgroundDisplay = colorBackgroundDisplay;
	}

	public static String getColorTextDisplay() {
		return colorTextDisplay;
	}

	public static void setColorTextDisplay(String colorTextDisplay) {
		UIColorModel.colorTextDisplay = colorTextDisplay;
	}

	public static String getColorBackgroundNotes() {
		return colorBackgroundNotes;
	}

	public static void setColorBackgroundNotes(String colorBackgroundNotes) {
		UIColorModel.colorBackgroundNotes = colorBackgroundNotes;
	}

	public static String getColorButtonText() {
		return colorButtonText;
	}

	public static void setColorButtonText(String colorButtonText) {
		UIColorModel.colorButtonText = colorButtonText;
	}

	public static String getColorButtonGreen() {
		return colorButtonGreen;
	}

	public static void setColorButtonGreen(String colorButtonGreen) {
		UIColorModel.colorButtonGreen = colorButtonGreen;
	}

	public static String getColorButtonBlue() {
		return colorButtonBlue;
	}

	public static void setColorButtonBlue(String colorButtonBlue) {
		UIColorModel.colorButtonBlue = colorButtonBlue;
	}

	public static String getColorButtonRed() {
		return colorButtonRed;
	}

	public static void setColorButtonRed(String colorButtonRed) {
		UIColorModel.colorButtonRed = colorButtonRed;
	}

	public static String getColorButtonScrollBackground() {
		return colorButtonScrollBackground;
	}

	public static void setColorButtonScrollBackground(
			String colorButtonScrollBackground) {
		UIColorModel.colorButtonScrollBackground = colorButtonScrollBackground;
	}

	public static String getColorButtonScrollText() {
		return colorButtonScrollText;
	}

	public static void setColorButtonScrollText(String colorButtonScrollText) {
		UIColorModel.colorButtonScrollText = colorButtonScrollText;
	}
	
	
}
