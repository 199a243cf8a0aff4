// Stand-in for the card terminal SDK's admin command arguments.
package eu.nets.baxi.client;

public class AdministrationArgs {
    final int admCode;
    final String operId;

    public AdministrationArgs(int admCode, String operId) {
        this.admCode = admCode;
        this.operId = operId;
    }
}
