// Helper of the card terminal stand-in (no SDK counterpart): the transactions approved in this
// process, with receipt and report text laid out for the till's line length.
package com.verifone.vim.api;

import com.verifone.vim.api.common.CurrencyType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Journal {
    static final Random RND = new Random();
    static final int NORWAY = 578;
    private static final String[] BRANDS = {"BankAxept", "VISA", "MasterCard"};
    private static final List<Journal> batch = new ArrayList<>();
    static Journal last;
    private static int stan;

    final BigDecimal amount;
    final CurrencyType currency;
    final String brand = BRANDS[RND.nextInt(BRANDS.length)], pan = "************" + String.format("%04d", RND.nextInt(10_000)), auth = String.format("%06d", RND.nextInt(1_000_000));
    final Date time = new Date();
    final int seq;

    private Journal(BigDecimal amount, CurrencyType currency) {
        this.amount = amount;
        this.currency = currency;
        seq = ++stan;
    }

    /** Records an approved transaction; negative amount for a refund. */
    static synchronized Journal approve(BigDecimal amount, CurrencyType currency) {
        last = new Journal(amount, currency);
        batch.add(last);
        return last;
    }

    String receipt(String copy, int width) {
        return (amount.signum() < 0 ? "RETUR" : "KJØP") + "\n" + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(time) + "\n"
                + line("Ref", String.format("%06d", seq), width) + line(brand, pan, width) + line("Beløp", currency + " " + kr(amount), width)
                + line("Aut.kode", auth, width) + "GODKJENT\n" + copy + "\n";
    }

    /** Totals per card brand; a reconciliation also closes the batch. */
    static synchronized String report(String title, boolean reconcile, int width) {
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Journal j : batch) {
            sums.merge(j.brand, j.amount, BigDecimal::add);
            counts.merge(j.brand, 1, Integer::sum);
        }
        StringBuilder sb = new StringBuilder(title + "\n" + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()) + "\n");
        sums.forEach((brand, sum) -> sb.append(line(brand + " (" + counts.get(brand) + ")", kr(sum), width)));
        sb.append(line("TOTALT (" + batch.size() + ")", kr(sums.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add)), width));
        if (reconcile) {
            batch.clear();
        }
        return sb.toString();
    }

    private static String line(String label, String value, int width) {
        return label + " ".repeat(Math.max(1, width - label.length() - value.length())) + value + "\n";
    }

    private static String kr(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString().replace('.', ',');
    }
}
