// Stand-in for the SAF-T Cash Register (Norway) JAXB binding: only the nesting down to EventReport
// and the EventReport members the code fills. Element names are the standard's.
package cashregister.taxation.standardauditfile.no;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.datatype.XMLGregorianCalendar;

public class Auditfile {

    public static class Company {

        public static class Location {

            public static class Cashregister {

                public static class Event {

                    @XmlAccessorType(XmlAccessType.FIELD)
                    public static class EventReport {
                        private String reportID;
                        private String reportType;
                        private String companyIdent;
                        private String companyName;
                        @XmlSchemaType(name = "date")
                        private XMLGregorianCalendar reportDate;
                        @XmlSchemaType(name = "time")
                        private XMLGregorianCalendar reportTime;
                        private String registerID;
                        private ReportTotalCashSales reportTotalCashSales;
                        private ReportArtGroups reportArtGroups;
                        private ReportEmpArtGroups reportEmpArtGroups;
                        private ReportPayments reportPayments;
                        private ReportEmpPayments reportEmpPayments;
                        private ReportCashSalesVat reportCashSalesVat;
                        private BigDecimal reportOpeningChangeFloat;
                        private BigInteger reportReceiptNum;
                        private BigInteger reportOpenCashBoxNum;
                        private BigInteger reportReceiptCopyNum;
                        private BigDecimal reportReceiptCopyAmnt;
                        private BigInteger reportReceiptProformaNum;
                        private BigDecimal reportReceiptProformaAmnt;
                        private BigInteger reportDiscountNum;
                        private BigDecimal reportDiscountAmnt;
                        private BigInteger reportVoidTransNum;
                        private BigDecimal reportVoidTransAmnt;
                        private ReportCorrLines reportCorrLines;
                        private ReportOtherCorrs reportOtherCorrs;
                        private BigInteger reportReceiptDeliveryNum;
                        private BigDecimal reportReceiptDeliveryAmnt;
                        private BigInteger reportTrainingNum;
                        private BigDecimal reportTrainingAmnt;
                        private ReportPayIns reportPayIns;
                        private ReportPayOuts reportPayOuts;
                        private BigDecimal reportGrandTotalSales;
                        private BigDecimal reportGrandTotalReturn;
                        private BigDecimal reportGrandTotalSalesNet;

                        /**
                         * These fields have only setters here, whereas the generated binding also
                         * gives each of them a getter, so a report built with this stub cannot be
                         * read back through accessors.
                         */
                        public void setReportID(String v) { reportID = v; }
                        public void setReportType(String v) { reportType = v; }
                        public void setCompanyIdent(String v) { companyIdent = v; }
                        public void setCompanyName(String v) { companyName = v; }
                        public void setReportDate(XMLGregorianCalendar v) { reportDate = v; }
                        public void setReportTime(XMLGregorianCalendar v) { reportTime = v; }
                        public void setRegisterID(String v) { registerID = v; }
                        public void setReportTotalCashSales(ReportTotalCashSales v) { reportTotalCashSales = v; }
                        public void setReportArtGroups(ReportArtGroups v) { reportArtGroups = v; }
                        public void setReportEmpArtGroups(ReportEmpArtGroups v) { reportEmpArtGroups = v; }
                        public void setReportPayments(ReportPayments v) { reportPayments = v; }
                        public void setReportEmpPayments(ReportEmpPayments v) { reportEmpPayments = v; }
                        public void setReportCashSalesVat(ReportCashSalesVat v) { reportCashSalesVat = v; }
                        public void setReportOpeningChangeFloat(BigDecimal v) { reportOpeningChangeFloat = v; }
                        public void setReportReceiptNum(BigInteger v) { reportReceiptNum = v; }
                        public void setReportOpenCashBoxNum(BigInteger v) { reportOpenCashBoxNum = v; }
                        public void setReportReceiptCopyNum(BigInteger v) { reportReceiptCopyNum = v; }
                        public void setReportReceiptCopyAmnt(BigDecimal v) { reportReceiptCopyAmnt = v; }
                        public void setReportReceiptProformaNum(BigInteger v) { reportReceiptProformaNum = v; }
                        public void setReportReceiptProformaAmnt(BigDecimal v) { reportReceiptProformaAmnt = v; }
                        public void setReportDiscountNum(BigInteger v) { reportDiscountNum = v; }
                        public void setReportDiscountAmnt(BigDecimal v) { reportDiscountAmnt = v; }
                        public void setReportVoidTransNum(BigInteger v) { reportVoidTransNum = v; }
                        public void setReportVoidTransAmnt(BigDecimal v) { reportVoidTransAmnt = v; }
                        public void setReportCorrLines(ReportCorrLines v) { reportCorrLines = v; }
                        public void setReportOtherCorrs(ReportOtherCorrs v) { reportOtherCorrs = v; }
                        public void setReportReceiptDeliveryNum(BigInteger v) { reportReceiptDeliveryNum = v; }
                        public void setReportReceiptDeliveryAmnt(BigDecimal v) { reportReceiptDeliveryAmnt = v; }
                        public void setReportTrainingNum(BigInteger v) { reportTrainingNum = v; }
                        public void setReportTrainingAmnt(BigDecimal v) { reportTrainingAmnt = v; }
                        public void setReportPayIns(ReportPayIns v) { reportPayIns = v; }
                        public void setReportPayOuts(ReportPayOuts v) { reportPayOuts = v; }
                        public void setReportGrandTotalSales(BigDecimal v) { reportGrandTotalSales = v; }
                        public void setReportGrandTotalReturn(BigDecimal v) { reportGrandTotalReturn = v; }
                        public void setReportGrandTotalSalesNet(BigDecimal v) { reportGrandTotalSalesNet = v; }

                        /** Account id and description, shared by the report lines that carry them. */
                        @XmlTransient
                        @XmlAccessorType(XmlAccessType.FIELD)
                        public abstract static class Account {
                            private String accID;
                            private String accDesc;

                            public void setAccID(String v) { accID = v; }
                            public void setAccDesc(String v) { accDesc = v; }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportTotalCashSales {
                            private BigDecimal totalCashSaleAmnt;

                            public void setTotalCashSaleAmnt(BigDecimal v) { totalCashSaleAmnt = v; }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportArtGroups {
                            private List<ReportArtGroup> reportArtGroup = new ArrayList<ReportArtGroup>();

                            public List<ReportArtGroup> getReportArtGroup() { return reportArtGroup; }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            public static class ReportArtGroup extends Account {
                                private String artGroupID;
                                private BigDecimal artGroupNum;
                                private BigDecimal artGroupAmnt;

                                public void setArtGroupID(String v) { artGroupID = v; }
                                public void setArtGroupNum(BigDecimal v) { artGroupNum = v; }
                                public void setArtGroupAmnt(BigDecimal v) { artGroupAmnt = v; }
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportEmpArtGroups {
                            private List<ReportEmpArtGroup> reportEmpArtGroup = new ArrayList<ReportEmpArtGroup>();

                            public List<ReportEmpArtGroup> getReportEmpArtGroup() { return reportEmpArtGroup; }

                            public static class ReportEmpArtGroup extends ReportArtGroups.ReportArtGroup {
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportPayments {
                            private List<ReportPayment> reportPayment = new ArrayList<ReportPayment>();

                            public List<ReportPayment> getReportPayment() { return reportPayment; }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            public static class ReportPayment extends Account {
                                private String paymentType;
                                private BigInteger paymentNum;
                                private BigDecimal paymentAmnt;

                                public void setPaymentType(String v) { paymentType = v; }
                                public void setPaymentNum(BigInteger v) { paymentNum = v; }
                                public void setPaymentAmnt(BigDecimal v) { paymentAmnt = v; }
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportEmpPayments {
                            private List<ReportEmpPayment> reportEmpPayment = new ArrayList<ReportEmpPayment>();

                            public List<ReportEmpPayment> getReportEmpPayment() { return reportEmpPayment; }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            public static class ReportEmpPayment extends ReportPayments.ReportPayment {
                                private String empID;

                                public void setEmpID(String v) { empID = v; }
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportCashSalesVat {
                            private List<ReportCashSaleVat> reportCashSaleVat = new ArrayList<ReportCashSaleVat>();

                            public List<ReportCashSaleVat> getReportCashSaleVat() { return reportCashSaleVat; }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            public static class ReportCashSaleVat extends Account {
                                private String vatCode;
                                private BigDecimal vatPerc;
                                private BigDecimal cashSaleAmnt;
                                private BigDecimal vatAmnt;
                                private Debitcredittype vatAmntTp;

                                public void setVatCode(String v) { vatCode = v; }
                                public void setVatPerc(BigDecimal v) { vatPerc = v; }
                                public void setCashSaleAmnt(BigDecimal v) { cashSaleAmnt = v; }
                                public void setVatAmnt(BigDecimal v) { vatAmnt = v; }
                                public void setVatAmntTp(Debitcredittype v) { vatAmntTp = v; }
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportCorrLines {
                            private List<ReportCorrLine> reportCorrLine = new ArrayList<ReportCorrLine>();

                            public List<ReportCorrLine> getReportCorrLine() { return reportCorrLine; }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            public static class ReportCorrLine {
                                private String corrLineType;
                                private BigInteger corrLineNum;
                                private BigDecimal corrLineAmnt;

                                public void setCorrLineType(String v) { corrLineType = v; }
                                public void setCorrLineNum(BigInteger v) { corrLineNum = v; }
                                public void setCorrLineAmnt(BigDecimal v) { corrLineAmnt = v; }
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportOtherCorrs {
                            private List<ReportOtherCorr> reportOtherCorr = new ArrayList<ReportOtherCorr>();

                            public List<ReportOtherCorr> getReportOtherCorr() { return reportOtherCorr; }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            public static class ReportOtherCorr {
                                private String otherCorrType;
                                private BigInteger otherCorrNum;
                                private BigDecimal otherCorrAmnt;

                                public void setOtherCorrType(String v) { otherCorrType = v; }
                                public void setOtherCorrNum(BigInteger v) { otherCorrNum = v; }
                                public void setOtherCorrAmnt(BigDecimal v) { otherCorrAmnt = v; }
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportPayIns {
                            private List<ReportPayIn> reportPayIn = new ArrayList<ReportPayIn>();

                            public List<ReportPayIn> getReportPayIn() { return reportPayIn; }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            public static class ReportPayIn {
                                private String accDesc;
                                private String payInType;
                                private BigInteger payInNum;
                                private BigDecimal payInAmnt;

                                public void setAccDesc(String v) { accDesc = v; }
                                public void setPayInType(String v) { payInType = v; }
                                public void setPayInNum(BigInteger v) { payInNum = v; }
                                public void setPayInAmnt(BigDecimal v) { payInAmnt = v; }
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        public static class ReportPayOuts {
                            private List<ReportPayOut> reportPayOut = new ArrayList<ReportPayOut>();

                            public List<ReportPayOut> getReportPayOut() { return reportPayOut; }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            public static class ReportPayOut {
                                private String accDesc;
                                private String payOutType;
                                private BigInteger payOutNum;
                                private BigDecimal payOutAmnt;

                                public void setAccDesc(String v) { accDesc = v; }
                                public void setPayOutType(String v) { payOutType = v; }
                                public void setPayOutNum(BigInteger v) { payOutNum = v; }
                                public void setPayOutAmnt(BigDecimal v) { payOutAmnt = v; }
                            }
                        }
                    }
                }
            }
        }
    }
}
