// Helper of the card terminal stand-in (no SDK counterpart): what the terminal approved in this
// process, as receipts, local mode data and report text.
package no.point.paypoint;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

final class Journal {
    private static final String[] BRANDS = {"BankAxept", "VISA", "MasterCard"};
    private static final Random RND = new Random();
    private static final List<Journal> batch = new ArrayList<>();
    static Journal last;
    private static int stan;

    final int issuerId = RND.nextInt(BRANDS.length) + 1, amount, seq;
    private final String pan = "***********" + String.format("%04d", RND.nextInt(10_000)), auth = String.format("%06d", RND.nextInt(1_000_000));
    private final Date time = new Date();

    private Journal(int amount) {
        this.amount = amount;
        seq = ++stan;
    }

    /** Records an approved transaction; amount in hundredths, negative for a refund. */
    static synchronized Journal approve(int amount) {
        last = new Journal(amount);
        batch.add(last);
        return last;
    }

    String localModeData() {
        return String.format("%04d%s%s%06d%s%011d", issuerId, pan, new SimpleDateFormat("yyyyMMddHHmmss").format(time), seq, auth, Math.abs(amount));
    }

    String receipt() {
        return (amount < 0 ? "RETUR" : "KJØP") + "\n" + stamp(time) + "\n" + BRANDS[issuerId - 1] + " " + pan + "\nBELØP NOK " + kr(amount)
                + "\nREF " + String.format("%06d", seq) + "  AUT " + auth + "\nGODKJENT\n";
    }

    /** Report text per card type; reconciliation also empties the batch. */
    static synchronized String report(String title, boolean reconcile) {
        StringBuilder sb = new StringBuilder(title + "\n" + stamp(new Date()) + "\n");
        int count = 0, sum = 0;
        for (int i = 1; i <= BRANDS.length; i++) {
            int n = 0, s = 0;
            for (Journal j : batch) {
                if (j.issuerId == i) {
                    n++;
                    s += j.amount;
                }
            }
            if (n > 0) {
                sb.append(String.format("%-12s %4d  NOK %s%n", BRANDS[i - 1], n, kr(s)));
            }
            count += n;
            sum += s;
        }
        sb.append(String.format("%-12s %4d  NOK %s%n", "TOTALT", count, kr(sum)));
        if (reconcile) {
            batch.clear();
        }
        return sb.toString();
    }

    /** Machine-readable totals: count;sum in hundredths. */
    static synchronized String data() {
        return batch.size() + ";" + batch.stream().mapToInt(j -> j.amount).sum();
    }

    static String kr(int hundredths) {
        return BigDecimal.valueOf(hundredths, 2).toPlainString().replace('.', ',');
    }

    private static String stamp(Date d) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(d);
    }
}
