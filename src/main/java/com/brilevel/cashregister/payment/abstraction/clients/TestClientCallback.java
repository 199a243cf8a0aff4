package com.brilevel.cashregister.payment.abstraction.clients;

/**
 * Defines an callback that is triggered when test operation is finished.
 *
 */
public interface TestClientCallback {

    /**
     * Operation is finished with given success (successTest = true, else false) param that states if the test is successful.
     *
     * @param successTest
     */
    public void operationFinished(boolean successTest);

}
