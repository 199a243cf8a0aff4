/*
 * Records point-of-sale events and transactions as rows in the ziriuslog table, and answers count
 * and lookup queries against those rows. Each typed public method picks a SAF-T code from
 * EventCodes or TransactionCodes and builds a message. It then calls the String-target
 * createLogEntry overload, which saves the row and stores each attachment as a CMS file node
 * related to that row's key. Reports are turned into XML and attached under a name built from the
 * code id. Cash sales form a chain: the newest signed message for the workstation is prefixed to
 * the sale's fields, and that text is HMAC-signed, Base64-encoded and stored as the new row's
 * message.
 */
package com.brilevel.logger;

import cashregister.taxation.standardauditfile.no.Auditfile;

import com.zirius.cms.core.CmsDbTools;
import com.zirius.core.Workbench;
import com.zirius.core.util.FileUtil;
import com.zirius.core.util.Pair;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.dataObjects.selgerObject;
import com.zirius.dataObjects.ziriuslogObject;
import com.zirius.db.EntityService;
import com.zirius.db.jData;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.report.POSReportHelper;
import com.brilevel.logger.saftcodes.EventCodes;
import com.brilevel.logger.saftcodes.SaftCode;
import com.brilevel.logger.saftcodes.TransactionCodes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Holds only static members and reads the workstation ID and current user from global state on
 * every call, so it keeps no state of its own.
 */
public class PosLogUtil {

    /**
     * Written to the TYPE column of every row created here, and matched by the settlement and
     * count queries so that other ziriuslog rows are left out.
     */
    public static final String POS_LOG_TYPE          = "POS";
    /**
     * Relation type passed to CmsDbTools.addRelation to link a log row to each of its attachment
     * nodes.
     */
    public static final String POSLOG_ATTACHMENT_TYPE = "POSLOG";

    /* ── typed log entry methods ──────────────────────────────────── */

    public static void OtherReportOrReceipt(selgerObject selger, String message) {
        // The caller's message is logged as given, with the seller id as the target instead of a
        // document id.
        EventCodes codes         = EventCodes.OtherReportOrReceipt;
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, selger.getSelgerid(), message);
    }

    public static void POSApplicationStart() {
        EventCodes codes          = EventCodes.POSApplicationStart;
        String     message        = EventCodes.POSApplicationStart.getTranslatedName();
        String     workstationId  = POS.getWorkstationID();
        // The workstation ID serves as both the refid and the target, because no seller is passed
        // in at startup.
        createLogEntry(codes, workstationId, workstationId, message);
    }

    public static void POSApplicationShutDown(selgerObject selger) {
        EventCodes codes         = EventCodes.POSApplicationShutDown;
        String     message       = EventCodes.POSApplicationShutDown.getTranslatedName();
        // Sent as the target id; it stays "0" when no seller id is known, and in that case the
        // explanatory text is added to the message.
        String     refid         = "0";
        if (selger == null || selger.getSelgerid() == null)
            message += " Avslutter kasse under oppstart. Ingen bruker logget inn.";
        else
            refid = selger.getSelgerid();
        createLogEntry(codes, POS.getWorkstationID(), refid, message);
    }

    public static void EmployeeLogIn(selgerObject selger) {
        EventCodes codes         = EventCodes.EmployeeLogIn;
        String     message       = EventCodes.EmployeeLogIn.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, selger.getSelgerid(), message);
    }

    public static void EmployeeLogOut(selgerObject selger) {
        EventCodes codes         = EventCodes.EmployeeLogOut;
        String     message       = EventCodes.EmployeeLogOut.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, selger.getSelgerid(), message);
    }

    public static void OpenCashDrawer(String targetID) {
        EventCodes codes         = EventCodes.OpenCashDrawer;
        String     message       = EventCodes.OpenCashDrawer.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        // getOpenCashBoxNum counts only rows whose TARGETID is 0, so only callers that pass "0"
        // here are counted by it.
        createLogEntry(codes, workstationID, targetID, message);
    }

    public static void CloseCashDrawer(String targetID) {
        EventCodes codes         = EventCodes.CloseCashDrawer;
        String     message       = EventCodes.CloseCashDrawer.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, targetID, message);
    }

    public static void XReport(selgerObject selger, Auditfile.Company.Location.Cashregister.Event.EventReport report) {
        EventCodes codes         = EventCodes.XReport;
        String     message       = EventCodes.XReport.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        // Takes the report overload, so the report is stored as an XML attachment next to the row.
        createLogEntry(codes, workstationID, selger.getSelgerid(), message, report);
    }

    public static void ZReport(selgerObject selger, Auditfile.Company.Location.Cashregister.Event.EventReport report) {
        EventCodes codes         = EventCodes.ZReport;
        String     message       = EventCodes.ZReport.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, selger.getSelgerid(), message, report);
    }

    public static void UpdateOfPOSApplication(String versionNumber) {
        EventCodes codes         = EventCodes.UpdateOfPOSApplication;
        String     message       = EventCodes.UpdateOfPOSApplication.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, versionNumber, message);
    }

    public static void SuspendTransaction(int hodeid, String toStatus) {
        EventCodes codes         = EventCodes.SuspendTransaction;
        String     message       = EventCodes.SuspendTransaction.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        // The int hodeid is turned into a decimal string target, and the message becomes the
        // translated name followed by " to status: " and the new status.
        createLogEntry(codes, workstationID, hodeid, message + " to status: " + toStatus);
    }

    public static void ResumeTransaction(int hodeid, String fromStatus) {
        EventCodes codes         = EventCodes.ResumeTransaction;
        String     message       = EventCodes.ResumeTransaction.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, hodeid, message + " from status: " + fromStatus);
    }

    public static void SalesReceipt(int hodeid, String content) {
        EventCodes codes         = EventCodes.SalesReceipt;
        // The receipt content is the whole message, with no translated-name prefix, unlike the
        // other receipt methods.
        String     message       = content;
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, hodeid, message);
    }

    public static void ReturnReceipt(int hodeid, String content) {
        EventCodes codes         = EventCodes.ReturnReceipt;
        String     message       = EventCodes.ReturnReceipt.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, hodeid, message);
    }

    public static void CopyReceipt(int hodeid, String content) {
        EventCodes codes         = EventCodes.CopyReceipt;
        String     message       = EventCodes.CopyReceipt.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, hodeid, message);
    }

    public static void ProFormaReceipt(int hodeid, String content) {
        EventCodes codes         = EventCodes.ProFormaReceipt;
        String     message       = EventCodes.ProFormaReceipt.getTranslatedName();
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, hodeid, message);
    }

    public static void CashWithdrawl(int hodeid, String amount) {
        EventCodes codes = EventCodes.CashWithdrawl;
        // The amount string is added after " BELØP : " exactly as it was passed, with no
        // formatting.
        String     message       = EventCodes.CashWithdrawl.getTranslatedName() + " BELØP : " + amount;
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, hodeid, message);
    }

    public static void GiftCard(int hodeid, String amount) {
        // Uses the generic Other code, so gift-card rows differ from other Other rows only by
        // their message text.
        EventCodes codes = EventCodes.Other;
        String     message       = EventCodes.Other.getTranslatedName() + " GAVEKORT BELØP : " + amount;
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, hodeid, message);
    }

    public static void DeliveryReceipt(int hodeid, String content) {
        EventCodes codes         = EventCodes.DeliveryReceipt;
        String     message       = EventCodes.DeliveryReceipt.getTranslatedName() + " " + content;
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, hodeid, message);
    }

    public static void PriceLookup(String vareid, String content) {
        EventCodes codes         = EventCodes.PriceLookup;
        String     message       = EventCodes.PriceLookup.getTranslatedName() + " " + content;
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, vareid, message);
    }

    public static void Other(selgerObject selger, String message, String targetid) {
        EventCodes codes         = EventCodes.Other;
        String     workstationID = POS.getWorkstationID();
        createLogEntry(codes, workstationID, targetid, message);
    }

    /* ── query methods ───────────────────────────────────────────── */

    public static Date getLastSettlementTime(String workstationId) {
        int  logCode       = EventCodes.ZReport.getId();
        // The epoch is returned when the query throws or gives no first row, so counts taken from
        // this date cover every row for the workstation.
        Date currentMillis = new Date(0);
        try {
            try (jData sql = new jData()) {
                // REFID holds the workstation ID, because createLogEntry stores its workstationId
                // argument there.
                String    query   = "SELECT MAX(DATETIME) AS DATETIME from ziriuslog  where CODE='13009' and TYPE='" + POS_LOG_TYPE + "' and REFID=?";
                Object[]  keys    = { workstationId };
                ResultSet results = sql.queryPreparedStatment(query, keys);
                if (results.first()) {
                    currentMillis = sql.getPropertyTimeStamp("DATETIME");
                }
            }
        } catch (Exception ex) {
            // Any exception is swallowed and printed to stdout, and the method falls through to
            // the default date.
            System.out.println("Finner ingen tidliger oppgjør på kasseid: " + workstationId);
        }
        return currentMillis;
    }

    /* ── core log entry creation ─────────────────────────────────── */

    public static PosLogEntry createLogEntry(SaftCode code, String workstationId, int targetId, String message, Auditfile.Company.Location.Cashregister.Event.EventReport report) {
        // Converts the numeric target to its decimal text, e.g. 42 becomes "42", and sends it to
        // the String overload.
        return createLogEntry(code, workstationId, Integer.toString(targetId), message, report);
    }

    public static PosLogEntry createLogEntry(SaftCode code, String workstationId, String targetId, String message, Auditfile.Company.Location.Cashregister.Event.EventReport report){
        try {
            // The attachment is named from the code id plus ".xml", so an id of 7 gives "7.xml".
            // JAXBException is rethrown unchecked, so callers such as XReport declare nothing.
            return createLogEntry(code, workstationId, targetId, message, new Pair<>(code.getId()+".xml", POSReportHelper.ReportToXml(report)));
        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * With no attachments the varargs array is empty, so only the row is saved.
     */
    public static PosLogEntry createLogEntry(SaftCode code, String workstationId, int targetId, String message, Pair<String, byte[]>... attachments) {
        return createLogEntry(code, workstationId, Integer.toString(targetId), message, attachments);
    }

    public static PosLogEntry createLogEntry(SaftCode code, String workstationId, String targetId, String message, Pair<String, byte[]>... attachments) {
        ziriuslogObject log = new ziriuslogObject();
        log.setType(POS_LOG_TYPE);
        log.setCode(Integer.toString(code.getId()));
        log.setTargettable(code.getTargetTable());
        log.setTargetid(targetId);
        log.setMessage(message);
        // The user comes from Workbench.getUser() at the time of the call, so a user must be set
        // before any entry is written.
        log.setUserid(Workbench.getUser().getSelgerid());
        log.setUsername(Workbench.getUser().getNavn());
        // This wall-clock timestamp is what the DATETIME >= counts and the newest-first ordering
        // in getPreviousSignatureString work on.
        log.setDatetime(new Timestamp(System.currentTimeMillis()));
        log.setRefid(workstationId);

        // The row is saved before the attachments are handled, because each node path and relation
        // uses log.getDbkey(), which is read after the save.
        EntityService.save(log);

        List<rep_nodeObject> attachmentNodes = new ArrayList<>();

        // Each attachment is stored as a CMS node related to the log entry
        if (attachments != null) {
            // The null check covers callers that pass an explicit null array instead of no
            // arguments.
            for (Pair<String, byte[]> attachment : attachments) {
                rep_nodeObject node = createRepNode(attachment.getFirst(), log.getDbkey());

                // Debug trace to stderr of each attachment node's path.
                System.err.println("REPORT createRepNode path :" + node.getPath());

                // The node and its bytes are stored first, and then the relation from the log key
                // to the node key is added with the POSLOG type.
                CmsDbTools.saveCmsNode(node, attachment.getSecond());
                CmsDbTools.addRelation(log.getDbkey(), node.getDbkey(), POSLOG_ATTACHMENT_TYPE);
                attachmentNodes.add(node);
            }
        }

        // The returned entry holds the saved row and its nodes, in the same order as the
        // attachments.
        return new PosLogEntry(log, attachmentNodes);
    }

    /**
     * Example: name "13009.xml" and log key "42" give path "/brileVel/logattachments/42" and
     * parentpath "/brileVel/logattachments/42/13009.xml".
     */
    private static rep_nodeObject createRepNode(String name, String logEventId) {
        rep_nodeObject node = new rep_nodeObject();
        // The name is cleaned with FileUtil.removeIllegalChars before it is used in the
        // parentpath.
        node.setName(FileUtil.removeIllegalChars(name));
        node.setPath("/brileVel/logattachments/" + logEventId);
        node.setParentpath(node.getPath() + "/" + node.getName());
        node.setType(CmsDbTools.node_type_file);
        return node;
    }

    /* ── other query methods ─────────────────────────────────────── */

    public static int getReceiptNum(String sessionId, String workstationId, SaftCode code) {
        try (jData sql = new jData()) {
            // Joins on TARGETID = HODEID, so only entries logged with a hode id as their target,
            // and whose hode matches the session and workstation, are counted.
            String    query   = "SELECT COUNT(LOGID) AS COUNT from ziriuslog, hode  WHERE TYPE='POS' AND CODE=? " +
                                " AND hode.HODEID = ziriuslog.TARGETID AND hode.SESSIONID=? AND hode.WORKSTATIONID=?";
            // The code id is turned into a string because createLogEntry stores CODE as text.
            Object[]  keys    = { code.getId() + "", sessionId, workstationId };
            ResultSet results = sql.queryPreparedStatment(query, keys);
            if (results.first())
                return sql.getPropertyint("COUNT");
        } catch (SQLException ex) {
            // On an SQL failure the stack trace is printed and the method returns 0 below, so a
            // failure looks the same as a count of zero.
            ex.printStackTrace();
        }
        return 0;
    }

    public static int getEventCountNum(String workstationId, SaftCode code, Date lastSettlementDate) {
        try (jData sql = new jData()) {
            // A null date becomes the epoch, so every matching row for the workstation is counted.
            if (lastSettlementDate == null) {
                lastSettlementDate = new Date(0);
                System.out.println("lastSettlementDate == null setter ny dato: " + lastSettlementDate);
            }
            // Counts are inclusive of the start date, so a row with the same DATETIME as the last
            // settlement is counted too.
            String           query   = "SELECT COUNT(LOGID) AS COUNT from ziriuslog  WHERE TYPE=? AND CODE=? AND DATETIME>=? AND REFID=?";
            Object[]         keys    = { POS_LOG_TYPE, code.getId() + "", lastSettlementDate, workstationId };
            ResultSet        results = sql.queryPreparedStatment(query, keys);
            if (results.first()) {
                return sql.getPropertyint("COUNT");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static int getOpenCashBoxNum(String workstationId, EventCodes code, Date lastSettlementDate) {
        try (jData sql = new jData()) {
            if (lastSettlementDate == null) {
                lastSettlementDate = new Date(0);
                System.out.println("lastSettlementDate == null setter ny dato: " + lastSettlementDate);
            }
            // Same count as getEventCountNum, but limited to rows whose TARGETID is 0.
            String           query   = "SELECT COUNT(LOGID) AS COUNT from ziriuslog  WHERE TYPE=? AND CODE=? AND DATETIME>=? AND REFID=? AND TARGETID=0";
            Object[]         keys    = { POS_LOG_TYPE, code.getId() + "", lastSettlementDate, workstationId };
            ResultSet        results = sql.queryPreparedStatment(query, keys);
            if (results.first()) {
                return sql.getPropertyint("COUNT");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static String getPreviousSignatureString(String deviceId) {
        // Takes the newest MESSAGE for the device under a fixed code, ordered by DATETIME, with no
        // TYPE filter, unlike the other queries.
        String where = "select MESSAGE from ziriuslog  where REFID=? and CODE=11001 " +
                       " order by DATETIME desc limit 1";
        // Stays "0" when no row exists, so the first sale of a chain is signed with prefix "0".
        String returnString = "0";
        try (jData sql = new jData()) {
            Object[]  keys    = { deviceId };
            ResultSet results = sql.queryPreparedStatment(where, keys);
            if (results.first())
                returnString = sql.getPropertyNotNull("MESSAGE");
        } catch (SQLException ex) {
            // Unlike the count queries, a failure here is thrown as IllegalStateException instead
            // of giving a default, so no sale is signed against a made-up previous value.
            throw new IllegalStateException(ex);
        }
        return returnString;
    }

    /* ── transaction-level SAFT log methods ──────────────────────── */

    public static String TransactionCashSale(hodeObject hode) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        // The previous signature is read before the new row is written, so the query returns the
        // last sale's signature and not this one. The result is also kept in
        // POS.lastConfirmedBongSignature.
        String previousSignatureString = getPreviousSignatureString(POS.getWorkstationID());
        // Builds, for example, "0;<date>;<time>;1001;125.00;100.00" for the first sale in a chain
        // with invoice number 1001.
        String logContent              = previousSignatureString + ";" + getSaftLogContent(hode);
        POS.lastConfirmedBongSignature = previousSignatureString;
        // The stored message is the Base64 signature, not the plain content. Since
        // getPreviousSignatureString returns a row's MESSAGE, each sale is chained to the previous
        // signature, while the caller gets back the unsigned text.
        createLogEntry(TransactionCodes.CashSale, POS.getWorkstationID(), hode.getHodeid(), signSaftString(logContent));
        return logContent;
    }

    public static String getSaftLogContent(hodeObject hode) {
        // Formatters are created on each call because SimpleDateFormat instances are not
        // thread-safe. Date and time both come from getEndretdato in the default time zone.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
        String           date    = sdfDate.format(hode.getEndretdato());
        String           time    = sdfTime.format(hode.getEndretdato());
        String           nr      = hode.getFakturanr() + "";
        // Amounts are rounded half-up to two decimals, so 125.005 becomes "125.01" and 100 becomes
        // "100.00".
        String           ammIn   = hode.getFakturabelop().setScale(2, RoundingMode.HALF_UP).toString();
        String           ammEx   = hode.getBelopeks().setScale(2, RoundingMode.HALF_UP).toString();
        return date + ";" + time + ";" + nr + ";" + ammIn + ";" + ammEx;
    }

    public static void TransactionReturn(hodeObject hode, BigDecimal returnAmount) {
        // The amount is written with BigDecimal.toString and is not rescaled, so 50.5 is logged as
        // "50.5", unlike the sale amounts.
        createLogEntry(TransactionCodes.ReturnPayment, POS.getWorkstationID(), hode.getHodeid(), returnAmount.toString());
    }

    public static void TransactionReceivingPayment(hodeObject hode, String receivingPaymentAmount) {
        createLogEntry(TransactionCodes.ReceivingPayment, POS.getWorkstationID(), hode.getHodeid(), receivingPaymentAmount);
    }

    public static void TransactionCorrection(hodeObject hode, String correctingCode) {
        createLogEntry(TransactionCodes.Correction, POS.getWorkstationID(), hode.getHodeid(), correctingCode);
    }

    private static String signSaftString(String logContent) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        // The HMAC is computed by HmacSha1Signature over the whole content string,
        // previous-signature prefix included.
        byte[] signatureMacOneByteArray = HmacSha1Signature.calculateRFC2104HMAC(logContent);
        // Standard Base64 output is ASCII only, so building the String with the default charset
        // gives the same text on any platform.
        byte[] encoded                  = Base64.getEncoder().encode(signatureMacOneByteArray);
        return new String(encoded);
    }

    public static void AutoJusteringOgReservasjon(hodeObject hode, String note) {
        // Logged under the InventoryStock transaction code, with the hode id as target and the
        // note as the message.
        createLogEntry(TransactionCodes.InventoryStock, POS.getWorkstationID(), hode.getHodeid(), note);
    }

    public static void TransactionOther(hodeObject hode, String note) {
        // Logged under the generic Other transaction code, with the hode id as target and the note
        // as the message.
        createLogEntry(TransactionCodes.Other, POS.getWorkstationID(), hode.getHodeid(), note);
    }

}
