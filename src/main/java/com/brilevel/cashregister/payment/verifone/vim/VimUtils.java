/*
 * Connects the cash register to a card payment terminal through the Verifone VIM API, with one
 * reporting path that uses the Nets BAXI client over a COM port. openConnection creates the VIM
 * instance in POS.vim, choosing ECR connect mode when the configured port setting is an IPv4
 * literal and terminal connect mode otherwise, and its terminal-ready callback stores the
 * resulting VimApi in the static vimApi field. login, logout, Purchase, abortRequest and
 * runCommand then act on a VimApi handed to them, while the static flags vimTerminalReady and
 * vimTerminalLoggedin carry connection and login state between calls. Purchase streams display
 * prompts and text receipts into a label and sends terminal print jobs to the receipt printer.
 * getXReportTotal runs an X report on a BAXI terminal and sums amounts from the records it
 * returns, and saveBaxiToCMS stores a text both as a CMS node and as a local file.
 */
package com.brilevel.cashregister.payment.verifone.vim;

import com.jgoodies.binding.value.ValueHolder;
import com.jidesoft.swing.MultilineLabel;
import com.verifone.vim.api.Terminal;
import com.verifone.vim.api.VimApi;
import com.verifone.vim.api.VimFactory;
import com.verifone.vim.api.common.CurrencyType;
import com.verifone.vim.api.common.EcrCapabilitiesType;
import com.verifone.vim.api.common.LanguageType;
import com.verifone.vim.api.common.TimeoutReason;
import com.verifone.vim.api.common.TransactionId;
import com.verifone.vim.api.common.content.ContentText;
import com.verifone.vim.api.common.payment_instrument_data.AlternativePaymentData;
import com.verifone.vim.api.common.payment_instrument_data.CardData;
import com.verifone.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import com.verifone.vim.api.common.payment_instrument_data.PaymentInstrumentType;
import com.verifone.vim.api.common.receipt.Receipt;
import com.verifone.vim.api.common.receipt.ReceiptContent;
import com.verifone.vim.api.common.receipt.ReceiptFormatType;
import com.verifone.vim.api.common.token.Token;
import com.verifone.vim.api.common.token.TokenRequest;
import com.verifone.vim.api.common.token.TokenResponse;
import com.verifone.vim.api.common.token.TokenResultType;
import com.verifone.vim.api.common.token.TokenType;
import com.verifone.vim.api.configuration.VimConfig;
import com.verifone.vim.api.configuration.VimConfigException;
import com.verifone.vim.api.configuration.VimConnectMode;
import com.verifone.vim.api.configuration.VimLogLevel;
import com.verifone.vim.api.device_requests.display.DisplayContent;
import com.verifone.vim.api.device_requests.display.DisplayFormatType;
import com.verifone.vim.api.device_requests.display.DisplayOutput;
import com.verifone.vim.api.device_requests.display.DisplayRequestData;
import com.verifone.vim.api.device_requests.input.InputReceiver;
import com.verifone.vim.api.device_requests.input.InputRequestAbortedData;
import com.verifone.vim.api.device_requests.input.InputRequestData;
import com.verifone.vim.api.device_requests.print.PrintContent;
import com.verifone.vim.api.device_requests.print.PrintFormatType;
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
import com.verifone.vim.api.listeners.TerminalConnectListener;
import com.verifone.vim.api.listeners.TransactionResultListener;
import com.verifone.vim.api.listeners.VimApiListener;
import com.verifone.vim.api.listeners.VimListener;
import com.verifone.vim.api.parameters.AbortParameters;
import com.verifone.vim.api.parameters.AdminParameters;
import com.verifone.vim.api.parameters.LoginParameters;
import com.verifone.vim.api.parameters.LogoutParameters;
import com.verifone.vim.api.parameters.TransactionParameters;
import com.verifone.vim.api.results.AdminFailureResult;
import com.verifone.vim.api.results.AdminResult;
import com.verifone.vim.api.results.LoginFailureResult;
import com.verifone.vim.api.results.LoginResult;
import com.verifone.vim.api.results.LogoutFailureResult;
import com.verifone.vim.api.results.LogoutResult;
import com.verifone.vim.api.results.TransactionFailureResult;
import com.verifone.vim.api.results.TransactionResult;
import com.verifone.vim.api.terminal_information.TerminalInformation;
import com.verifone.vim.api.terminal_information.terminal_connection.ConnectionInitiationType;
import com.verifone.vim.api.terminal_information.terminal_connection.ConnectionManagementType;
import com.verifone.vim.api.terminal_information.terminal_connection.TcpTerminalConnection;
import com.zirius.cms.core.CmsDbTools;
import com.zirius.core.Workbench;
import com.zirius.dataObjects.rep_nodeObject;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;
import com.brilevel.cashregister.payment.baxi.BaxiUtils;

import eu.nets.baxi.client.BarcodeReaderEventArgs;
import eu.nets.baxi.client.BaxiCtrl;
import eu.nets.baxi.client.BaxiCtrlEventListener;
import eu.nets.baxi.client.BaxiErrorEventArgs;
import eu.nets.baxi.client.DisplayTextEventArgs;
import eu.nets.baxi.client.JsonReceivedEventArgs;
import eu.nets.baxi.client.LastFinancialResultEventArgs;
import eu.nets.baxi.client.LocalModeEventArgs;
import eu.nets.baxi.client.PrintTextEventArgs;
import eu.nets.baxi.client.StdRspReceivedEventArgs;
import eu.nets.baxi.client.TLDReceivedEventArgs;
import eu.nets.baxi.client.TerminalReadyEventArgs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import jpos.JposException;

import org.apache.http.conn.util.InetAddressUtils;

public class VimUtils {

    /**
     * Filled by the onTerminalReady callback registered in openConnection. It stays null until
     * that callback has run, and openConnection returns its current value, so a caller can receive
     * null right after a first connection attempt.
     */
    public static VimApi vimApi = null;
    /**
     * Set true by both the terminal-connect and terminal-ready callbacks. While it is true,
     * openConnection does no setup at all and just returns vimApi.
     */
    public static boolean vimTerminalReady = false;
    /**
     * Set true on a successful login and false on login failure, login timeout or successful
     * logout. A failed or timed-out logout leaves it unchanged.
     */
    public static boolean vimTerminalLoggedin = false;

    /**
     * Builds a purchase in NOK with zero cashback that asks for a transaction token, identified by
     * this workstation's ECR id and a TransactionId made from hodeid and the current time. It
     * starts the transaction on vimApi and returns the listener at once, so results arrive later
     * through the callbacks. The int amount goes unscaled into BigDecimal.valueOf, so 150 is sent
     * as 150, and the caller must already pass it in the unit the terminal expects.
     */
    public static TransactionResultListener Purchase(VimApi vimApi, int amount, String operId, String authCode, String hostData, String paymentConditions, String hodeid, MultilineLabel txSumModelField) {
        System.out.println("VimUtils.  Inside VIM Purchase--> amount: " + amount);

        TransactionParameters purchase = new TransactionParameters.PurchaseBuilder().ecrId(POS.getWorkstationID()).ecrTransactionId(new TransactionId(hodeid, new Date())).amount(BigDecimal.valueOf(amount)).cashbackAmount(BigDecimal.ZERO).currency(CurrencyType.NOK).addTokenRequest(new TokenRequest.Builder().type(TokenType.Transaction).build()).build();

        // The VIM library calls back into this listener during the transaction. Every text prompt,
        // display message and text receipt is appended to txSumModelField, so the label builds up
        // a running log of the whole purchase.
        TransactionResultListener transactionResultListener = new TransactionResultListener() {
            @Override
            public void onSuccess(TransactionResult result) {
                result.getTransactionType();
                result.getAuthorizedAmount();
                result.getCashbackAmount();
                result.getTipAmount();
                result.getEcrTransactionId();
                result.getTerminalTransactionId();
                result.getApprovalCode();
                PaymentInstrumentData paymentInstrumentData = result.getPaymentInstrumentData();
//We check payment instrument type, this determines the type of data present      
                PaymentInstrumentType paymentInstrumentType = paymentInstrumentData.getPaymentInstrumentType();
                if (paymentInstrumentType == PaymentInstrumentType.Card) {
//Here the payment instrument type is card, retrieve CardData
                    CardData cardData = paymentInstrumentData.getCardData();
                    cardData.getEntryMode();
                    cardData.getPaymentBrand();
                    cardData.getMaskedPan();
                } else if (paymentInstrumentType == PaymentInstrumentType.AlternativePayment) {
//Here the payment instrument type is alternative payment data
                    AlternativePaymentData alternativePaymentData = paymentInstrumentData.getAlternativePaymentData();
                    alternativePaymentData.getAlternativePaymentBrand();
                    alternativePaymentData.getEntryMode();
                    alternativePaymentData.getProviderTransactionId();
                }

//Get the receipt data  
                List<Receipt> receipts = result.getReceipts();

                for (Receipt receipt : receipts) {
                    receipt.getDocumentType();
                    receipt.isSignatureRequired();
                    ReceiptContent receiptContent = receipt.getContent();

                    // Only text-format receipts are shown. A receipt in any other format is passed
                    // over without being displayed.
                    if (receiptContent.getFormat() == ReceiptFormatType.Text) {
                        ContentText contentText = receiptContent.getText();
                        String plainTextReceipt = contentText.getPlainText();
                        // Each piece is prefixed with a newline. With an initially empty label the
                        // first receipt therefore starts on the second line, and later pieces
                        // stack below earlier ones.
                        txSumModelField.setText(txSumModelField.getText() + "\n" + plainTextReceipt);
                    }
                }

//Get the tokens
                List<Token> tokens = result.getTokens();

                for (Token token : tokens) {
                    token.getType();
                    token.getValue();
                    token.getExpiry();
                    token.getSchemeId();
                    token.getEnrolmentStatus();
                }

//Get the TokenResponses
                List<TokenResponse> tokenResponses = result.getTokenResponses();

                for (TokenResponse tokenResponse : tokenResponses) {
                    TokenRequest tokenRequest = tokenResponse.getTokenRequest();
                    tokenRequest.getSchemeId();
                    TokenResultType result1 = tokenResponse.getResult();

                    if (result1 == TokenResultType.Success) {
//Token request successfully processed, get token
                        tokenResponse.getToken();
                    } else {
//Something went wrong, get error information
                        tokenResponse.getError();
                        tokenResponse.getAdditionalReason();
                    }
                }
            }

            @Override
            public void onFailure(TransactionFailureResult result) {
                // A failed transaction is printed to stderr first. Any text receipts that come
                // with the failure are still appended to the label, exactly as on success.
                System.err.println(result.toString());
                result.getTransactionType();
                result.getEcrTransactionId();
                result.getTerminalTransactionId();
                result.getError();
                result.getAdditionalReason();
                List<Receipt> receipts = result.getReceipts();

                for (Receipt receipt : receipts) {
                    receipt.getDocumentType();
                    receipt.isSignatureRequired();
                    ReceiptContent receiptContent = receipt.getContent();

                    if (receiptContent.getFormat() == ReceiptFormatType.Text) {
                        ContentText contentText = receiptContent.getText();
                        String plainTextReceipt = contentText.getPlainText();
                        txSumModelField.setText(txSumModelField.getText() + "\n" + plainTextReceipt);
                    }
                }

                List<Token> tokens = result.getTokens();

                for (Token token : tokens) {
                    token.getType();
                    token.getValue();
                    token.getExpiry();
                    token.getSchemeId();
                    token.getEnrolmentStatus();
                }

                List<TokenResponse> tokenResponses = result.getTokenResponses();

                for (TokenResponse tokenResponse : tokenResponses) {
                    TokenRequest tokenRequest = tokenResponse.getTokenRequest();
                    tokenRequest.getSchemeId();
                    TokenResultType result1 = tokenResponse.getResult();

                    if (result1 == TokenResultType.Success) {
                        tokenResponse.getToken();
                    } else {
//Something went wrong, get error information
                        tokenResponse.getError();
                        tokenResponse.getAdditionalReason();
                    }
                }
            }

            @Override
            public void onDisplayRequest(DisplayRequestData drd) {
                // A display request may carry several outputs. Each text-format output is appended
                // on its own line, and outputs in other formats are ignored.
                List<DisplayOutput> displayMessages = drd.getDisplayOutput();

                for (DisplayOutput displayMessage : displayMessages) {
                    displayMessage.getDeviceType();
                    DisplayContent displayMessageContent = displayMessage.getContent();

                    if (displayMessageContent.getFormat() == DisplayFormatType.Text) {
                        ContentText contentText = displayMessageContent.getText();
                        String plainTextDisplayMessage = contentText.getPlainText();
                        txSumModelField.setText(txSumModelField.getText() + "\n" + plainTextDisplayMessage);

                    }

                }
            }

            @Override
            public void onInputRequest(InputRequestData requestData, InputReceiver inputReceiver) {
                requestData.getInputType();
                requestData.getDeviceType();
                requestData.getDefaultInputString();
                requestData.getTimeoutInSeconds();
                requestData.getMinLength();
                requestData.getMaxLength();
                DisplayOutput output = requestData.getDisplayOutput();
                output.getDeviceType();
                DisplayContent outputContent = output.getContent();

                if (outputContent.getFormat() == DisplayFormatType.Text) {
                    ContentText contentText = outputContent.getText();
                    String plainTextDisplayMessage = contentText.getPlainText();
                    txSumModelField.setText(txSumModelField.getText() + "\n" + plainTextDisplayMessage);
                }
            }

            @Override
            public void onInputRequestAborted(InputRequestAbortedData irad) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onPrintRequest(PrintRequestData prd, PrintReceiver pr) {
                prd.getDocumentType();
                prd.isSignatureRequired();
                PrintContent printContent = prd.getContent();

                if (printContent.getFormat() == PrintFormatType.Text) {
                    ContentText contentText = printContent.getText();
                    String plainTextPrint = contentText.getPlainText();
                    //Print it
                    try {
                        JPOSUtil.print(plainTextPrint);
                    } catch (JposException ex) {
                        Logger.getLogger(VimUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // printSuccess is reported to the terminal in every case: after a print, after a
                // logged printer error, and for non-text content that was never printed.
                pr.printSuccess();
            }

            @Override
            public void onTimeout(TimeoutReason tr) {
            }

        };
        // The transaction runs asynchronously. The returned object is the same listener that
        // receives the results.
        vimApi.startTransaction(purchase, transactionResultListener);
        return transactionResultListener;
    }

    public static int deposit(VimApi vimApi, int giftCardAmount, int orderAmount, String operId, String authCode, String hostData, String paymentConditions) {
        System.out.println("Inside Baxi deposit to Giftcard--> giftCardAmount: " + giftCardAmount);
        return 0;
    }

    public static void Reversal(VimApi vimApi, String cardData) {
        int result = 0;
    }

    /**
     * Sets up the VIM connection once per ready state and returns the VimApi stored so far. The
     * steps run in a fixed order: build the config, register the connect and ready listeners, call
     * initialise, and then in IP mode create the terminal.
     */
    public static VimApi openConnection() {
        System.err.println("vimTerminalReady/loggedin  -->" + vimTerminalReady + "/" + vimTerminalLoggedin);

        // Once either callback has set the ready flag, this whole block is skipped and repeated
        // calls only log and return vimApi.
        if (!vimTerminalReady) {
            // The card-terminal "COM port" setting doubles as the terminal host. A dotted IPv4
            // literal selects ECR connect mode, and anything else, such as a serial port name,
            // selects terminal connect mode.
            boolean isIPAddress = InetAddressUtils.isIPv4Address(POS.getCardTerminalComPort());

            try {
                if (isIPAddress) {
                    System.err.println("Using VIM connectmode : EcrConnectMode IP: " + POS.getCardTerminalComPort());
                    // Both modes write DEBUG logs to the document path and use NOK as the default
                    // currency. They differ only in the connect mode.
                    POS.vim = VimFactory.createVim(new VimConfig.Builder().connectMode(VimConnectMode.EcrConnectMode).logLocation(POS.getDokumentPath()).logLevel(VimLogLevel.DEBUG).defaultCurrency(CurrencyType.NOK).build());
                } else {
                    System.err.println("Using VIM connectmode : TerminalConnectMode");
                    POS.vim = VimFactory.createVim(new VimConfig.Builder().connectMode(VimConnectMode.TerminalConnectMode).logLocation(POS.getDokumentPath()).logLevel(VimLogLevel.DEBUG).defaultCurrency(CurrencyType.NOK).build());
                }
            } catch (VimConfigException e) {
                e.printStackTrace();
            }
            System.out.println("vim inited..");

            // Any terminal that connects is accepted without checks, and the ready flag is raised
            // as soon as the connect event arrives.
            POS.vim.setTerminalConnectListener(new TerminalConnectListener() {
                @Override

                public void onTerminalConnect(TerminalConnectEvent event) {
                    vimTerminalReady = true;
                    System.out.println("onTerminalConnect  :" + event.getTerminalInformation().toString());
                    TerminalInformation terminalInformation = event.getTerminalInformation();
                    event.acceptTerminal();

                }
            });
            System.out.println("runned vim");
            // When the terminal reports ready, the VimApi taken from it replaces the static
            // vimApi. The VimApiListener passed along only logs connection, error, card,
            // maintenance, barcode and account events.
            POS.vim.addVimListener(new VimListener() {
                public void onTerminalReady(TerminalReadyEvent event) {
                    System.out.println("READY:::::::");
                    vimTerminalReady = true;
                    Terminal terminal = event.getTerminal();
                    vimApi = terminal.getVimApi(new VimApiListener() {
                        @Override
                        public void onConnectionChangedEvent(ConnectionChangedEvent ce) {
                            System.out.println("onConnectionChangedEvent :" + ce.toString());
                        }

                        @Override
                        public void onCommunicationErrorEvent(CommunicationErrorEvent ce) {
                            System.out.println("onCommunicationErrorEvent : " + ce.toString());
                        }

                        @Override
                        public void onCardEvent(CardEvent ce) {
                            System.out.println("onCardEvent :" + ce.toString());
                        }

                        @Override
                        public void onTerminalMaintenanceEvent(MaintenanceEvent me) {
                            System.out.println("onTerminalMaintenanceEvent :" + me.toString());
                        }

                        @Override
                        public void onBarcodeScanEvent(BarcodeScanEvent bse) {
                            System.out.println("onBarcodeScanEvent :" + bse.toString());
                        }

                        @Override
                        public void onAccountSearchEvent(AccountSearchEvent ase) {
                            System.out.println("onAccountSearchEvent :" + ase.toString());
                        }

                    });

                }

                @Override
                public void onVimError(VimErrorEvent event) {
                    System.err.println("onVimError :  " + event.getErrorMessage());
                }

            });
            // Both listeners are registered before initialise, so events raised once the instance
            // starts already have a receiver.
            POS.vim.initialise();

            // In IP mode the register itself describes the terminal. The port setting becomes the
            // host, the baud-rate setting is parsed as the TCP port, and the ECR opens a new
            // connection for each session.
            if (isIPAddress) {
                try {
                    TerminalInformation terminalInformation = new TerminalInformation.Builder().serialNumber(POS.getCardTerminalSerialNr())
                            .terminalConnection(
                                    new TcpTerminalConnection.Builder()
                                    //IP address and Port
                                    .socketAddress(new InetSocketAddress(POS.getCardTerminalComPort(), Integer.parseInt(POS.getCardTerminalBaudRate())))
                                    .connectionInitiationType(ConnectionInitiationType.EcrInitiated)
                                    .connectionManagementType(ConnectionManagementType.ConnectionPerSession).build())
                            .build();
                    POS.vim.createTerminal(terminalInformation);
                    System.out.println(terminalInformation.getTerminalId());
                } catch (IllegalStateException | IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
            System.out.println("vim inited..");

        } else {
            System.out.println("VIM er allerede åpen");

        }
        // This may still be null when onTerminalReady has not run by the time control reaches this
        // point.
        return vimApi;
    }

    /**
     * Stores printText twice, each copy in its own try block, so a failed CMS save does not stop
     * the local copy. The CMS node is named banknbr plus ".txt", filed under a folder path built
     * from the workstation ID, the date as yyyy.MM.dd, "VIM" and the order number, and linked to
     * hodeid through a "hode" relation.
     */
    public static void saveBaxiToCMS(String printText, int hodeid, int ordrenr, String banknbr) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String newDate = sdf.format(new Date());
        try {
            rep_nodeObject rep_nodeObject = new rep_nodeObject();
            rep_nodeObject.setName(banknbr + ".txt");
            rep_nodeObject.setParentpath("/ZiriusKasse/" + POS.getWorkstationID() + "/" + newDate + "/VIM/" + ordrenr + "/");
            // The full path is the parent path plus the name, so the parent path must end with a
            // slash, which the string built above does.
            rep_nodeObject.setPath(rep_nodeObject.getParentpath() + rep_nodeObject.getName());

            //Save to CMS    
            CmsDbTools.saveCmsNode(rep_nodeObject, printText.getBytes());
            CmsDbTools.addRelation(rep_nodeObject.getDbkey(), hodeid + "", "hode");
            System.out.println("VIM info i CMS: " + rep_nodeObject.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Save VIMInfo to local storage
        try {

            // No separator is inserted between the document path and "BONG", so the configured
            // document path must already end with one. Below that, the folder layout matches the
            // CMS path.
            String vimPath = POS.getDokumentPath() + "BONG" + "/" + POS.getWorkstationID() + "/" + newDate + "/VIM" + "/" + ordrenr + "/" + banknbr + ".txt";
            System.out.println("lagre fil lokalt  baxiPath : " + vimPath);

            //Create the missing folders if it does not exist
            File bongFile = new File(vimPath);
            // mkdirs creates the whole workstation/date/VIM/order chain if it is missing.
            // FileWriter then overwrites any existing file with the same bank number.
            bongFile.getParentFile().mkdirs();

            BufferedWriter out = new BufferedWriter(new FileWriter(vimPath));
            out.write(printText);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs out asynchronously. Only the success callback clears the logged-in flag, while failure
     * and timeout just log their reason.
     */
    public static void logout(LogoutParameters params, VimApi vimApi) {
        System.out.println("Logout : " + params.toString());
        vimApi.logout(params, new LogoutResultListener() {
            @Override
            public void onSuccess(LogoutResult result) {
                vimTerminalLoggedin = false;
                System.out.println("logout ok. Terminal happy : " + vimTerminalLoggedin);
            }

            @Override
            public void onFailure(LogoutFailureResult failure) {
                System.err.println("logout onFailure : " + failure.getAdditionalReason());
            }

            @Override
            public void onTimeout(TimeoutReason reason) {
                System.err.println("logout onTimeout : " + reason.toString());
            }

        });
    }

    public static LogoutParameters createLogoutParameters(String ecrId) {

        return new LogoutParameters.Builder().ecrId(ecrId).build();

    }

    /**
     * Identifies the register to the terminal by workstation ID, with the build number as its
     * serial. It declares cashier input, display, status and error capabilities plus receipt
     * printing, which match the display, input and print callbacks Purchase handles. It also asks
     * for Norwegian text, 40-character printer lines and merchant information on receipts.
     */
    public static LoginParameters createLoginParameters() {
        return new LoginParameters.Builder().ecrId(POS.getWorkstationID()).softwareManufacturer("Nordlys Software").softwareName("Nordlys POS").softwareVersion("3.7").ecrSerial(Workbench.getBuildNumber()).addEcrCapability(EcrCapabilitiesType.CashierInput).addEcrCapability(EcrCapabilitiesType.CashierDisplay).addEcrCapability(EcrCapabilitiesType.CashierStatus).addEcrCapability(EcrCapabilitiesType.CashierError).addEcrCapability(EcrCapabilitiesType.PrinterReceipt).ecrLanguage(LanguageType.Norwegian).ecrPrinterLineLength(40).printMerchantInformationFlag(true).build();
    }

    /**
     * Logs in with the default parameters from createLoginParameters.
     */
    static void login(VimApi vimApi) {
        login(createLoginParameters(), vimApi);
    }

    /**
     * The login result arrives asynchronously. Success sets the logged-in flag, and both failure
     * and timeout clear it, so after any outcome the flag reflects the last attempt.
     */
    static void login(LoginParameters params, VimApi vimApi) {
        System.out.println("Login : " + params.toString());
        vimApi.login(params, new LoginResultListener() {
            @Override
            public void onSuccess(LoginResult result) {
                vimTerminalLoggedin = true;
                System.out.println("Login sucsessfully : " + result.getTerminalId());
            }

            @Override
            public void onFailure(LoginFailureResult failure) {
                vimTerminalLoggedin = false;
                System.err.println("Login failure : " + failure.getAdditionalReason() + "  " + failure.getError().toString());
            }

            @Override
            public void onTimeout(TimeoutReason reason) {
                vimTerminalLoggedin = false;
                System.err.println("Login Timeout : " + reason.toString());
            }

        });
    }

    /**
     * Sends an abort tagged with this workstation's ECR id. No listener is passed, so the outcome
     * is not reported back to this code.
     */
    static void abortRequest(VimApi vimApi) {
        AbortParameters abortParameters = new AbortParameters.Builder().ecrId(POS.getWorkstationID()).build();
        System.out.println("abortRequest : " + abortParameters.toString());
        vimApi.abort(abortParameters);
    }

    /**
     * Pairs each terminal administration command code with the Norwegian label shown on its
     * button. getXReportTotal passes the X-report code to BaxiUtils.runCommand.
     */
    public enum ADMIN_COMMANDS {

        ADMIN_RECONSILLIATION(0x3130, "AVSTEMMING"),
        ADMIN_EMPTY_PRINTBUFFER(0x3131, "TØM PRINT BUFFER"),
        ADMIN_CANCEL_REQUEST(0x3132, "AVBRYT REQUEST"),
        ADMIN_BALANCE(0x3135, "BALANSE"),
        ADMIN_X_REPORT(0x3136, "X-RAPPORT"),
        ADMIN_Z_REPORT(0x3137, "Z-RAPPORT"),
        ADMIN_SEND_OFFLINE_TRANSES(0x3138, "SEND OFFLINE TRANSER"),
        ADMIN_PRINT_EOT_TRANSES(0x313A, "PRINT EOT"),
        ADMIN_CANCEL_SILENT(0x313B, "AVBRYT STILLE"),
        ADMIN_PRINT_LATEST_TRANS_RECEIPT(0x313C, "SISTE KVITTERING"),
        ADMIN_PRINT_LATEST_TRANS_RESULT(0x313D, "SISTE RESULTAT"),;

        private final int admCode;
        private final String buttonText;

        ADMIN_COMMANDS(int admCode, String buttonText) {
            this.admCode = admCode;
            this.buttonText = buttonText;
        }

        public int getAdmCode() {
            return admCode;
        }

        public String getButtonText() {
            return buttonText;
        }
    }

    /**
     * Opens a BAXI control on a worker thread and runs an X report once the terminal signals
     * ready. It sums the amounts of the records received and returns the total after a standard
     * "00" response or after about ten seconds. Port and baud rate are parsed with
     * Integer.parseInt, so non-numeric values throw NumberFormatException to the caller before
     * anything opens. Because state is static, overlapping calls share one completion flag.
     */
    public static BigDecimal getXReportTotal(String port, String baudRate, String operID) {
        // The total is kept in a ValueHolder because the anonymous listener can only capture
        // effectively final locals, yet it must replace the running value.
        final ValueHolder amountHolder = new ValueHolder(BigDecimal.ZERO);
         BaxiCtrl baxiCtrl = new BaxiCtrl();
      baxiCtrl.setComPort(Integer.parseInt(port));
      baxiCtrl.setBaudRate(Integer.parseInt(baudRate));
      // The state is reset before the worker starts. Otherwise a COMMAND_FINISHED left over from
      // an earlier call would end the wait loop at once.
      state = BaxiCardTerminalDialog.CARD_TERMINAL_STATE.CONNECTING;

    final  Thread thread = new Thread(new Runnable() {
        @Override
            public void run() {
            // The listener is added before open so that the terminal-ready event, which starts the
            // report, has a receiver.
            baxiCtrl.addBaxiCtrlEventListener(new BaxiCtrlEventListener() {
                @Override
                public void OnStdRspReceived(StdRspReceivedEventArgs stdRspReceivedEventArgs) {
                    System.out.println("OnStdRspReceived");
                    // Only a "00" response ends the wait early. Any other response leaves the
                    // state alone, and the loop then runs until its iteration limit.
                    if (stdRspReceivedEventArgs.getResponse().equals("00")) {
                        System.out.println("OnStdRspReceivedOOOOOOOOOOOOOOOOXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                        state = BaxiCardTerminalDialog.CARD_TERMINAL_STATE.COMMAND_FINISHED;
                    }
                }

                @Override
                public void OnPrintText(PrintTextEventArgs printTextEventArgs) {
                }

                @Override
                public void OnDisplayText(DisplayTextEventArgs displayTextEventArgs) {
                }

                @Override
                public void OnLocalMode(LocalModeEventArgs localModeEventArgs) {
                }

                @Override
                public void OnTerminalReady(TerminalReadyEventArgs terminalReadyEventArgs) {

                    System.out.println("\n\n\n\n\n\n\n\n\n\n\n---------------------------------------------------------------------------------------------");
                    // The X report command is issued each time the terminal reports ready.
                    BaxiUtils.runCommand(ADMIN_COMMANDS.ADMIN_X_REPORT.getAdmCode(), baxiCtrl, operID);
                }

                @Override
                public void OnTLDReceived(final TLDReceivedEventArgs tLDReceivedEventArgs) {

                    String strTxInfo;
                    try {
                        // Record bytes are decoded as UTF-8. The fallback text starts with neither
                        // record prefix, so an undecodable record is simply ignored.
                        strTxInfo = new String(tLDReceivedEventArgs.TldData, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        strTxInfo = "Encoding not supported";
                    }

                    // A 4000 record resets the running total, a 4002 record adds an amount given in hundredths
                    if (strTxInfo.startsWith("4000")) {
                        System.out.println("Nuller ut beløp.............");
                        amountHolder.setValue(BigDecimal.ZERO);
                    }

                    if (strTxInfo.startsWith("4002")) {

                        String trancode = strTxInfo.substring(10, 12);

                        BigDecimal cardAmount = BigDecimal.ZERO;
                        try {
                            // Characters 17 to 27 hold the amount in hundredths; for example
                            // "00000012550" becomes 12550 / 100 = 125.50. Dividing by 100 always
                            // terminates, so divide without a MathContext cannot throw here. A
                            // record shorter than 28 characters or with non-digits is printed as
                            // an error and adds nothing.
                            String tmpAmount = strTxInfo.substring(17, 28);
                            cardAmount = new BigDecimal(tmpAmount).divide(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP);
                            // The read-add-write runs on the BAXI callback thread, while the
                            // calling thread reads the holder only after the wait loop ends.
                            BigDecimal pre = (BigDecimal) amountHolder.getValue();
                         
                      amountHolder.setValue(pre.add(cardAmount));

                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                    }

                }

                @Override
                public void OnLastFinancialResult(LastFinancialResultEventArgs lastFinancialResultEventArgs) {
                }

                @Override
                public void OnBaxiError(BaxiErrorEventArgs baxiErrorEventArgs) {
                }

                @Override
                public void OnJsonReceived(JsonReceivedEventArgs e) {
                }

                @Override
                public void OnBarcodeReader(BarcodeReaderEventArgs e) {
                }

                @Override
                public void OnConnected() {
                }

                @Override
                public void OnDisconnected() {
                }

            });
            // open runs on the worker thread, which leaves the calling thread free to poll the
            // state.
            baxiCtrl.open();
  }
    } );
    thread.start();

       // 100 iterations of 100 ms caps the wait at about ten seconds.
       int maxIterations = 100; // Maksimal antall iterasjoner
        int iteration = 0;

        do {
            iteration++;
            try {
                Thread.sleep(100); // Pausetiden i millisekunder
               
                if (state == BaxiCardTerminalDialog.CARD_TERMINAL_STATE.CONNECTED) {
                    System.out.println("Er koblet til kjører kommando");
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(VimUtils.class.getName()).log(Level.SEVERE, null, ex);
            }

        } while (state != BaxiCardTerminalDialog.CARD_TERMINAL_STATE.COMMAND_FINISHED && iteration < maxIterations);


        // After a timeout this is whatever had been summed by then, which can be a partial total
        // or zero.
        return (BigDecimal) amountHolder.getValue();
 
    }
       /**
        * Written by the BAXI listener thread and read by getXReportTotal's polling loop, and
        * shared across all calls to that method.
        */
       private static BaxiCardTerminalDialog.CARD_TERMINAL_STATE state;

    /**
     * Starts an administrative operation described by adminParameters on the given VimApi, with
     * results delivered asynchronously to the listener.
     */
    public static void runCommand(AdminParameters adminParameters, VimApi vimApi) {
        vimApi.startAdmin(adminParameters, new AdminResultListener() {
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
