// Stand-in for Vault's EconomyResponse (the game server's economy service, not available here).
package net.milkbowl.vault.economy;

public class EconomyResponse {
    private final double balance;
    private final String errorMessage;

    public EconomyResponse(double balance, String errorMessage) {
        this.balance = balance;
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return errorMessage == null;
    }

    public String errorMessage() {
        return errorMessage;
    }

    public double balance() {
        return balance;
    }
}
