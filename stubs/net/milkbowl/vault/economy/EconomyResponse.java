// Stand-in for Vault's EconomyResponse (the game server's economy service, not available here).
package net.milkbowl.vault.economy;

public class EconomyResponse {
    private final String errorMessage;

    /** A null error message is a successful transaction. */
    public EconomyResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return errorMessage == null;
    }

    public String errorMessage() {
        return errorMessage;
    }
}
