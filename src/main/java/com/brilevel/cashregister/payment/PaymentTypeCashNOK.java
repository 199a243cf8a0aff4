package com.brilevel.cashregister.payment;

import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 *
 * This constants refer to the denominations ("sedler" and "mynter") used in Norway.
 *
 * @see #url
 */
public enum PaymentTypeCashNOK {
    
    /**
     * Denomination of 1000 NOK.
     */
    ONE_THOUSAND(new BigDecimal("1000"), "1000 NOK", ZiriusIcons.getIcon(POS.ICON_PATH + "NOK/1000kr_front90width.png")),
    /**
     * Denomination of 500 NOK.
     */
    ONE_FIVEHUNDRED(new BigDecimal("500"), "500 NOK", ZiriusIcons.getIcon(POS.ICON_PATH + "NOK/500kr_front90width.png")),
    /**
     * Denomination of 200 NOK.
     */
    ONE_TWOHUNDRED(new BigDecimal("200"), "200 NOK", ZiriusIcons.getIcon(POS.ICON_PATH + "NOK/200kr_front90width.png")),
    /**
     * Denomination of 100 NOK.
     */
    ONE_HUNDRED(new BigDecimal("100"), "100 NOK", ZiriusIcons.getIcon(POS.ICON_PATH + "NOK/100kr_front90width.png")),
    /**
     * Denomination of 50 NOK.
     */
    ONE_FIFTY(new BigDecimal("50"), "50 NOK", ZiriusIcons.getIcon(POS.ICON_PATH + "NOK/50kr_front90width.png")),
    /**
     * Denomination of 20 NOK.
     */
    ONE_TWENTY(new BigDecimal("20"), "20 NOK", ZiriusIcons.getIcon(POS.ICON_PATH + "NOK/20kr_back.png")),
    /**
     * Denomination of 10 NOK.
     */
    ONE_TEN(new BigDecimal("10"), "10 NOK", ZiriusIcons.getIcon(POS.ICON_PATH + "NOK/10kr_back.png")),
    /**
     * Denomination of 5 NOK.
     */
    ONE_FIVE(new BigDecimal("5"), "5 NOK", ZiriusIcons.getIcon(POS.ICON_PATH + "NOK/5kr_front.png")),
    /**
     * Denomination of 1 NOK.
     */
    ONE_ONE(new BigDecimal("1"), "1 NOK", ZiriusIcons.getIcon(POS.ICON_PATH + "NOK/1kr_front.png"));

    /**
     * Url to Norway's bank page on "sedler og mynter".
     */
    public static final String url = "http://www.norges-bank.no/no/sedler-og-mynter/";
    private final BigDecimal amount;
    private final String text;
    /**
     * Each icon is fetched once, when the enum class is initialised, and shared by every use of
     * that constant.
     */
    private final Icon icon;

    /**
     * The creates instances of PaymentTypeCashNOK based on parameters.
     *
     * @param amount the value of the denomination.
     * @param text the text to display on the button.
     * @param icon the icon to set on the payment button.
     */
    PaymentTypeCashNOK(BigDecimal amount, String text, Icon icon) {
        this.amount = amount;
        this.text = text;
        this.icon = icon;
    }

    /**
     * Gets the amount of PaymentTypeCashNOK.
     *
     * @return amout which belongs to the enums type.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Gets the text of PaymentTypeCashNOK.
     *
     * @return the text of PaymentTypeCashNOK
     */
    public String getText() {
        return text;
    }

    /**
     * Gets the icon of the PaymentTypeCashNOK.
     *
     * @return icon, the icon of the selected value.
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * return amount subtracted.
     *
     * @param amountToPay subtract the given as parameter
     * @return the amount subtracted.
     */
    public BigDecimal getChange(BigDecimal amountToPay) {
        // Negative when amountToPay is larger than the denomination. For example,
        // ONE_HUNDRED.getChange(85) is 15 and getChange(120) is -20. A null amountToPay throws
        // NullPointerException.
        return amount.subtract(amountToPay);
    }

    /**
     * Creates list of all PaymentTypeCashNOK values, from highest to lowest.
     *
     * @return List of PaymentTypeCashNOK.
     */
    public static List<PaymentTypeCashNOK> paymentCashNOKList() {
        // Builds a new mutable list on every call, so a caller can reorder or remove entries
        // without affecting other callers. The order is fixed here, highest denomination first,
        // and matches the declaration order.
        List<PaymentTypeCashNOK> list = new ArrayList<PaymentTypeCashNOK>();
        list.add(ONE_THOUSAND);
        list.add(ONE_FIVEHUNDRED);
        list.add(ONE_TWOHUNDRED);
        list.add(ONE_HUNDRED);
        list.add(ONE_FIFTY);
        list.add(ONE_TWENTY);
        list.add(ONE_TEN);
        list.add(ONE_FIVE);
        list.add(ONE_ONE);
        return list;
    }
}
