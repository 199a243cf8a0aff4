// Helper of the card terminal stand-in (no SDK counterpart): the transactions the terminal
// approved in this process, with the receipt and report text built from them.
package eu.nets.baxi.client;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

final class Journal {
    static final String[] BRANDS = {"BankAxept", "VISA", "MasterCard"};
    static final Random RND = new Random();
    static final String TID = String.format("%08d", RND.nextInt(100_000_000));
    static final List<Journal> batch = new ArrayList<>();
    static Journal last;
    static int session = 1, stan;

    final int type, amount, issuerId = RND.nextInt(BRANDS.length) + 1, seq;
    final String pan = "************" + String.format("%04d", RND.nextInt(10_000)), auth = String.format("%06d", RND.nextInt(1_000_000)), operId, article;
    final Date time = new Date();

    private Journal(int type, int amount, String operId, String article) {
        this.type = type;
        this.amount = amount;
        this.seq = ++stan;
        this.operId = operId;
        this.article = article;
    }

    /** Records an approved transaction; amount in hundredths, negative for a refund. */
    static synchronized Journal approve(int type, int amount, String operId, String article) {
        last = new Journal(type, amount, operId, article);
        batch.add(last);
        return last;
    }

    String receipt(String copy) {
        String name = switch (type) {
            case 0x31 -> "RETUR";
            case 0x32 -> "ANNULLERING";
            case 0x33 -> "KJØP MED KONTANTUTTAK";
            case 0x38 -> "INNSKUDD";
            default -> "KJØP";
        };
        return name + (article == null || article.isEmpty() ? "" : " " + article) + "\n" + stamp(time) + "\nTerminal: " + TID + "  Ref: " + String.format("%06d", seq)
                + (operId == null ? "" : "  Operatør: " + operId) + "\n" + BRANDS[issuerId - 1] + " " + pan + "\nBeløp: NOK " + kr(amount) + "\nAut.kode: " + auth + "\nGODKJENT\n" + copy + "\n";
    }

    /** Count and sum of the batch, for one issuer or (0) for all. */
    static synchronized long[] total(int issuerId) {
        long[] t = new long[2];
        for (Journal j : batch) {
            if (issuerId == 0 || j.issuerId == issuerId) {
                t[0]++;
                t[1] += j.amount;
            }
        }
        return t;
    }

    static String report(String title) {
        StringBuilder sb = new StringBuilder(title + "\n" + stamp(new Date()) + "\nTerminal: " + TID + "  Periode: " + session + "\n");
        for (int i = 1; i <= BRANDS.length + 1; i++) {
            long[] t = total(i % (BRANDS.length + 1));
            if (t[0] > 0 || i > BRANDS.length) {
                sb.append(String.format("%-12s %4d  NOK %s%n", i > BRANDS.length ? "TOTALT" : BRANDS[i - 1], t[0], kr(t[1])));
            }
        }
        return sb.toString();
    }

    static synchronized void close() {
        batch.clear();
        session++;
    }

    static String kr(long hundredths) {
        return BigDecimal.valueOf(hundredths, 2).toPlainString().replace('.', ',');
    }

    static String stamp(Date d) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(d);
    }
}
