/*
 * A BaseUserConsole subclass that adds no members of its own.
 */
package app.live.adapter;

import app.live.user.console.BaseUserConsole;

public class DefaultLiveRoomLayout extends BaseUserConsole {
}
