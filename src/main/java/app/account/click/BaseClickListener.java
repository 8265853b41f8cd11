/*
 * Holds the menu action handler that each subclass's onClick delegates to.
 */
package app.account.click;

import app.menu.action.MenuActionHandler;

public abstract class BaseClickListener {
    public final MenuActionHandler target;

    public BaseClickListener(MenuActionHandler target) {
        this.target = target;
    }

}
