package com.brilevel.cashregister.payment.abstraction.clients;

import com.brilevel.cashregister.payment.abstraction.AdminCommands;

/**
 * The response received from {@link AdminClient}
 *
 */
public class AdminResponse {

    /**
     * Every field can be changed through setters. After the no-argument constructor the texts and
     * the command are null and success is false until set.
     */
    private String responseText;
    private String responseReport;
    private boolean success;
    private AdminCommands command;

    /**
     * @param responseText Text that terminal returned
     * @param responseReport Report that terminal returned
     * @param success If operation is success or not
     * @param command Command that is executed
     */
    public AdminResponse(String responseText, String responseReport, boolean success, AdminCommands command) {
        this.responseText = responseText;
        this.responseReport = responseReport;
        this.success = success;
        this.command = command;
    }

    /**
     * Used to build a response step by step through the setters.
     */
    public AdminResponse() {
    }

    /**
     * @return the responseText
     */
    public String getResponseText() {
        return responseText;
    }

    /**
     * @param responseText the responseText to set
     */
    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    /**
     * @return the responseReport
     */
    public String getResponseReport() {
        return responseReport;
    }

    /**
     * @param responseReport the responseReport to set
     */
    public void setResponseReport(String responseReport) {
        this.responseReport = responseReport;
    }

    /**
     * @return the success
     */
    public boolean isSuccess() {
        // Stays false unless it is set, so a response that was never filled in reads as failed.
        return success;
    }

    /**
     * @param success the success to set
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * @return the command
     */
    public AdminCommands getCommand() {
        return command;
    }

    /**
     * @param command the command to set
     */
    public void setCommand(AdminCommands command) {
        this.command = command;
    }

}
