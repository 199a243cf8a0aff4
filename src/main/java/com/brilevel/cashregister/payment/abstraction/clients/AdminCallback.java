package com.brilevel.cashregister.payment.abstraction.clients;

/**
 * Defines an callback that is triggered when admin operation is finished.
 *
 */
public interface AdminCallback {

    /**
     * Operation is finished with given response object. Defines if response is successful, or not.
     *
     * @param response
     */
    public void operationFinished(AdminResponse response);

}
