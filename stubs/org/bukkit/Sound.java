// Stand-in for the Bukkit API's Sound: the click of 1.8 servers and the one of 1.9 and later.
package org.bukkit;

public enum Sound {
    CLICK, UI_BUTTON_CLICK
}
