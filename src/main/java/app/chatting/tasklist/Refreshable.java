/*
 * Declares a single refresh callback for parts that can reload their content.
 */
package app.chatting.tasklist;

public interface Refreshable {

    void refresh();

}
