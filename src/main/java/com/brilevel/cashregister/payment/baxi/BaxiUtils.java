/*
 * Static helpers that drive a BAXI card terminal through BaxiCtrl. The purchase, cashback,
 * deposit, return and reversal methods fill TransferAmountArgs or TransferCardDataArgs and hand
 * them to the control. openConnection configures and opens the shared POS.baxiCtrl from the stored
 * port settings. Administration commands come from ADMIN_COMMANDS, and a 0 result is treated as
 * failure and reported through getMethodRejectCode. The two get...Result methods format result
 * events as text, and saveBaxiToCMS stores receipt text both in the CMS tree and in a local
 * folder. getXReportTotal runs its own connection on a background thread, coordinating with the
 * caller through the static state field and a polling loop.
 */
package com.brilevel.cashregister.payment.baxi;

import com.jgoodies.binding.value.ValueHolder;
import com.jidesoft.swing.MultilineLabel;
import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.POS;

import eu.nets.baxi.client.AdministrationArgs;
import eu.nets.baxi.client.BarcodeReaderEventArgs;
import eu.nets.baxi.client.BaxiCtrl;
import eu.nets.baxi.client.BaxiCtrlEventListener;
import eu.nets.baxi.client.BaxiErrorEventArgs;
import eu.nets.baxi.client.BaxiException;
import eu.nets.baxi.client.DisplayTextEventArgs;
import eu.nets.baxi.client.JsonReceivedEventArgs;
import eu.nets.baxi.client.LastFinancialResultEventArgs;
import eu.nets.baxi.client.LocalModeEventArgs;
import eu.nets.baxi.client.PrintTextEventArgs;
import eu.nets.baxi.client.StdRspReceivedEventArgs;
import eu.nets.baxi.client.TLDReceivedEventArgs;
import eu.nets.baxi.client.TerminalReadyEventArgs;
import eu.nets.baxi.client.TransferAmountArgs;
import eu.nets.baxi.client.TransferCardDataArgs;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;

public class BaxiUtils
{

    /**
     * Progress of a getXReportTotal run. The calling thread sets it to CONNECTING and the
     * terminal's event listener sets it to COMMAND_FINISHED, both through setState, and the
     * polling loop reads it. Because it is static, every call shares this one value.
     */
    private static BaxiCardTerminalDialog.CARD_TERMINAL_STATE state;

    /* NETS transaction types */
    public static final int TRANSACTION_PURCHASE = 0x30;
    /**
     * These type codes go into the type fields of TransferAmountArgs, and TRANSACTION_REVERSAL
     * goes into the track type of TransferCardDataArgs. Of the list, this class itself uses
     * purchase, return of goods, reversal, cashback and deposit.
     */
    public static final int TRANSACTION_RETURN_GOODS = 0x31;
    public static final int TRANSACTION_REVERSAL = 0x32;
    public static final int TRANSACTION_CASHBACK = 0x33;
    public static final int TRANSACTION_AUTHORISATION = 0x34;
    public static final int TRANSACTION_CAPTURE = 0x35;
    public static final int TRANSACTION_BALANCE = 0x36;
    public static final int TRANSACTION_ADD_TIPS = 0x37;
    public static final int TRANSACTION_DEPOSIT = 0x38;
    public static final int TRANSACTION_CASH_WITHDRAWAL = 0x39;
    public static final int TRANSACTION_FORCE_OFFLINE = 0x40;

    public static final int TRANSACTION_EMPTY = 0x48;

    /**
     * Sends a single purchase. All three type slots carry TRANSACTION_PURCHASE, but only slot 1
     * has an amount and slots 2 and 3 stay 0. Amounts are integers in hundredths, as the /100
     * conversions elsewhere in this class assume. The transferAmount result is returned unchanged.
     */
    public static int Purchase(BaxiCtrl baxiCtrl, int amount, String operId, String authCode, String hostData, String paymentConditions)
    {
        System.out.println("Inside Baxi Purchase--> amount: " + amount);
        TransferAmountArgs args = new TransferAmountArgs();
        args.setType1(TRANSACTION_PURCHASE);
        args.setType2(TRANSACTION_PURCHASE);
        args.setType3(TRANSACTION_PURCHASE);
        args.setAmount1(amount);
        args.setAmount2(0);
        args.setAmount3(0);
        args.setOperID(operId);
        args.setArticleDetails("");
        args.setAuthCode(authCode);
        args.setHostData(hostData);
        args.setPaymentConditionCode(paymentConditions);
        int result = baxiCtrl.transferAmount(args);
        System.out.println("RESULT  Purchase---->" + result);
        return result;
    }

    /**
     * Slot 1 is a cashback transaction carrying the full paid amount, and slot 2 is a purchase
     * carrying the order part. The withdrawal is computed only for the log. Example: payedAmount
     * 50000 and orderAmount 30000 send amount1 50000 and amount2 30000 and log a withdrawal of
     * 20000. A payedAmount below orderAmount logs a negative withdrawal; nothing here checks for
     * that.
     */
    public static int PurchaseWithCashWithdrawal(BaxiCtrl baxiCtrl, int payedAmount, int orderAmount, String operId, String authCode, String hostData, String paymentConditions)
    {
        int withdrawelAmount = payedAmount - orderAmount;
        System.out.println("Inside Baxi Purchase--> orderAmount/withdrawel: " + orderAmount + "/" + withdrawelAmount + " total amount: " + payedAmount);
        TransferAmountArgs args = new TransferAmountArgs();
        args.setType1(TRANSACTION_CASHBACK);
        args.setAmount1(payedAmount);

        args.setType2(TRANSACTION_PURCHASE);
        args.setAmount2(orderAmount);

        args.setType3(TRANSACTION_PURCHASE);
        args.setAmount3(0);

        args.setOperID(operId);
        args.setArticleDetails("");
        args.setAuthCode(authCode);
        args.setHostData(hostData);
        args.setPaymentConditionCode(paymentConditions);
        int result = baxiCtrl.transferAmount(args);
        System.out.println("RESULT PurchaseWithCashWithdrawal-->" + result);
        return result;
    }

    /**
     * Loads a gift card. Slot 1 is a deposit of giftCardAmount with article details "Gavekort",
     * and slots 2 and 3 are zero-amount purchases. The transferAmount result is returned to the
     * caller.
     */
    public static int deposit(BaxiCtrl baxiCtrl, int giftCardAmount, int orderAmount, String operId, String authCode, String hostData, String paymentConditions)
    {
        System.out.println("Inside Baxi deposit to Giftcard--> giftCardAmount: " + giftCardAmount);
        TransferAmountArgs args = new TransferAmountArgs();
        args.setType1(TRANSACTION_DEPOSIT);
        args.setAmount1(giftCardAmount);

        args.setType2(TRANSACTION_PURCHASE);
        args.setAmount2(0);

        args.setType3(TRANSACTION_PURCHASE);
        args.setAmount3(0);

        args.setOperID(operId);
        args.setArticleDetails("Gavekort");
        args.setAuthCode(authCode);
        args.setHostData(hostData);
        args.setPaymentConditionCode(paymentConditions);
        int result = baxiCtrl.transferAmount(args);
        System.out.println("RESULT deposit-->" + result);
        return result;
    }

    /**
     * Reverses by card data rather than by amount: cardData is sent as track data with
     * TRANSACTION_REVERSAL as the track type. The transferCardData result is not passed back, so
     * this method returns nothing to the caller.
     */
    public static void Reversal(BaxiCtrl baxiCtrl, String cardData)
    {
        TransferCardDataArgs args = new TransferCardDataArgs();
        args.setTrackType(TRANSACTION_REVERSAL);
        args.setTrackData(cardData);
        baxiCtrl.transferCardData(args);
    }

    /**
     * Expects a positive amount and negates it before sending. Example: 12550 logs 125, because
     * integer division drops the hundredths, and goes out as -12550 in slot 1 with type
     * TRANSACTION_RETURN_GOODS.
     */
    public static int ReturnOfGoods(BaxiCtrl baxiCtrl, int amount, String operId, String authCode, String hostData, String paymentConditions)
    {
        System.out.println("Inside Baxi Return of goods--> amount: " + amount / 100);
        amount = -amount;
        TransferAmountArgs args = new TransferAmountArgs();
        args.setType1(TRANSACTION_RETURN_GOODS);
        args.setType2(TRANSACTION_PURCHASE);
        args.setType3(TRANSACTION_PURCHASE);
        args.setAmount1(amount);
        args.setAmount2(0);
        args.setAmount3(0);
        args.setOperID(operId);
        args.setArticleDetails("");
        args.setAuthCode(authCode);
        args.setHostData(hostData);
        args.setPaymentConditionCode(paymentConditions);
        int result = baxiCtrl.transferAmount(args);
        System.out.println("RESULT  Return of goods---->" + result);
        return result;
    }


    /**
     * Initierer avstemming mot betalingsterminalen
     */
    public static void Reconciliation(BaxiCtrl baxiCtrl, String operId, JLabel messageLabel, MultilineLabel output)
    {
        AdministrationArgs args = new AdministrationArgs(ADMIN_COMMANDS.ADMIN_RECONSILLIATION.getAdmCode(), operId);
        // The result code is always written to output. A result of 0 also puts the control's
        // reject code into messageLabel, which is the same failure convention used by Open and
        // runCommand.
        int result = baxiCtrl.administration(args);
        output.setText("?????: " + result);
        if (result == 0)
        {
            messageLabel.setText("" + baxiCtrl.getMethodRejectCode());
        }
    }

    /**
     * Åpner kommunikasjon med betalingsterminal (baxiCtrl.open())
     *
     * @param sb
     * @return String
     */
    public static String Open(BaxiCtrl baxiCtrl, StringBuilder sb)
    {
        // Opens only when the control is not already open. The caller's StringBuilder receives the
        // open result, followed directly by the reject code when the result is 0, and its whole
        // content is returned. Any text already in sb is therefore part of the answer. Example:
        // with an empty sb, a result of 0 and reject code 5, the method returns "05".
        if (!baxiCtrl.isOpen())
        {
            int result = baxiCtrl.open();
            sb.append(result);
            if (result == 0)
            {
                sb.append(baxiCtrl.getMethodRejectCode());
            }

            return sb.toString();
        }
        else
        {
            return "Er allerede koblet til betalingsterminal!";
        }
    }

    /**
     * Configures the shared POS.baxiCtrl from the stored terminal settings and opens it. If the
     * control is already open, it only logs that fact.
     */
    public static void openConnection(boolean useBaxiIni) throws BaxiException {
        System.err.println("baxiCtrlis isOpen ? -->"+POS.baxiCtrl.isOpen());
        if (!POS.baxiCtrl.isOpen()) {
            String cardTerminalComPort = POS.getCardTerminalComPort();
            // The port setting chooses the driver, compared case-insensitively. "IP" listens as a
            // TCP server on the port number held in the baud-rate setting, and "USB" selects the
            // usb driver. Anything else must be a numeric COM port with a numeric baud rate;
            // otherwise Integer.parseInt throws NumberFormatException before open is reached.
            if (cardTerminalComPort.equalsIgnoreCase("IP") ) {
                POS.baxiCtrl.setCommunicationDriver("tcpserver");
                POS.baxiCtrl.setSocketListenerPort(Integer.parseInt(POS.getCardTerminalBaudRate()));
                System.out.println("NETS COMMUNICATION IP PORT: " + POS.getCardTerminalBaudRate());
            } else if (cardTerminalComPort.equalsIgnoreCase("USB")) {
                POS.baxiCtrl.setCommunicationDriver("usb");
                System.out.println("NETS COMMUNICATION USB. REQUIRES NEW SAGEM DRIVER...");
            } else {
                System.out.println("NETS COMMUNICATION RS232. "+POS.getCardTerminalComPort());
                POS.baxiCtrl.setComPort(Integer.parseInt(POS.getCardTerminalComPort()));
                POS.baxiCtrl.setBaudRate(Integer.parseInt(POS.getCardTerminalBaudRate()));
            }



            // Extended local mode off and terminal-ready on are set on every driver path, before
            // open is called.
            POS.baxiCtrl.setUseExtendedLocalMode(0);
            POS.baxiCtrl.setTerminalReady(1);
            System.err.println(" baxiCtrl.getCommunicationDriver(): "+POS.baxiCtrl.getCommunicationDriver());
            System.err.println(" baxiCtrl.getSocketListenerPort(): "+POS.baxiCtrl.getSocketListenerPort());
            System.err.println(" baxiCtrl.getComPort(): "+POS.baxiCtrl.getComPort());
            System.err.println(" baxiCtrl.getBaudRate(): "+POS.baxiCtrl.getBaudRate());
            System.err.println(" baxiCtrl.getExtendedLoacalMode(): "+POS.baxiCtrl.getUseExtendedLocalMode());
            int result = POS.baxiCtrl.open();
            System.err.println("OPEN RESULT : "+result);

            // A 0 from open is treated as failure. It is only logged, with the port, the
            // baud/socket value and the driver, and the method then returns normally.
            if(result == 0){
                String msg = "Kunne ikke koble til NETS bankterminal port:"+POS.baxiCtrl.getComPort() + " baudrate/Socket: " + POS.baxiCtrl.getBaudRate() + " driver: " + POS.baxiCtrl.getCommunicationDriver();
                System.err.println(msg);
            }
        } else {
            System.out.println("POS.baxiCtrl er allerede åpen");
        }
    }


    /**
     * Builds a multi-line text dump of a last-financial-result event, one labelled line per
     * getter. AccumulatorUpdate gets a literal "0x" in front of the value as returned, and
     * CardData shows only the truncated PAN.
     */
    public static String getLastFinancialResult(LastFinancialResultEventArgs args)
    {
        String str = "";
        str += "AddLastFinancialResult()\n";
        str += "ResultData: " + args.getResultData() + "\n";
        str += "   Result: " + args.getResult() + "\n";
        str += "   AccumulatorUpdate: 0x" + args.getAccumulatorUpdate() + "\n";
        str += "   IssuerId: " + args.getIssuerId() + "\n";
        str += "   CardData: " + args.getTruncatedPan() + "\n";
        str += "   Timestamp: " + args.getTimestamp() + "\n";
        str += "   VerificationMethod: " + args.getVerificationMethod() + "\n";
        str += "   SessionNumber: " + args.getSessionNumber() + "\n";
        str += "   StanAuth: " + args.getStanAuth() + "\n";
        str += "   SequenceNumber: " + args.getSequenceNumber() + "\n";
        str += "   TotalAmount: " + args.getTotalAmount() + "\n";
        str += "   RejectionSource: " + args.getRejectionSource() + "\n";
        str += "   RejectionReason: " + args.getRejectionReason() + "\n";
        str += "   TipAmount: " + args.getTipAmount() + "\n";
        str += "   SurchargeAmount: " + args.getSurchargeAmount() + "\n";
        str += "   terminalID: " + args.getTerminalID() + "\n";
        str += "   acquirerMerchantID: " + args.getAcquirerMerchantID() + "\n";
        str += "   cardIssuerName: " + args.getCardIssuerName() + "\n";
        str += "   responseCode: " + args.getResponseCode() + "\n";
        str += "   OrganisationNumber: " + args.getOrganisationNumber() + "\n";
        str += "   BankAgent : " + args.getBankAgent() + "\n";
        str += "   EncryptedPAN : " + args.getEncryptedPAN() + "\n";
        str += "   AccountType : " + args.getAccountType() + "\n";
        return str;
    }

    /**
     * Builds the same kind of dump for a local-mode event. It leaves out ResultData and adds TCC,
     * AID, TVR, TSI, ATC, AED and IAC. Appending to a StringBuilder avoids creating a new string
     * at each step.
     */
    public static String getLMResult(LocalModeEventArgs args)
    {
        String responseCode = args.getResponseCode();
        StringBuilder str = new StringBuilder();
        str.append("AddLMResult()\n");
        str.append("Total operation time: \n");
        str.append("   Result: ").append(args.getResult()).append("\n");
        str.append("   AccumulatorUpdate: 0x").append(args.getAccumulatorUpdate()).append("\n");
        str.append("   IssuerId: ").append(args.getIssuerId()).append("\n");
        str.append("   CardData: ").append(args.getTruncatedPan()).append("\n");
        str.append("   Timestamp: ").append(args.getTimestamp()).append("\n");
        str.append("   VerificationMethod: ").append(args.getVerificationMethod()).append("\n");
        str.append("   SessionNumber: ").append(args.getSessionNumber()).append("\n");
        str.append("   StanAuth: ").append(args.getStanAuth()).append("\n");
        str.append("   SequenceNumber: ").append(args.getSequenceNumber()).append("\n");
        str.append("   TotalAmount: ").append(args.getTotalAmount()).append("\n");
        str.append("   RejectionSource: ").append(args.getRejectionSource()).append("\n");
        str.append("   RejectionReason: ").append(args.getRejectionReason()).append("\n");
        str.append("   TipAmount: ").append(args.getTipAmount()).append("\n");
        str.append("   SurchargeAmount: ").append(args.getSurchargeAmount()).append("\n");
        str.append("   terminalID: ").append(args.getTerminalID()).append("\n");
        str.append("   acquirerMerchantID: ").append(args.getAcquirerMerchantID()).append("\n");
        str.append("   cardIssuerName: ").append(args.getCardIssuerName()).append("\n");
        str.append("   responseCode: ").append(args.getResponseCode()).append("\n");
        str.append("   TCC: ").append(args.getTCC()).append("\n");
        str.append("   AID: ").append(args.getAID()).append("\n");
        str.append("   TVR: ").append(args.getTVR()).append("\n");
        str.append("   TSI: ").append(args.getTSI()).append("\n");
        str.append("   ATC: ").append(args.getATC()).append("\n");
        str.append("   AED: ").append(args.getAED()).append("\n");
        str.append("   IAC: ").append(args.getIAC()).append("\n");
        str.append("   OrganisationNumber: ").append(args.getOrganisationNumber()).append("\n");
        str.append("   BankAgent : ").append(args.getBankAgent()).append("\n");
        str.append("   EncryptedPAN : ").append(args.getEncryptedPAN()).append("\n");
        str.append("   AccountType : ").append(args.getAccountType()).append("\n");
        return str.toString();
    }

    /**
     * Stores printText twice, each under a path of workstation ID, today's date as yyyy.MM.dd,
     * "BAXI", the order number and banknbr + ".txt". One copy is a CMS node linked to hodeid with
     * relation type "hode"; the other is a file under the document path's BONG folder.
     */
    public static void saveBaxiToCMS(String printText, int hodeid, int ordrenr, String banknbr)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String newDate = sdf.format(new java.util.Date());

        // The two saves sit in separate try blocks, so a failed CMS save does not stop the local
        // copy. Each failure is only printed.
        try
        {
            /*
             * Lagre i CMS
             */
            rep_nodeObject rep_nodeObject = new rep_nodeObject();
            rep_nodeObject.setName(banknbr + ".txt");
            rep_nodeObject.setParentpath("/ZiriusKasse/" + POS.getWorkstationID() + "/" + newDate + "/BAXI/" + ordrenr + "/");
            // The path is the parent path plus the name, so it depends on the parent path ending
            // with the slash it is built with.
            rep_nodeObject.setPath(rep_nodeObject.getParentpath() + rep_nodeObject.getName());
            // printText.getBytes() here and FileWriter below both use the platform default
            // charset, so the CMS copy and the local copy are encoded the same way.
            com.zirius.cms.core.CmsDbTools.saveCmsNode(rep_nodeObject, printText.getBytes());
            CmsDbTools.addRelation(rep_nodeObject.getDbkey(), hodeid + "", "hode");
            System.out.println("BAXI info i CMS: " + rep_nodeObject.getPath());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            /*
             * Lagre kopi i lokal mappe
             */
            String baxiPath = POS.getDokumentPath() + "BONG/" + POS.getWorkstationID() + "/" + newDate + "/" + "BAXI/" + ordrenr + "/" + banknbr + ".txt";
            System.out.println("lagre fil lokalt  baxiPath : " + baxiPath);
            File bongFile = new File(baxiPath);
            // mkdirs creates the order folder and any missing parents first, because FileWriter
            // fails when the directory does not exist.
            bongFile.getParentFile().mkdirs();
            BufferedWriter out = new BufferedWriter(new FileWriter(baxiPath));
            out.write(printText);
            out.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Administration commands sent through AdministrationArgs. Each one pairs the code passed to
     * the terminal with a label used for GUI buttons. Reconciliation and getXReportTotal take
     * their codes from here.
     */
    public enum ADMIN_COMMANDS
    {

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
        ADMIN_PRINT_LATEST_TRANS_RESULT(0x313D, "SISTE RESULTAT");

        private final int admCode;

        private final String buttonText;

        private ADMIN_COMMANDS(int admCode, String buttonText)
        {
            this.admCode = admCode;
            this.buttonText = buttonText;
        }

        /**
         *
         * @return int admin code
         */
        public int getAdmCode()
        {
            return this.admCode;
        }

        /**
         *
         * @return text that can be used on GUI elements
         */
        public String getButtonText()
        {
            return this.buttonText;
        }
    }

    /**
     * Probes every serial port by opening it under the owner name "CommUtil" with a 50 ms timeout
     * and closing it at once. Only ports that open are returned; busy ports are skipped and other
     * errors are printed. The switch has only a serial case, so ports of other types are never
     * added.
     */
    public static HashSet<CommPortIdentifier> getAvailableSerialPorts()
    {
        HashSet<CommPortIdentifier> h = new HashSet<CommPortIdentifier>();
        Enumeration thePorts = CommPortIdentifier.getPortIdentifiers();
        while (thePorts.hasMoreElements())
        {
            CommPortIdentifier com1 = (CommPortIdentifier) thePorts.nextElement();
            System.out.println("Port, " + com1.getName() + ", is in use.");		    	
            switch (com1.getPortType()) {
                case CommPortIdentifier.PORT_SERIAL:
                    try {
                        CommPort thePort = com1.open("CommUtil", 50);
                        thePort.close();
                        h.add(com1);
                    } catch (PortInUseException e) {
                        System.out.println("Port, " + com1.getName() + ", is in use.");
                    } catch (Exception e) {
                        System.err.println("Failed to open port " + com1.getName());
                        e.printStackTrace();
                    }
            }
        }
        System.out.println(h);
        return h;
    }
    
    /**
     * Prints each port known to gnu.io with its readable type name.
     */
    static void listPorts( ){
    	Enumeration<CommPortIdentifier> portEnum = CommPortIdentifier
    	        .getPortIdentifiers();
    	    while ( portEnum.hasMoreElements() ) 
    	    {
    	        CommPortIdentifier portIdentifier = portEnum.nextElement();
    	        System.out.println(portIdentifier.getName()  +  " - " +  
    	                            getPortTypeName(portIdentifier.getPortType()) );
    	    }
    	}
    
    /**
     * Maps gnu.io port type constants to readable names. Any other value gives "unknown type".
     */
    static String getPortTypeName ( int portType )
    	{
    	    switch ( portType )
    	    {
    	        case CommPortIdentifier.PORT_I2C:
    	            return "I2C";
    	        case CommPortIdentifier.PORT_PARALLEL:
    	            return "Parallel";
    	        case CommPortIdentifier.PORT_RAW:
    	            return "Raw";
    	        case CommPortIdentifier.PORT_RS485:
    	            return "RS485";
    	        case CommPortIdentifier.PORT_SERIAL:
    	            return "Serial";
    	        default:
    	            return "unknown type";
    	    }
    	}
    	
    	/**
    	 * Henter totalbeløp fra X-rapport på betalingsterminalen
    	 * 
    	 * @param port
    	 * @param baudRate
    	 * @param operID
    	 * @return totalbeløp X rapport
    	 */
    	public static BigDecimal getXReportTotal(String port, String baudRate, String operID) {
    		
    		// The total starts at zero in a final ValueHolder, so the listener thread can update
    		// it and the calling thread can read it. A separate BaxiCtrl is used here, not
    		// POS.baxiCtrl, and it is set up for RS232, so port and baudRate must be numeric
    		// strings.
    		final ValueHolder amountHolder = new ValueHolder(BigDecimal.ZERO);
    		final BaxiCtrl baxiCtrl = new BaxiCtrl();
    		baxiCtrl.setComPort(Integer.parseInt(port));
    		baxiCtrl.setBaudRate(Integer.parseInt(baudRate));
    		setState(BaxiCardTerminalDialog.CARD_TERMINAL_STATE.CONNECTING);
            // Listener registration and open run on a background thread, and the listener is added
            // before open. This ensures the terminal-ready event that starts the X report has a
            // receiver.
            new Thread(new Runnable()
            {   
                public void run()
                {
                	
                	baxiCtrl.addBaxiCtrlEventListener(new BaxiCtrlEventListener()
        			{

        				@Override
        				public void OnStdRspReceived(StdRspReceivedEventArgs srrea)
        				{
        					System.out.println("OnStdRspReceived");
        					// Only a "00" standard response ends the run. Any other response
        					// leaves the caller polling until the timeout.
        					if(srrea.getResponse().equals("00")){
        						System.out.println("OnStdRspReceivedOOOOOOOOOOOOOOOOXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        						setState(BaxiCardTerminalDialog.CARD_TERMINAL_STATE.COMMAND_FINISHED);
        					}
        				}

        				@Override
        				public void OnPrintText(PrintTextEventArgs ptea)
        				{
        				}

        				@Override
        				public void OnDisplayText(DisplayTextEventArgs dtea)
        				{
        				}

        				@Override
        				public void OnLocalMode(LocalModeEventArgs lmea)
        				{
        				}

        				@Override
        				public void OnTerminalReady(TerminalReadyEventArgs trea)
        				{
        					System.out.println("\n\n\n\n\n\n\n\n\n\n\n---------------------------------------------------------------------------------------------");
        					// Terminal ready triggers the X report command. If that command
        					// returns 0, runCommand shows an error box.
        					BaxiUtils.runCommand(ADMIN_COMMANDS.ADMIN_X_REPORT.getAdmCode(), baxiCtrl, operID);
        				}

        				@Override
        				public void OnTLDReceived(TLDReceivedEventArgs args)
        				{
        					// TLD bytes are decoded as UTF-8. The fallback text matches neither
        					// prefix below, so an unsupported encoding adds nothing to the total.
        					String tldDataString = null;
        					try {
        						tldDataString = new String( args.TldData, "UTF-8" );
        					} catch ( UnsupportedEncodingException e ) {
        						tldDataString = "Encoding not supported";
        					}
        					BigDecimal cardAmount=BigDecimal.ZERO;
        					// A record starting with "4000" resets the running total to zero, so
        					// amounts gathered before it are dropped.
        					if(tldDataString.startsWith("4000")){
        						System.out.println("Nuller ut beløp.............");
        						amountHolder.setValue(BigDecimal.ZERO);
        					}
        					// For a "4002" record, characters 17 to 27 (11 digits) are read as a
        					// count of hundredths, divided by 100, scaled to 2 decimals and added
        					// to the total. Example: "00000012550" adds 125.50. A record that is
        					// too short, or has non-digits there, throws; the exception is printed
        					// and nothing is added.
        					if(tldDataString.startsWith("4002")){

        						String cardType=tldDataString.substring(10, 12);
        						String tmpAmount="";
        						try{
        							tmpAmount=tldDataString.substring(17,28);
        			    			cardAmount=new BigDecimal(tmpAmount).divide(new BigDecimal("100")).setScale(2,RoundingMode.HALF_UP);
        			    			BigDecimal pre=(BigDecimal) amountHolder.getValue();
        			    			amountHolder.setValue(pre.add(cardAmount));
        					}catch (Exception ee){
        						ee.printStackTrace();
        					}
        				}
        			}

        				@Override
        				public void OnLastFinancialResult(LastFinancialResultEventArgs lfrea)
        				{
        				}

        				@Override
        				public void OnBaxiError(BaxiErrorEventArgs beea)
        				{
        				}

        				@Override
        				public void OnJsonReceived(JsonReceivedEventArgs jrea)
        				{
        				}

        				@Override
        				public void OnBarcodeReader(BarcodeReaderEventArgs brea)
        				{
        				}

        				@Override
        				public void OnConnected()
        				{
        				}

        				@Override
        				public void OnDisconnected()
        				{
        				}
        			});
                	
                    baxiCtrl.open();
                }
            }).start();	
        	
            // Venter til state er COMMAND_FINISHED, maks 100 runder à 100 ms
            int max=100;
            int iteration=0;
            // Polls every 100 ms, up to 100 times. If COMMAND_FINISHED never arrives, the loop
            // ends after about ten seconds and returns whatever total has been gathered, which may
            // be zero or partial.
            while(iteration<max){
            	iteration++;
            	try
    			{
                            Thread.sleep(100);
                            if(state == BaxiCardTerminalDialog.CARD_TERMINAL_STATE.CONNECTED){
                                System.out.println("Er koblet til kjører kommando");
                            }
    			} catch (InterruptedException ex)
    			{
                            Logger.getLogger(BaxiUtils.class.getName()).log(Level.SEVERE, null, ex);
    			}

                if(state == BaxiCardTerminalDialog.CARD_TERMINAL_STATE.COMMAND_FINISHED){
                	break;
                }
            }

    		return (BigDecimal)amountHolder.getValue();
    	}

    
    	private BaxiCardTerminalDialog.CARD_TERMINAL_STATE getState(BaxiCardTerminalDialog.CARD_TERMINAL_STATE s)
    	{

    		state = s;
    		return state;
    	}
    	/**
    	 * Writes the static state that getXReportTotal uses. Both the calling thread and the event
    	 * listener thread go through it.
    	 */
    	private static void setState(BaxiCardTerminalDialog.CARD_TERMINAL_STATE stateNew)
    	{
    		state = stateNew;
    	}
    	
    	/**
    	 * Metoden kjører en kommando
    	 */
    	
    	public static void runCommand(int admCode, BaxiCtrl baxiCtrl, String operID){
    		// Sends admCode with operID as an administration request. As elsewhere in this class,
    		// a 0 result counts as failure and opens a message box titled with the code and
    		// showing the reject code. When called from getXReportTotal, this runs on the event
    		// listener thread.
    		AdministrationArgs args = new AdministrationArgs(admCode, operID);
    		int result = baxiCtrl.administration(args);
    		if (result == 0)
            {
                MessageBox.createMessageBox("ERROR: " + admCode,baxiCtrl.getMethodRejectCode() + "").showDialog();
            }
    	}
}
