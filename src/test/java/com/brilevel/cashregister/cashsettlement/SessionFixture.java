/*
 * Test helper that gives the settlement tests a till of their own and fills its open session,
 * which is session '0' of WORKSTATION, with rows written straight through SQL. enter() first moves
 * rows that earlier runs left in that session to session 'JF', then remembers the program's
 * workstation and switches to the test one. leave() switches back, so the two calls must come in
 * pairs. sale() writes a hode row, a linje row and a paymenttrans row, and cashMovement() writes
 * only hode and paymenttrans, all tagged with WORKSTATION and session '0'.
 */
package com.brilevel.cashregister.cashsettlement;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.core.POS;
import com.zirius.db.SqlUtil;

import java.math.BigDecimal;

/** Sales of the open session of a till of the settlement tests' own (workstation 7..., one per test run). */
public final class SessionFixture {

    /**
     * The pid modulo 1000 gives 0..999 with no zero padding, so pid 12345 gives "7345" and pid 5
     * gives "75". Two runs whose pids end in the same digits share one till.
     */
    public static final String WORKSTATION = "7" + ProcessHandle.current().pid() % 1000;

    /**
     * Holds null until enter() has run, which is why leave() must only follow an enter().
     */
    private static String saved;

    /**
     * Switches the program to that workstation, whose open session earlier runs may have left rows in:
     * those are put aside. {@link #leave()} switches back.
     */
    public static void enter() throws Exception {
        // Moving these rows out of session '0' leaves only this run's rows in the open session.
        // The paymenttrans update that follows does the same for their payments, so the session's
        // payments still match its heads.
        update("update hode set sessionid = 'JF' where workstationid = ? and sessionid = '0'", WORKSTATION);
        update("update paymenttrans set sessionid = 'JF' where workstationid = ? and sessionid = '0'", WORKSTATION);
        // This is read before the switch, so a second enter() without a leave() would save the
        // test workstation itself, and leave() could then no longer return to the original one.
        saved = POS.getWorkstationID();
        POS.setWorkstationID(WORKSTATION);
    }

    public static void leave() {
        POS.setWorkstationID(saved);
    }

    /** An article group (account code) no other row uses. */
    public static int group() {
        // The remainder is below 10^9, so the cast to int cannot overflow. How distinct the value
        // is rests on the clock alone, since no table is checked.
        return (int) (System.nanoTime() % 1000000000L);
    }

    /**
     * A finished sale (order type 901) in the open session of that workstation: one line of a product of
     * the given group at 25 % VAT, paid in full with the payment type. Returns its hodeid.
     */
    public static int sale(int group, int paymentid, String amount) throws Exception {
        BigDecimal belop = new BigDecimal(amount);
        // For example, group 123456 gives product "JF-123456". The group number also fills both
        // kontokodeid and varegruppeid of the product.
        String vareid = "JF-" + group;
        update("insert into varer (vareid, varenavn, varetypeid, kontokodeid, varegruppeid, mvakodeid, mvaprosent) values (?, ?, 1, ?, ?, 1, 25)",
                vareid, "Vare " + group, group, group);
        // The returned value is used as the new hodeid. fakturanr reuses the group number.
        int hodeid = PosTestSupport.sql("insert into hode (ordretypeid, fakturanr, selgerid, selgernavn, fakturabelop, workstationid, sessionid, fakturadato)"
                + " values (901, ?, '1', 'Test Selger', ?, ?, '0', now())", group, belop, WORKSTATION);
        // At 25 % VAT included, the VAT is one fifth of the gross amount, so 125 gives 25.
        // Dividing by 5 always ends in a finite decimal, so this unrounded BigDecimal.divide
        // cannot throw.
        update("insert into linje (hodeid, linjenr, vareid, varenavn, antall, mvakodeid, mvaprosent, belopmva, belopinkmva, selgerid)"
                + " values (?, 1, ?, ?, 1, 1, 25, ?, ?, '1')", hodeid, vareid, "Vare " + group, belop.divide(new BigDecimal(5)), belop);
        // paid and paidtotal both get the full amount, which makes the sale fully paid. Both
        // medianmbr and mediamember get the paymentid, and the description is copied from the
        // payment row by a subquery.
        update("insert into paymenttrans (hodeid, paymentid, medianmbr, mediamember, quantity, paid, paidtotal, description, selgerid, workstationid, sessionid)"
                + " values (?, ?, ?, ?, 1, ?, ?, (select mediadescription from payment where paymentid = ?), '1', ?, '0')",
                hodeid, paymentid, paymentid, paymentid, belop, belop, paymentid, WORKSTATION);
        return hodeid;
    }

    /** A pay-in (KASSE-INNSKUDD, amount above 0) or pay-out (KASSE-UTTAK, below 0) in cash in the open session. */
    public static void cashMovement(String vareid, String amount) throws Exception {
        // The vareid goes into annenref1, and no linje row or fakturanr is written. The sign of
        // the amount is all that tells a pay-in from a pay-out.
        int hodeid = PosTestSupport.sql("insert into hode (ordretypeid, annenref1, fakturabelop, workstationid, sessionid) values (901, ?, ?, ?, '0')",
                vareid, new BigDecimal(amount), WORKSTATION);
        // The payment id is fixed at 1, and the vareid doubles as the payment description.
        update("insert into paymenttrans (hodeid, paymentid, medianmbr, paid, paidtotal, description, workstationid, sessionid) values (?, 1, 1, ?, ?, ?, ?, '0')",
                hodeid, new BigDecimal(amount), new BigDecimal(amount), vareid, WORKSTATION);
    }

    /**
     * Delegates to SqlUtil with the same parameters.
     */
    public static String value(String sql, Object... params) {
        return SqlUtil.getStringFromFirstColumn(sql, params);
    }

    /**
     * Delegates to PosTestSupport.sql and discards its result.
     */
    public static void update(String sql, Object... params) throws Exception {
        PosTestSupport.sql(sql, params);
    }
}
