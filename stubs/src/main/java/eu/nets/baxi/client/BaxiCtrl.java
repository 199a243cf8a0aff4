// Stand-in for the card terminal SDK's terminal control: a terminal inside this process that
// approves what it is asked and raises its events, in order, on its own thread. It opens no
// port and no network; the port settings are only kept.
package eu.nets.baxi.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class BaxiCtrl {
    /** Reject codes: not open, unknown admin code, nothing to reverse. */
    private static final int NOT_OPEN = 1, UNKNOWN_COMMAND = 2, NO_TRANSACTION = 3;
    /** Milliseconds until the terminal reports ready, and until the card has been read. */
    private static final long HANDSHAKE = 200, CARD = 1000;

    private final List<BaxiCtrlEventListener> listeners = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService events;
    private ScheduledFuture<?> pending;
    private String communicationDriver = "";
    private int comPort, baudRate, socketListenerPort, useExtendedLocalMode, terminalReady, methodRejectCode, displayCount;

    public void addBaxiCtrlEventListener(BaxiCtrlEventListener l) {
        listeners.add(l);
    }

    public void removeBaxiCtrlEventListener(BaxiCtrlEventListener l) {
        listeners.remove(l);
    }

    public synchronized boolean isOpen() {
        return events != null;
    }

    /**
     * Always returns 1 and, when terminalReady is 1, reports the terminal ready 200 ms after
     * connecting; the SDK's open connects to a real terminal and can fail.
     */
    public synchronized int open() {
        if (events == null) {
            ScheduledThreadPoolExecutor e = new ScheduledThreadPoolExecutor(1, r -> {
                Thread t = new Thread(r, "terminal events");
                t.setDaemon(true);
                return t;
            });
            e.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            events = e;
            post(0, BaxiCtrlEventListener::OnConnected);
            if (terminalReady == 1) {
                post(HANDSHAKE, l -> l.OnTerminalReady(new TerminalReadyEventArgs()));
            }
        }
        return 1;
    }

    /** Drops whatever the terminal had not yet answered; an event being delivered finishes. */
    public synchronized int close() {
        if (events != null) {
            events.shutdown();
            events = null;
            listeners.forEach(BaxiCtrlEventListener::OnDisconnected);
        }
        return 1;
    }

    public void dispose() {
        close();
    }

    public int getMethodRejectCode() {
        return methodRejectCode;
    }

    /** Charges slot 1: the card is read and approved after CARD ms, then the merchant copy is printed and the result sent. */
    public synchronized int transferAmount(TransferAmountArgs a) {
        if (!isOpen()) {
            return reject(NOT_OPEN);
        }
        display(a.type1, "BELØP NOK " + Journal.kr(a.amount1));
        int signed = a.type1 == 0x31 ? -Math.abs(a.amount1) : a.amount1;
        pending = events.schedule(() -> result(Journal.approve(a.type1, signed, a.operId, a.articleDetails)), CARD, TimeUnit.MILLISECONDS);
        return 1;
    }

    /** Track type 0x32 reverses the last approved transaction. */
    public synchronized int transferCardData(TransferCardDataArgs a) {
        Journal last = Journal.last;
        if (!isOpen() || a.trackType != 0x32 || last == null) {
            return reject(isOpen() ? NO_TRANSACTION : NOT_OPEN);
        }
        display(0x32, "ANNULLERING NOK " + Journal.kr(last.amount));
        pending = events.schedule(() -> result(Journal.approve(0x32, -last.amount, null, null)), CARD, TimeUnit.MILLISECONDS);
        return 1;
    }

    public synchronized int administration(AdministrationArgs a) {
        if (!isOpen()) {
            return reject(NOT_OPEN);
        }
        Journal last = Journal.last;
        switch (a.admCode) {
            case 0x3130 -> report(a.admCode, "AVSTEMMING");
            case 0x3136 -> report(a.admCode, "X-RAPPORT");
            case 0x3137 -> report(a.admCode, "Z-RAPPORT");
            case 0x3132, 0x313B -> {
                if (pending != null) {
                    pending.cancel(false);
                }
                display(a.admCode, "AVBRUTT");
            }
            case 0x313C -> post(0, l -> l.OnPrintText(new PrintTextEventArgs(last == null ? "Ingen transaksjoner\n" : last.receipt("KOPI"))));
            case 0x313D -> {
                if (last != null) {
                    post(0, l -> l.OnLastFinancialResult(new LastFinancialResultEventArgs(last)));
                }
            }
            // These codes only show OK here, whereas the SDK sends them to the terminal to be
            // carried out.
            case 0x3131, 0x3135, 0x3138, 0x313A -> display(a.admCode, "OK");
            default -> {
                return reject(UNKNOWN_COMMAND);
            }
        }
        post(0, l -> l.OnStdRspReceived(new StdRspReceivedEventArgs("00")));
        return 1;
    }

    private void result(Journal j) {
        listeners.forEach(l -> l.OnPrintText(new PrintTextEventArgs(j.receipt("BRUKERSTEDETS KOPI"))));
        listeners.forEach(l -> l.OnLocalMode(new LocalModeEventArgs(j)));
    }

    /** Display, then the TLD records (period, then totals per card type), then the report; reconciliation closes the period. */
    private void report(int admCode, String title) {
        display(admCode, title);
        post(0, l -> l.OnTLDReceived(new TLDReceivedEventArgs(String.format("4000%06d", Journal.session))));
        for (int i = 1; i <= Journal.BRANDS.length; i++) {
            long[] t = Journal.total(i);
            String record = String.format("4002%06d%02d%05d%011d", Journal.session, i, t[0], t[1]);
            if (t[0] > 0) {
                post(0, l -> l.OnTLDReceived(new TLDReceivedEventArgs(record)));
            }
        }
        String text = Journal.report(title);
        if (admCode == 0x3130) {
            Journal.close();
        }
        post(0, l -> l.OnPrintText(new PrintTextEventArgs(text)));
    }

    private void display(int source, String text) {
        int id = ++displayCount;
        post(0, l -> l.OnDisplayText(new DisplayTextEventArgs(source, id, text)));
    }

    private int reject(int code) {
        methodRejectCode = code;
        return 0;
    }

    private void post(long delay, Consumer<BaxiCtrlEventListener> event) {
        events.schedule(() -> listeners.forEach(event), delay, TimeUnit.MILLISECONDS);
    }

    public void setCommunicationDriver(String driver) { communicationDriver = driver; }
    public String getCommunicationDriver() { return communicationDriver; }
    public void setSocketListenerPort(int port) { socketListenerPort = port; }
    public int getSocketListenerPort() { return socketListenerPort; }
    public void setComPort(int port) { comPort = port; }
    public int getComPort() { return comPort; }
    public void setBaudRate(int rate) { baudRate = rate; }
    public int getBaudRate() { return baudRate; }
    public void setUseExtendedLocalMode(int mode) { useExtendedLocalMode = mode; }
    public int getUseExtendedLocalMode() { return useExtendedLocalMode; }
    public void setTerminalReady(int ready) { terminalReady = ready; }
}
