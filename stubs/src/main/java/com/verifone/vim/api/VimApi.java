// Stand-in for the card terminal SDK's request interface: the terminal approves every
// transaction for the amount asked and answers each request on its own thread, in order: a
// print request (merchant copy or report), then the result.
package com.verifone.vim.api;

import com.verifone.vim.api.common.CurrencyType;
import com.verifone.vim.api.common.TransactionId;
import com.verifone.vim.api.common.payment_instrument_data.CardData;
import com.verifone.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import com.verifone.vim.api.common.receipt.Receipt;
import com.verifone.vim.api.device_requests.print.PrintRequestData;
import com.verifone.vim.api.listeners.AdminResultListener;
import com.verifone.vim.api.listeners.LoginResultListener;
import com.verifone.vim.api.listeners.LogoutResultListener;
import com.verifone.vim.api.listeners.ReconciliationResultListener;
import com.verifone.vim.api.listeners.TransactionResultListener;
import com.verifone.vim.api.parameters.AbortParameters;
import com.verifone.vim.api.parameters.AdminParameters;
import com.verifone.vim.api.parameters.LoginParameters;
import com.verifone.vim.api.parameters.LogoutParameters;
import com.verifone.vim.api.parameters.ReconciliationParameters;
import com.verifone.vim.api.parameters.TransactionParameters;
import com.verifone.vim.api.results.AdminResult;
import com.verifone.vim.api.results.LoginResult;
import com.verifone.vim.api.results.LogoutResult;
import com.verifone.vim.api.results.ReconciliationResult;
import com.verifone.vim.api.results.TransactionResult;
import com.verifone.vim.api.terminal_information.TerminalInformation;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VimApi {
    /** Milliseconds until the card has been read. */
    private static final long CARD = 1000;

    private final TerminalInformation info;
    private final CurrencyType defaultCurrency;
    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "terminal events");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> pending;
    private int lineLength = 40;

    VimApi(TerminalInformation info, CurrencyType defaultCurrency) {
        this.info = info;
        this.defaultCurrency = defaultCurrency;
    }

    public void login(LoginParameters params, LoginResultListener listener) {
        if (params.getEcrPrinterLineLength() > 0) {
            lineLength = params.getEcrPrinterLineLength();
        }
        events.execute(() -> listener.onSuccess(new LoginResult(info.getTerminalId(), info.getSerialNumber())));
    }

    public void logout(LogoutParameters params, LogoutResultListener listener) {
        events.execute(() -> listener.onSuccess(new LogoutResult()));
    }

    public synchronized void startTransaction(TransactionParameters p, TransactionResultListener listener) {
        pending = events.schedule(() -> {
            Journal j = Journal.approve(p.isReversal() ? p.getAmount().negate() : p.getAmount(), p.getCurrency() != null ? p.getCurrency() : defaultCurrency);
            listener.onPrintRequest(new PrintRequestData("Merchant", j.receipt("BRUKERSTEDETS KOPI", lineLength)), () -> { });
            listener.onSuccess(new TransactionResult(p.isReversal() ? "Refund" : "Payment", p.getAmount(), p.getCashbackAmount(), info.getTerminalId(),
                    p.getEcrTransactionId(), new TransactionId(String.format("%06d", j.seq), j.time), j.auth,
                    new PaymentInstrumentData(new CardData(j.brand, j.pan, "ICC", Journal.NORWAY)), List.of(new Receipt("Customer", j.receipt("KUNDENS KOPI", lineLength)))));
        }, CARD, TimeUnit.MILLISECONDS);
    }

    /** Drops a transaction whose card has not been read yet. */
    public synchronized void abort(AbortParameters params) {
        if (pending != null) {
            pending.cancel(false);
        }
    }

    public void startAdmin(AdminParameters p, AdminResultListener listener) {
        events.execute(() -> {
            String text = switch (p.getServiceIdentification()) {
                case PrintXReport -> Journal.report("X-RAPPORT", false, lineLength);
                case PrintZReport -> Journal.report("Z-RAPPORT", false, lineLength);
                case AcquirerReconciliation -> Journal.report("AVSTEMMING", true, lineLength);
                case PrintLastReceipt -> Journal.last == null ? "Ingen transaksjoner\n" : Journal.last.receipt("KOPI", lineLength);
                case SendOfflineTransactions -> "Ingen ventende transaksjoner\n";
                case GatewayConnectionTest -> "Tilkoblingstest OK\n";
            };
            listener.onPrintRequest(new PrintRequestData("Report", text), () -> { });
            listener.onSuccess(new AdminResult(p.getServiceIdentification()));
        });
    }

    public void startReconciliation(ReconciliationParameters p, ReconciliationResultListener listener) {
        events.execute(() -> {
            listener.onPrintRequest(new PrintRequestData("Report", Journal.report("AVSTEMMING", true, lineLength)), () -> { });
            listener.onSuccess(new ReconciliationResult(p.getReconciliationType()));
        });
    }
}
