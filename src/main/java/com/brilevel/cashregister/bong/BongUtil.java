/*
 * Applies the shared font constants to components, and finds the inc-VAT amount of the gift card
 * deposit line on the current order.
 */
package com.brilevel.cashregister.bong;

import com.zirius.dataObjects.linjeObject;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.JComponent;

public class BongUtil {

	public static final String BONG_MOVE_ERROR_TITLE = 	"FEIL";
	public static final String BONG_MOVE_ERROR_SUBTITLE = "Klarte ikke å flytte ordre";

	public static void setBongFont(JComponent c) {
	    c.setFont(POS.fontBong);
	}

	public static void setHeaderFont(JComponent c) {
	    c.setFont(POS.fontLarge);
	}

	/**
	 * Returns null when no deposit product id is configured, meaning it is null, empty or "0".
	 * Otherwise it scans the lines in order and returns the amount of the first line whose vareid
	 * matches. For example, with id "42" and lines "7" and "42", it returns the second line's
	 * amount, and null if no line matches.
	 */
	public static BigDecimal findGiftCardAmount() {
		System.out.println("getGiftCardDepositProductId : "+POS.getGiftCardDepositProductId());
		if(POS.getGiftCardDepositProductId()==null||POS.getGiftCardDepositProductId().isEmpty()||"0".equals(POS.getGiftCardDepositProductId())){
			return null;
		}
		System.out.println("HAR .... GiftCardDepositProductId : "+POS.getGiftCardDepositProductId());
		List<linjeObject> linjer = BongModel.getLinjer();
		for(linjeObject l : linjer){
			System.out.println("vareid  :"+l.getVareid());
			if(l!=null&&l.getVareid()!=null&&!l.getVareid().isEmpty()&&l.getVareid().equals(POS.getGiftCardDepositProductId())){
				return l.getBelopinkmva();
			}
		}
		return null;
	}
}
