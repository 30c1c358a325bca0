/*
 * Printer connection kinds; NetworkPrinter always reports NETWORK from getType.
 */
package app.print;

public enum JobType {
    POS,
    NETWORK,
    BLUETOOTH;
}
