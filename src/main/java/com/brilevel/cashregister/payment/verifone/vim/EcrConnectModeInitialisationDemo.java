/*
 * Runs a console program that sets up the Verifone VIM library, waits for a payment terminal to
 * become usable, then runs login, logout and admin commands chosen by typed letters. initialise
 * builds the Vim object in one of two connect modes. It registers a connect listener that accepts
 * any terminal that connects in, and a VIM listener whose ready callback stores the terminal's
 * VimApi in the static terminalApi field. main polls that field, and every command helper calls
 * methods on it, so initialise must run first and no helper may be called while terminalApi is
 * null. Results arrive on listener callbacks: the login, logout and admin-command callbacks used
 * by main print what they receive, while many of the other callbacks throw
 * UnsupportedOperationException.
 */
package com.brilevel.cashregister.payment.verifone.vim;

import com.verifone.vim.api.Terminal;
import com.verifone.vim.api.Vim;
import com.verifone.vim.api.VimApi;
import com.verifone.vim.api.VimFactory;
import com.verifone.vim.api.common.CurrencyType;
import com.verifone.vim.api.common.EcrCapabilitiesType;
import com.verifone.vim.api.common.LanguageType;
import com.verifone.vim.api.common.ReconciliationType;
import com.verifone.vim.api.common.ServiceIdentificationType;
import com.verifone.vim.api.common.TimeoutReason;
import com.verifone.vim.api.common.TransactionId;
import com.verifone.vim.api.common.token.TokenRequest;
import com.verifone.vim.api.common.token.TokenType;
import com.verifone.vim.api.configuration.VimConfig;
import com.verifone.vim.api.configuration.VimConfigException;
import com.verifone.vim.api.configuration.VimConnectMode;
import com.verifone.vim.api.configuration.VimLogLevel;
import com.verifone.vim.api.device_requests.display.DisplayRequestData;
import com.verifone.vim.api.device_requests.input.InputReceiver;
import com.verifone.vim.api.device_requests.input.InputRequestAbortedData;
import com.verifone.vim.api.device_requests.input.InputRequestData;
import com.verifone.vim.api.device_requests.print.PrintReceiver;
import com.verifone.vim.api.device_requests.print.PrintRequestData;
import com.verifone.vim.api.events.AccountSearchEvent;
import com.verifone.vim.api.events.BarcodeScanEvent;
import com.verifone.vim.api.events.CardEvent;
import com.verifone.vim.api.events.CommunicationErrorEvent;
import com.verifone.vim.api.events.ConnectionChangedEvent;
import com.verifone.vim.api.events.MaintenanceEvent;
import com.verifone.vim.api.events.TerminalConnectEvent;
import com.verifone.vim.api.events.TerminalReadyEvent;
import com.verifone.vim.api.events.VimErrorEvent;
import com.verifone.vim.api.listeners.AdminResultListener;
import com.verifone.vim.api.listeners.LoginResultListener;
import com.verifone.vim.api.listeners.LogoutResultListener;
import com.verifone.vim.api.listeners.ReconciliationResultListener;
import com.verifone.vim.api.listeners.TerminalConnectListener;
import com.verifone.vim.api.listeners.TransactionResultListener;
import com.verifone.vim.api.listeners.VimApiListener;
import com.verifone.vim.api.listeners.VimListener;
import com.verifone.vim.api.parameters.AdminParameters;
import com.verifone.vim.api.parameters.LoginParameters;
import com.verifone.vim.api.parameters.LogoutParameters;
import com.verifone.vim.api.parameters.ReconciliationParameters;
import com.verifone.vim.api.parameters.TransactionParameters;
import com.verifone.vim.api.results.AdminFailureResult;
import com.verifone.vim.api.results.AdminResult;
import com.verifone.vim.api.results.LoginFailureResult;
import com.verifone.vim.api.results.LoginResult;
import com.verifone.vim.api.results.LogoutFailureResult;
import com.verifone.vim.api.results.LogoutResult;
import com.verifone.vim.api.results.ReconciliationFailureResult;
import com.verifone.vim.api.results.ReconciliationResult;
import com.verifone.vim.api.results.TransactionFailureResult;
import com.verifone.vim.api.results.TransactionResult;
import com.verifone.vim.api.terminal_information.TerminalInformation;
import com.verifone.vim.api.terminal_information.terminal_connection.ConnectionInitiationType;
import com.verifone.vim.api.terminal_information.terminal_connection.ConnectionManagementType;
import com.verifone.vim.api.terminal_information.terminal_connection.TcpTerminalConnection;
import com.brilevel.cashregister.core.POS;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Scanner;

/**
 * All state is static, so main and every helper share one Vim object and one terminalApi for the
 * class.
 */
public class EcrConnectModeInitialisationDemo {

    /**
     * Hardcoded ID for the ECR.
     * Each Request has a ID giving the funcation based on the ECR identity
     */
    public static String ecrId = "1";
    /**
     * The main VIM object.
     */
    static Vim vim = null;
    /**
     * Null until the onTerminalReady callback in initialise assigns it; main polls it, and every
     * helper dereferences it without a null check.
     */
    static VimApi terminalApi = null;
    static boolean vimTerminalReady = false;

    @SuppressWarnings("empty-statement")
	public static void main(String[] args) throws InterruptedException, Exception {
        System.out.println("Before VIM init");
        // initialise returns whatever terminalApi holds when it finishes, which is null unless the
        // ready callback has already run, so the loop below covers the wait for the terminal.
        terminalApi = EcrConnectModeInitialisationDemo.initialise();
        System.out.println("11111");
        {
            // antall counts one-second sleeps, and the check runs before each sleep. A terminal
            // that is never ready reaches antall == 20 after about 20 seconds and ends main with
            // an exception; a terminal that is ready at once skips the loop.
            int antall = 0;
            while (terminalApi == null) {
                if (antall == 20) {
                    throw new Exception("Klarer ikke koble opp mot terminal.");
                }
                System.out.println("Waiting for terminalAPI");
                Thread.sleep(1000);
                antall++;
            }
        }
        // Each command block below is checked once, in this order, and reads the next token for
        // the blocks after it. A session must follow the M, L, O, G, R, X order, O shuts VIM down
        // and ends it, and a letter for an earlier block is ignored. For example, L then G runs
        // login and then the gateway test, but G then L ends after the test.
        Scanner scanner = new Scanner(System.in);
        System.out.print("cmd ? X to quit, m for menu : ");
        // scanner.next blocks until a whitespace-separated token arrives, so typing "L G" on one
        // line feeds both the login block and the gateway-test block.
        String cmd = scanner.next();
        if (cmd.equalsIgnoreCase("M")) {
            // M prints a fixed text rather than a menu, then reads the next command token.
            System.out.println("jallamekk");
            System.out.print("Press X to quit... : ");
            cmd = scanner.next();
        }

        if (cmd.equalsIgnoreCase("L")) {
            // The login outcome arrives through the listener passed in login rather than as a
            // return value, so the prompt below may appear before the result is printed.
            EcrConnectModeInitialisationDemo.login(EcrConnectModeInitialisationDemo.createLoginParameters(ecrId));
            System.out.print("Press X to quit... : ");
            cmd = scanner.next();
        }
        if (cmd.equalsIgnoreCase("O")) {
            EcrConnectModeInitialisationDemo.logout(EcrConnectModeInitialisationDemo.createLogoutParameters(ecrId));
            System.out.print("Press X to quit... : ");
            // The token read here is discarded: VIM is shut down and main returns, so the G, R and
            // X blocks never run after a logout.
            cmd = scanner.next();
            vim.unInitialise();
            return;
        }
        if (cmd.equalsIgnoreCase("G")) {
            adminCommend(ServiceIdentificationType.GatewayConnectionTest);
            System.out.print("Press X to quit... : ");
            cmd = scanner.next();
        }

        if (cmd.equalsIgnoreCase("R")) {
            adminCommend(ServiceIdentificationType.AcquirerReconciliation);
            System.out.print("Press X to quit... : ");
            cmd = scanner.next();
        }
        // X sends a logout before unInitialise; any other token that reaches this point ends main
        // without either call.
        if (cmd.equalsIgnoreCase("x")) {
            EcrConnectModeInitialisationDemo.logout(EcrConnectModeInitialisationDemo.createLogoutParameters(ecrId));
            vim.unInitialise();
        }
    }

    /**
     * Login to the terminal
     *
     * @param params login parameters identifying the ECR
     */
    static void login(LoginParameters params) {
        // Sends the request through terminalApi, so it needs a ready terminal. Success prints the
        // serial number the terminal reports, while failure or timeout throws
        // UnsupportedOperationException from inside the callback.
        System.out.println("Login : " + params.toString());
        terminalApi.login(params, new LoginResultListener() {
            @Override
            public void onSuccess(LoginResult lr) {
                System.out.println("Login sucsessfully : " + lr.getTerminalSerialNumber());
            }

            @Override
            public void onFailure(LoginFailureResult lfr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onTimeout(TimeoutReason tr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    /**
     * Mirrors login: it sends the logout for the given ECR id, prints a line on success, and
     * throws UnsupportedOperationException from the failure and timeout callbacks.
     */
    static void logout(LogoutParameters params) {
        System.out.println("Logout : " + params.toString());
        terminalApi.logout(params, new LogoutResultListener() {
            @Override
            public void onSuccess(LogoutResult lr) {
                System.out.println("Logget ut happy");
            }

            @Override
            public void onFailure(LogoutFailureResult lfr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onTimeout(TimeoutReason tr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    /**
     * Builds AdminParameters from the shared ecrId and the given service, which main passes as
     * GatewayConnectionTest or AcquirerReconciliation, and starts the command on terminalApi.
     * Success, failure, display and print callbacks only write to the console, while input
     * requests, aborted input and timeouts throw UnsupportedOperationException.
     */
    private static void adminCommend(ServiceIdentificationType type) {
        System.out.println("ADMIN-->" + type.name());
        terminalApi.startAdmin(new AdminParameters.Builder().ecrId(ecrId).serviceIdentification(type).build(), new AdminResultListener() {
            @Override
            public void onSuccess(AdminResult ar) {
                System.out.println("sucsess..");
            }

            @Override
            public void onFailure(AdminFailureResult afr) {
                System.out.println(afr.getError().toString());
            }

            @Override
            public void onDisplayRequest(DisplayRequestData drd) {
                System.out.println(drd.getDisplayOutput().toString());
            }

            @Override
            public void onInputRequest(InputRequestData ird, InputReceiver ir) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onInputRequestAborted(InputRequestAbortedData irad) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onPrintRequest(PrintRequestData prd, PrintReceiver pr) {
                // Only the plain text of the print content is written to the console; the
                // PrintReceiver argument is not used here.
                System.out.println(prd.getContent().getText().getPlainText());
            }

            @Override
            public void onTimeout(TimeoutReason tr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    /**
     * Create the LoginParameters for logging in to the terminal
     *
     * @param ecrId The ECR ID
     * @return LoginParameters with all needed input
     */
    static LoginParameters createLoginParameters(String ecrId) {
        // Everything except ecrId is fixed: the software identity strings, ecrSerial "123456", six
        // EcrCapabilitiesType entries, Norwegian as the ECR language, a printer line length of 40
        // and the merchant-information print flag.
        return new LoginParameters.Builder()
                .ecrId(ecrId)
                .softwareManufacturer("Acme Soft AS")
                .softwareName("Acme POS")
                .softwareVersion("3.7")
                .ecrSerial("123456")
                .addEcrCapability(EcrCapabilitiesType.CashierInput)
                .addEcrCapability(EcrCapabilitiesType.CashierDisplay)
                .addEcrCapability(EcrCapabilitiesType.CashierStatus)
                .addEcrCapability(EcrCapabilitiesType.CashierError)
                .addEcrCapability(EcrCapabilitiesType.PrinterReceipt)
                .addEcrCapability(EcrCapabilitiesType.SignatureCapture)
                .ecrLanguage(LanguageType.Norwegian)
                .ecrPrinterLineLength(40)
                .printMerchantInformationFlag(true)
                .build();
    }

    /**
     * Create the LogoutParameters for logging out of the terminal
     *
     * @param ecrId The ECR ID
     * @return LogoutParameters with all needed input
     */
    static LogoutParameters createLogoutParameters(String ecrId) {
        return new LogoutParameters.Builder().ecrId(ecrId).build();
    }
    /**
     * Chooses the connect mode in initialise. False selects TerminalConnectMode, where the
     * terminal connects in and the TerminalConnectListener accepts it. True selects
     * EcrConnectMode, where the ECR creates the terminal at port 9600 of the host named by the
     * system property vim.terminalHost (this machine by default). initialise reads it twice, so
     * it must be set before that call.
     */
    public static boolean EcrConnectMode = false;
    /**
     * Create the VIM and sets correct ECR identifier
     *
     * @return VimApi for interaction with the terminal
     *
     */
    static VimApi initialise() {

        // A VimConfigException is printed and not rethrown, so vim keeps its earlier value (null
        // on the first call) and the setTerminalConnectListener call below then throws a
        // NullPointerException.
        try {
            // The two branches differ only in connectMode; both log at level ALL to
            // POS.getDokumentPath() and use NOK as the default currency.
            if (EcrConnectMode) {
                vim = VimFactory.createVim(new VimConfig.Builder()
                        .connectMode(VimConnectMode.EcrConnectMode)
                        .logLocation(POS.getDokumentPath())
                        .logLevel(VimLogLevel.ALL)
                        .defaultCurrency(CurrencyType.NOK)
                        .build());
            } else {
                vim = VimFactory.createVim(new VimConfig.Builder()
                        .connectMode(VimConnectMode.TerminalConnectMode)
                        .logLocation(POS.getDokumentPath())
                        .logLevel(VimLogLevel.ALL)
                        .defaultCurrency(CurrencyType.NOK)
                        .build());
            }
        } catch (VimConfigException e) {
            e.printStackTrace();
        }

        // Each terminal that connects in is accepted without any check of its information, which
        // is only printed.
        vim.setTerminalConnectListener(new TerminalConnectListener() {
            @Override
            public void onTerminalConnect(TerminalConnectEvent event) {
                System.out.println("onTerminalConnect  :" + event.getTerminalInformation().toString());
                TerminalInformation ti = event.getTerminalInformation();
                event.acceptTerminal();
            }
        });
        System.out.println("runned vim");
        // Registered before vim.initialise below, so the ready and error callbacks are in place
        // when the library starts.
        vim.addVimListener(new VimListener() {
            @Override
            public void onTerminalReady(TerminalReadyEvent event) {
                System.out.println("READY:::::::");
                // The VimApi taken from this terminal is what main waits for and every helper
                // uses. Its listener only prints connection, communication-error, card,
                // maintenance, barcode and account-search events.
                Terminal terminal = event.getTerminal();

                //now we are ready to call method
                terminalApi = terminal.getVimApi(new VimApiListener() {
                    @Override
                    public void onConnectionChangedEvent(ConnectionChangedEvent event) {
                        System.out.println(event.toString());
                    }

                    @Override
                    public void onCommunicationErrorEvent(CommunicationErrorEvent event) {
                        System.out.println(event.toString());
                    }

                    @Override
                    public void onCardEvent(CardEvent cardEvent) {
                        System.out.println(cardEvent.toString());
                    }

                    @Override
                    public void onTerminalMaintenanceEvent(MaintenanceEvent event) {
                        System.out.println(event.toString());
                    }

                    @Override
                    public void onBarcodeScanEvent(BarcodeScanEvent event) {
                        System.out.println(event.toString());
                    }

                    @Override
                    public void onAccountSearchEvent(AccountSearchEvent event) {
                        System.out.println(event.toString());
                    }
                });
            }

            @Override
            public void onVimError(VimErrorEvent event) {
                // VIM errors are only written to stderr; they do not clear terminalApi or end
                // main's wait loop, which still gives up only after its 20 tries.
                System.err.println("xxxxxx " + event.getErrorMessage());
            }
        });
        // In EcrConnectMode the block below then creates the terminal itself; in
        // TerminalConnectMode nothing more happens here, and readiness depends on a terminal
        // connecting in.
        vim.initialise();
        System.out.println("vim init..");

        if (EcrConnectMode) {
            try {
                // The terminal is described by a fixed serial number and a TCP address with port
                // 9600. An IllegalStateException or IllegalArgumentException from building it or
                // from createTerminal is only printed, so initialise still returns and main's wait
                // loop decides whether a terminal came up.
                TerminalInformation terminalInformation = new TerminalInformation.Builder()
                        .serialNumber("275-382-096")
                        .terminalConnection(new TcpTerminalConnection.Builder()
                                .socketAddress(new InetSocketAddress(System.getProperty("vim.terminalHost", "localhost"), 9600))
                                .connectionInitiationType(ConnectionInitiationType.EcrInitiated)
                                .connectionManagementType(ConnectionManagementType.ConnectionPerSession)
                                .build()).build();

                vim.createTerminal(terminalInformation);
                System.out.println("EcrInitiated     ->" + terminalInformation.getTerminalId());
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        System.out.println("FINISH");
        // Null unless the ready callback ran before this point.
        return terminalApi;
    }

    /**
     * Create a purchase object with all needed initialisation
     *
     * @return A transactionparamteres with all needed input
     */
    static TransactionParameters createPurchaseParameters() {
        // Builds a fixed purchase: transaction id "123" stamped with the current time, amount 154
        // and cashback 100 in NOK, a free-text gateway string and one Transaction token request.
        // new BigDecimal(154) has scale 0, so both amounts carry no decimal places.
        return new TransactionParameters.PurchaseBuilder()
                .ecrId(ecrId)
                .ecrTransactionId(new TransactionId("123", new Date()))
                .amount(new BigDecimal(154))
                .cashbackAmount(new BigDecimal(100))
                .currency(CurrencyType.NOK)
                .ecrToGatewayData("DriverNumber:11,BookingNr:1243")
                .addTokenRequest(new TokenRequest.Builder().type(TokenType.Transaction).build())
                .build();
    }

    static ReconciliationParameters createReconciliationParameters() {
        // Requests an acquirer reconciliation for the shared ecrId; this is the parameter type
        // startReconciliation takes.
        return new ReconciliationParameters.Builder().ecrId(ecrId).reconciliationType(ReconciliationType.AcquirerReconciliation).build();
    }

    /**
     * Start a credit card trasnaction
     *
     * @param transactionParameters the transaction to start
     */
    static void startTransaction(TransactionParameters transactionParameters) {
        // Every callback of this listener throws UnsupportedOperationException, so any result,
        // display, input, print or timeout callback for the transaction raises it.
        terminalApi.startTransaction(transactionParameters, new TransactionResultListener() {
            @Override
            public void onSuccess(TransactionResult tr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onFailure(TransactionFailureResult tfr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onDisplayRequest(DisplayRequestData drd) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onInputRequest(InputRequestData ird, InputReceiver ir) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onInputRequestAborted(InputRequestAbortedData irad) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onPrintRequest(PrintRequestData prd, PrintReceiver pr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onTimeout(TimeoutReason tr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    /**
     * Start a reconciliation - Avstemming
     *
     * @param param the reconciliation to start
     */
    static void startReconciliation(ReconciliationParameters param) {
        // Prints the parameters and then starts the reconciliation on terminalApi; as in
        // startTransaction, every callback throws UnsupportedOperationException.
        System.out.println(param.toString());
        terminalApi.startReconciliation(param, new ReconciliationResultListener() {
            @Override
            public void onSuccess(ReconciliationResult rr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onFailure(ReconciliationFailureResult rfr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onDisplayRequest(DisplayRequestData drd) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onInputRequest(InputRequestData ird, InputReceiver ir) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onInputRequestAborted(InputRequestAbortedData irad) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onPrintRequest(PrintRequestData prd, PrintReceiver pr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onTimeout(TimeoutReason tr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    /**
     * Start some adminstration task to the terminal
     *
     * @param adminParameters the admin task to start
     */
    static void startAdmin(AdminParameters adminParameters) {
        // Unlike adminCommend, which prints what comes back, this listener throws
        // UnsupportedOperationException from every callback.
        terminalApi.startAdmin(adminParameters, new AdminResultListener() {
            @Override
            public void onSuccess(AdminResult ar) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onFailure(AdminFailureResult afr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onDisplayRequest(DisplayRequestData drd) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onInputRequest(InputRequestData ird, InputReceiver ir) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onInputRequestAborted(InputRequestAbortedData irad) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onPrintRequest(PrintRequestData prd, PrintReceiver pr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onTimeout(TimeoutReason tr) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }
}
