// Stand-in for the card terminal SDK's transaction arguments; the terminal charges slot 1
// (type1, amount1 in hundredths).
package eu.nets.baxi.client;

public class TransferAmountArgs {
    int type1, amount1;
    String operId, articleDetails;

    public void setType1(int type) {
        type1 = type;
    }

    public void setAmount1(int amount) {
        amount1 = amount;
    }

    // Slots 2 and 3, the authorisation code, host data and payment condition are not used by a
    // terminal without a host.
    public void setType2(int type) {
    }

    public void setType3(int type) {
    }

    public void setAmount2(int amount) {
    }

    public void setAmount3(int amount) {
    }

    public void setAuthCode(String authCode) {
    }

    public void setHostData(String hostData) {
    }

    public void setPaymentConditionCode(String code) {
    }

    public void setOperID(String operId) {
        this.operId = operId;
    }

    public void setArticleDetails(String articleDetails) {
        this.articleDetails = articleDetails;
    }
}
