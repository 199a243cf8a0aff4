// Stands in for the ERP framework's colour constants.
package com.zirius.gui.constants;

import java.awt.Color;

public interface ColorConstants {

	Color TABLE_ROW_ODD_BACKGROUND_COLOR = new Color(238, 242, 248);
}
