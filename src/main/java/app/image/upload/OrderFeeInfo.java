/*
 * Read-only float accessors for an order's amounts, account figures, transport fee and daily
 * balance-pay rest.
 */
package app.image.upload;

public interface OrderFeeInfo {
    public abstract float getBaseAmount();

    public abstract float getAccountRemain();

    public abstract float getPayAmount();

    public abstract float getAccountAmount();

    public abstract float getOrderAmount();

    public abstract float getTransportFee();

    public abstract float getBalancePayDailyRest();
}
