// Stand-in for the card terminal SDK's event listener: the events its terminal control raises.
package eu.nets.baxi.client;

public interface BaxiCtrlEventListener {
    void OnStdRspReceived(StdRspReceivedEventArgs args);
    void OnPrintText(PrintTextEventArgs args);
    void OnDisplayText(DisplayTextEventArgs args);
    void OnLocalMode(LocalModeEventArgs args);
    void OnTerminalReady(TerminalReadyEventArgs args);
    void OnTLDReceived(TLDReceivedEventArgs args);
    void OnLastFinancialResult(LastFinancialResultEventArgs args);
    void OnBaxiError(BaxiErrorEventArgs args);
    void OnJsonReceived(JsonReceivedEventArgs args);
    void OnBarcodeReader(BarcodeReaderEventArgs args);
    void OnConnected();
    void OnDisconnected();
}
