package order.ui;

import java.util.Locale;

/** Texts of the order header: money as "¥12.50", a discount as "-¥2.00", a missing text as "". */
public class OrderHeaderPresenter {

    public String formatMoney(double amount) {
        return String.format(Locale.ROOT, "¥%.2f", amount);
    }

    public String formatDiscount(double amount) {
        return amount > 0 ? "-" + formatMoney(amount) : formatMoney(0);
    }

    public String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
