// Stand-in for the card terminal SDK's terminal connection: a terminal inside this process that
// approves what it is asked and answers each request with a status event and then a result
// event on its own thread. It opens no port and no network; the address is only kept.
package no.point.paypoint;

import java.util.function.Supplier;

public class PayPoint {
    /** Milliseconds until the card has been read. */
    private static final long CARD = 1000;
    private static final int DONE = 32, FAILED = 33, APPROVED = 32, NONE = 48;

    private final DefaultLogger log;
    private PayPointListener listener;
    private boolean open;
    private String address;
    private int baudRate;

    public PayPoint(DefaultLogger log) {
        this.log = log;
    }

    public void setPayPointListener(PayPointListener listener) {
        this.listener = listener;
    }

    public void removePayPointListener() {
        listener = null;
    }

    public void open(String address, int baudRate, String appVersion, int connection) throws ComAlreadyInitialisedException {
        if (open) {
            throw new ComAlreadyInitialisedException();
        }
        open = true;
        this.address = address;
        this.baudRate = baudRate;
        log.logger.fine("open " + address + " " + baudRate + " " + appVersion + " " + connection);
    }

    /** The texts of this terminal are Norwegian only. */
    public void setEcrLanguage(int language) throws ComNotInitialisedException {
        if (!open) {
            throw new ComNotInitialisedException();
        }
    }

    public void close() throws TerminalInBankModeException {
        open = false;
        log.logger.fine("close " + address + " " + baudRate);
    }

    /** transType 48 = purchase, 49 = refund; amounts in hundredths. */
    public void startTransaction(byte transType, int amount, int purchaseAmount, byte mode) throws ComNotInitialisedException, NoListenerRegisteredException {
        check("startTransaction " + transType + " " + amount + " " + purchaseAmount);
        int signed = transType == 49 ? -amount : amount;
        answer("BELØP NOK " + Journal.kr(signed), () -> {
            Journal j = Journal.approve(signed);
            return new PayPointResultEvent(DONE, APPROVED, j.issuerId, j.localModeData(), j.receipt(), null);
        });
    }

    public void startAdmin(int code) throws ComNotInitialisedException, NoListenerRegisteredException, TerminalInLocalModeException {
        check("startAdmin " + code);
        String title = switch (code) {
            case 0x3130 -> "AVSTEMMING";
            case 0x3136 -> "X-RAPPORT";
            case 0x3137 -> "Z-RAPPORT";
            case 0x3138 -> "SEND VENTENDE TRANSER";
            case 0x3139 -> "OMSETNING";
            case 0x3830 -> "SISTE KVITTERING";
            default -> "UKJENT KOMMANDO " + code;
        };
        answer(title, () -> {
            String data = Journal.data();
            String text = switch (code) {
                case 0x3130, 0x3136, 0x3137, 0x3139 -> Journal.report(title, code == 0x3130);
                case 0x3138 -> title + "\nIngen ventende transaksjoner\n";
                case 0x3830 -> Journal.last == null ? "Ingen transaksjoner\n" : Journal.last.receipt();
                default -> null;
            };
            return new PayPointResultEvent(text == null ? FAILED : DONE, NONE, 0, "", text == null ? title : text, data);
        });
    }

    public void startTestCom() throws ComNotInitialisedException, NoListenerRegisteredException {
        check("startTestCom");
        answer("KOMMUNIKASJONSTEST", () -> new PayPointResultEvent(DONE, NONE, 0, "", "Kommunikasjonstest OK " + address + "\n", null));
    }

    private void check(String request) throws ComNotInitialisedException, NoListenerRegisteredException {
        log.logger.fine(request);
        if (!open) {
            throw new ComNotInitialisedException();
        }
        if (listener == null) {
            throw new NoListenerRegisteredException();
        }
    }

    private void answer(String status, Supplier<PayPointResultEvent> result) {
        Thread t = new Thread(() -> {
            deliver(new PayPointStatusEvent(1, status));
            try {
                Thread.sleep(CARD);
            } catch (InterruptedException e) {
                return;
            }
            deliver(result.get());
        }, "terminal events"); // not a daemon: like the terminal's port it keeps the program alive until it has answered
        t.start();
    }

    private void deliver(PayPointEvent event) {
        PayPointListener l = listener;
        if (l != null) {
            l.getPayPointEvent(event);
        }
    }
}
