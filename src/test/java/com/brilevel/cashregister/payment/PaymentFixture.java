package com.brilevel.cashregister.payment;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.zirius.db.SqlUtil;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;

/** Products, receipt lines and read-backs of the payment tests. */
final class PaymentFixture {

    /**
     * The counter appended to product ids keeps two products made in the same millisecond
     * distinct.
     */
    private static final AtomicInteger next = new AtomicInteger();

    /** A stock-controlled product at 25 % VAT with the given price ex VAT and stock on hand. */
    static String product(String prefix, String priceExVat, int stock) throws Exception {
        // For example, prefix "JDCASH", clock remainder 12345678 and counter 3 give
        // "JDCASH-12345678-3"; the remainder keeps the id short.
        String vareid = prefix + "-" + System.currentTimeMillis() % 100000000 + "-" + next.incrementAndGet();
        // mvakodeid 1 with 25 % and lagerstyring 1 make the product VAT-bearing and
        // stock-controlled, and salgspris holds the price ex VAT.
        PosTestSupport.sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris, lagerstyring)"
                + " values (?, ?, 1, 'STK', 1, 25, ?, 1)", vareid, "Vare " + vareid, new BigDecimal(priceExVat));
        // Stock is placed in lager 1.
        PosTestSupport.sql("insert into varefifo (vareid, lagerid, antall) values (?, 1, ?)", vareid, stock);
        return vareid;
    }

    /** Puts count of the product on the open receipt, as scanning it does. */
    static void sell(String vareid, int count) throws Exception {
        // addToOrder runs on the event thread, like every other change to the open receipt in
        // these tests.
        PosTestSupport.onEdt(() -> BongFactory.addToOrder(vareid, new BigDecimal(count), null));
    }

    /** Runs the action with the card terminal of the type (NETS on its TCP port), then restores the settings. */
    static void withTerminal(String type, PosTestSupport.Action action) throws Exception {
        String oldType = POS.getCardTerminalType(), oldPort = POS.getCardTerminalComPort();
        POS.setCardTerminalType(type);
        POS.setCardTerminalComPort("IP");
        // The saved type and port are restored in finally even when the action throws, so one
        // test's terminal never carries over into the next.
        try {
            action.run();
        } finally {
            POS.setCardTerminalType(oldType);
            POS.setCardTerminalComPort(oldPort);
        }
    }

    /**
     * On the event thread, after a payment: keeps handling events (and so the dialogs the sale
     * still opens) until the sold receipt has given way to a new one; a terminal may answer late.
     */
    static void untilNewReceipt(int hodeid) {
        // A secondary loop blocks the caller on the event thread while events are still
        // dispatched, so the dialogs the sale opens can be answered meanwhile.
        SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        // The helper thread polls every 100 ms, at most 300 times (30 s), and stops early once
        // lines exist and the head id differs from hodeid, or when interrupted.
        new Thread(() -> {
            for (int i = 0; i < 300 && (BongModel.getLinjer() == null || BongModel.getHode().getHodeid() == hodeid); i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // exit is reached on success and on timeout alike, so enter returns either way, and
            // the caller's assertions show whether the sale completed.
            loop.exit();
        }).start();
        loop.enter();
    }

    static String value(String sql, Object... params) {
        // Tests compare the result as database text, such as "100.0000" for a paid amount.
        return SqlUtil.getStringFromFirstColumn(sql, params);
    }

    static String lastLog() {
        // This is the highest log id, or "0" on an empty log, so every entry written afterwards
        // has a larger id.
        return value("select ifnull(max(logid), 0) from ziriuslog");
    }

    /** How often this till logged the drawer opening (SAF-T 13005) after the log entry since. */
    static int drawerOpenings(String since) {
        // Entries are counted only when their logid is above the mark from lastLog and their refid
        // is this workstation.
        return Integer.parseInt(value("select count(*) from ziriuslog where code = '13005' and refid = ? and logid > ?", POS.getWorkstationID(), since));
    }
}
