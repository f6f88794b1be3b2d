/*
 * Handles clicks in the emote menu. When the clicked inventory's title matches
 * Data.getInventory(), every click on a non-air item is cancelled, and the item's material picks
 * the action. A named paper closes the menu and sends the -1 emote call at once; three ticks later
 * it maps the paper's display name to an emote id, plays that id for the player's entry in
 * Main.NPCs and reports it through Data.getPlayEmote(). A barrier named like Data.getStopEmote()
 * sends only the -1 call, and a named skull pages the menu through Emotes.openInv using the count
 * in slot 4. Each action may play a click sound chosen by Main.version.
 */
package de.telvalor.emote.npc.listener;

import de.telvalor.emote.npc.Data;
import de.telvalor.emote.npc.Main;
import de.telvalor.emote.npc.miscellaneous.Emotes;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Holds no fields, so every piece of state it reads comes from the event or from static members of
 * Main, Data and Emotes. Each click is handled on its own, and nothing is kept between calls apart
 * from the delayed task scheduled for paper clicks.
 */
public class InventoryClickListener implements Listener {

    /**
     * Bukkit calls this for every inventory click on the server, not only in the emote menu, so
     * the nested checks below narrow it to the menu before anything is cancelled. With the default
     * annotation settings (ignoreCancelled is false), it also runs for clicks another listener has
     * already cancelled.
     */
    @EventHandler
    public void onClick(final InventoryClickEvent event) {
        // The cast assumes the clicker is a Player. getWhoClicked returns a HumanEntity, and the
        // cast happens before any filtering, so it is applied to every click the server reports,
        // whether or not the menu is involved.
        final Player player = ((Player) event.getWhoClicked());

        // Empty slots and air are skipped entirely, so clicking an empty slot of the menu is
        // neither cancelled nor handled. getCurrentItem is read once for the null test and again
        // for the type test, and a third time just below.
        if(event.getCurrentItem() != null && event.getCurrentItem().getType() != Material.AIR) {
            // Kept as a final local so the lambda scheduled below can capture it and read its
            // display name three ticks after the click, when the menu has already been closed.
            final ItemStack item = event.getCurrentItem();

            // Clicks outside any inventory window report no clicked inventory, so this null test
            // guards the getTitle call on the next line.
            if(event.getClickedInventory() != null) {
                // The menu is recognised only by its title. The comparison against
                // Data.getInventory() ignores letter case, so any inventory with a matching title,
                // top or bottom, gets the same treatment, and a title that differs only in case
                // still counts.
                if(event.getClickedInventory().getTitle().equalsIgnoreCase(Data.getInventory())){
                    // Cancelled before the material dispatch, so every non-air item in the menu
                    // stays in place, including items that no branch below reacts to. None of them
                    // can be taken or moved by the click.
                    event.setCancelled(true);

                    // Paper items are emote buttons. Paper without item meta is ignored once the
                    // click is cancelled, and the display name itself is only examined later,
                    // inside the delayed task.
                    if (item.getType() == Material.PAPER) {
                        // Only the presence of item meta is checked here. Any named paper goes on
                        // to close the menu and send the -1 call, even if its name matches none of
                        // the labels in the task.
                        if (item.hasItemMeta()) {
                            // The menu is closed before any emote call is made, and this happens
                            // for every paper with meta, whatever its name turns out to be.
                            player.closeInventory();
                            // The sound constant is picked by server version. The 1.8 builds
                            // listed use CLICK, and the 1.9 to 1.12 builds listed use
                            // UI_BUTTON_CLICK. If Main.version is null, or any value not listed,
                            // no sound plays, but the emote still goes ahead.
                            if (Main.version != null) {
                                // Only the exact strings "v1_8_R2" and "v1_8_R3" choose CLICK.
                                // equals is case-sensitive here, unlike the title and name checks
                                // elsewhere in the method.
                                if (Main.version.equals("v1_8_R2") || Main.version.equals("v1_8_R3")) {
                                    // Sound.valueOf looks the constant up by name at run time, so
                                    // the code can build against one Bukkit API while naming a
                                    // constant that exists only on other servers. If the running
                                    // server lacks that name, valueOf throws
                                    // IllegalArgumentException, which is why the lookup sits
                                    // behind the version test. Volume 4 and pitch 1 are the same
                                    // in every branch.
                                    player.playSound(player.getLocation(), Sound.valueOf("CLICK"), 4F, 1F);
                                } else {
                                    // Five version strings choose UI_BUTTON_CLICK. Any server
                                    // whose version string is outside both lists, for example a
                                    // newer build, falls through silently with no sound.
                                    if (Main.version.equals("v1_9_R1") || Main.version.equals("v1_9_R2")
                                            || Main.version.equals("v1_10_R1") || Main.version.equals("v1_11_R1")
                                            || Main.version.equals("v1_12_R1")) {
                                        player.playSound(player.getLocation(), Sound.valueOf("UI_BUTTON_CLICK"), 4F, 1F);
                                    }
                                }
                            }
                            // The -1 call goes out immediately; it is the same call the barrier's
                            // stop button makes. The chosen emote follows three ticks later, so
                            // the two playEmote calls never fall in the same tick. Main.NPCs must
                            // hold an entry for the player, because the result of get is
                            // dereferenced directly, both here and in every branch of the task.
                            Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), -1);
                            // runTaskLater runs the lambda on the main server thread after a delay
                            // of 3 ticks. The player and item are captured, and Main.NPCs is
                            // looked up again when the task runs, not at click time, so a change
                            // to the player's entry during those ticks takes effect.
                            Bukkit.getScheduler().runTaskLater(Main.PLUGIN, () -> {
                                // Stays "Error" when no label below matches. In that case the task
                                // makes no playEmote call, yet the message on the last line is
                                // still sent with "Error" substituted.
                                String emote = "Error";
                                // Each branch compares the item's display name, ignoring case,
                                // with Data.replace applied to a "&7"-prefixed label. On a match
                                // it plays the paired id and records the plain label for the
                                // message. The chain stops at the first match. getItemMeta and
                                // Data.replace are called again for every label tried, so the last
                                // entry, Sneeze, is reached only after 100 comparisons.
                                if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Backflip"))) {
                                    // Each label has a fixed id, and the ids rise down the chain
                                    // without being contiguous: Backflip sends 2, Dab 3, Hello 4,
                                    // and Zombie jumps to 11. A new emote needs its own else-if
                                    // with a label and id, and a paper whose display name equals
                                    // the replaced label; otherwise its branch is never reached.
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 2);
                                    emote = "Backflip";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Dab"))) {
                                    // The match is on the whole string, so a paper for "Infinity
                                    // Dab" does not stop here even though it contains "Dab". It
                                    // goes on to its own branch with id 46.
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 3);
                                    emote = "Dab";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Hello"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 4);
                                    emote = "Hello";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Bow thanks"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 5);
                                    emote = "Bow thanks";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Hype"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 6);
                                    emote = "Hype";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Trying to fly"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 7);
                                    emote = "Trying to fly";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Infinity sit"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 8);
                                    emote = "Infinity sit";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Zombie"))) {
                                    // Example: a paper whose display name equals
                                    // Data.replace("&7Zombie") in any letter case matches here. It
                                    // sends id 11 and puts the label "Zombie" into the message.
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 11);
                                    emote = "Zombie";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Hula Hoop"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 13);
                                    emote = "Hula Hoop";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Calling"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 14);
                                    emote = "Calling";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Facepalm"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 15);
                                    emote = "Facepalm";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Brush your shoulders"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 18);
                                    emote = "Brush your shoulders";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Split"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 19);
                                    emote = "Split";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Salute"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 20);
                                    emote = "Salute";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Balarina"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 22);
                                    emote = "Balarina";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Handstand"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 31);
                                    emote = "Handstand";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Helicopter"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 32);
                                    emote = "Helicopter";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Holy"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 33);
                                    emote = "Holy";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Waveover"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 34);
                                    emote = "Waveover";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Deeper deeper"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 36);
                                    emote = "Deeper deeper";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Karate"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 37);
                                    emote = "Karate";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Moonwalk"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 38);
                                    emote = "Moonwalk";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Freezing"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 40);
                                    emote = "Freezing";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Jubilation"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 41);
                                    emote = "Jubilation";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Turtle"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 43);
                                    emote = "Turtle";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Headspin"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 45);
                                    emote = "Headspin";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Infinity Dab"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 46);
                                    emote = "Infinity Dab";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Chicken"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 47);
                                    emote = "Chicken";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7The Floss"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 49);
                                    emote = "The Floss";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7The mega thrust"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 50);
                                    emote = "The mega thrust";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7The cleaner"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 51);
                                    emote = "The cleaner";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Bridge"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 52);
                                    emote = "Bridge";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Milk the cow"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 53);
                                    emote = "Milk the cow";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Rurik"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 54);
                                    emote = "Rurik";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Wave"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 55);
                                    emote = "Wave";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Money rain"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 57);
                                    emote = "Money rain";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7The pointer"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 59);
                                    emote = "The pointer";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Frightening"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 60);
                                    emote = "Frightening";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Sad"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 61);
                                    emote = "Sad";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Air guitar"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 62);
                                    emote = "Air guitar";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Witch"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 63);
                                    emote = "Witch";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Left"))) {
                                    // "Left" and "Right" are separate labels with adjacent ids 69
                                    // and 70. Only an exact, case-insensitive match of the whole
                                    // name selects either one.
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 69);
                                    emote = "Left";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Right"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 70);
                                    emote = "Right";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Buuuh"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 74);
                                    emote = "Buuuh";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Spitting bars"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 75);
                                    emote = "Spitting bars";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Count money"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 76);
                                    emote = "Count money";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Hug"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 77);
                                    emote = "Hug";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Applause"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 78);
                                    emote = "Applause";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Boxing"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 79);
                                    emote = "Boxing";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Shoot"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 83);
                                    emote = "Shoot";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7The pointing man"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 84);
                                    emote = "The pointing man";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Heart"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 85);
                                    emote = "Heart";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Near the fall"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 86);
                                    emote = "Near the fall";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Waiting"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 89);
                                    emote = "Waiting";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Praise your item"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 92);
                                    emote = "Praise your item";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Look"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 93);
                                    emote = "Look";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7I love you"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 97);
                                    emote = "I love you";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Sarcastic clap"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 98);
                                    emote = "Sarcastic clap";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7You"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 101);
                                    emote = "You";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Head on wall"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 105);
                                    emote = "Head on wall";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Balance"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 112);
                                    emote = "Balance";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Levelup"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 113);
                                    emote = "Levelup";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Take the L"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 114);
                                    emote = "Take the L";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7My idol"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 121);
                                    emote = "My idol";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Airplane"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 122);
                                    emote = "Airplane";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Eagle"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 124);
                                    emote = "Eagle";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Job well done"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 126);
                                    emote = "Job well done";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Elephant"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 128);
                                    emote = "Elephant";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Present"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 130);
                                    emote = "Present";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Eyes on you"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 131);
                                    emote = "Eyes on you";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Bow down"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 133);
                                    emote = "Bow down";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Maneki-neko"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 134);
                                    emote = "Maneki-neko";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Conductor"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 135);
                                    emote = "Conductor";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Didi challenge"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 136);
                                    emote = "Didi challenge";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Snow Angle"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 137);
                                    emote = "Snow Angle";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Snowball"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 138);
                                    emote = "Snowball";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Sprinkler"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 139);
                                    emote = "Sprinkler";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Calculated"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 140);
                                    emote = "Calculated";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7One-armed handstand"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 141);
                                    emote = "One-armed handstand";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Eat"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 142);
                                    emote = "Eat";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Shy"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 143);
                                    emote = "Shy";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Sit-Ups"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 145);
                                    emote = "Sit-Ups";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Breakdance"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 146);
                                    emote = "Breakdance";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Mindblow"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 148);
                                    emote = "Mindblow";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Fall"))) {
                                    // "Fall" and "Near the fall" (id 86) never collide, because
                                    // equalsIgnoreCase compares entire strings rather than
                                    // searching for a substring.
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 149);
                                    emote = "Fall";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7T Pose"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 150);
                                    emote = "T Pose";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Jumping Jack"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 153);
                                    emote = "Jumping Jack";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Backstoke"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 154);
                                    emote = "Backstoke";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Ice-Hockey"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 156);
                                    emote = "Ice-Hockey";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Look at fireworks"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 157);
                                    emote = "Look at fireworks";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Finish the tree"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 158);
                                    emote = "Finish the tree";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Ice-Skating"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 159);
                                    emote = "Ice-Skating";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Fancy Feet"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 161);
                                    emote = "Fancy Feet";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Ronaldo"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 162);
                                    emote = "Ronaldo";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7True Heart"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 163);
                                    emote = "True Heart";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Pumpernickel"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 164);
                                    emote = "Pumpernickel";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Baby Shark"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 166);
                                    emote = "Baby Shark";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Open present"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 167);
                                    emote = "Open present";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Dj"))) {
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 170);
                                    emote = "Dj";
                                } else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.replace("&7Sneeze"))) {
                                    // The last entry and the highest id, 173. A paper that reaches
                                    // past this point leaves emote as "Error" and triggers no
                                    // second playEmote call.
                                    Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), 173);
                                    emote = "Sneeze";
                                }

                            // Runs inside the task for every outcome, whether or not a label
                            // matched. String.replace swaps each literal "%emote%" in
                            // Data.getPlayEmote() for the plain label. For example, a template
                            // "Playing %emote%" becomes "Playing Hula Hoop" after the id 13
                            // branch.
                            player.sendMessage(Data.getPlayEmote().replace("%emote%", emote));
                            }, 3);
                        }
                    } else if (item.getType() == Material.BARRIER) {
                        // Barrier items act only when they carry meta. Otherwise the click has
                        // already been cancelled and nothing else happens.
                        if (item.hasItemMeta()) {
                            // The name must equal Data.getStopEmote(), ignoring case. A barrier
                            // with any other name is just cancelled, with no emote call and no
                            // sound.
                            if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.getStopEmote())) {
                                // Sends the same -1 call that precedes every emote, but unlike the
                                // paper branch it does not close the menu, so the player can pick
                                // another emote right away.
                                Emotes.playEmote(player, Main.NPCs.get(player).getUUID(), -1);
                                // Same version-based sound choice as the paper branch. It runs
                                // after the stop call, and only when the stop name matched.
                                if (Main.version != null) {
                                    if (Main.version.equals("v1_8_R2") || Main.version.equals("v1_8_R3")) {
                                        player.playSound(player.getLocation(), Sound.valueOf("CLICK"), 4F, 1F);
                                    } else {
                                        if (Main.version.equals("v1_9_R1") || Main.version.equals("v1_9_R2")
                                                || Main.version.equals("v1_10_R1") || Main.version.equals("v1_11_R1")
                                                || Main.version.equals("v1_12_R1")) {
                                            player.playSound(player.getLocation(), Sound.valueOf("UI_BUTTON_CLICK"), 4F, 1F);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (item.getType() == Material.SKULL_ITEM) {
                        // Skull items are page buttons. The page number in slot 4 is read before
                        // checking which button was pressed, so slot 4 must hold an item whenever
                        // a named skull is clicked, even one that matches neither button.
                        if (item.hasItemMeta()) {
                            // the stack size of the item in slot 4 holds the current page number
                            final int page = event.getClickedInventory().getItem(4).getAmount();
                            // Example: with 2 items in slot 4, the skull named Data.getNextPage()
                            // opens page 3, and the one named Data.getLastPage() opens page 1. No
                            // bound is checked here, so the last-page button on page 1 passes 0 to
                            // Emotes.openInv.
                            if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.getNextPage()))
                                Emotes.openInv(player, page + 1);
                            else if (item.getItemMeta().getDisplayName().equalsIgnoreCase(Data.getLastPage()))
                                Emotes.openInv(player, page - 1);
                            // The sound plays for any named skull, even one whose name matches
                            // neither page button. It also plays after openInv has already run, so
                            // it follows the page change rather than preceding it.
                            if (Main.version != null) {
                                if (Main.version.equals("v1_8_R2") || Main.version.equals("v1_8_R3")) {
                                    // Same volume and pitch as the other click sounds, so every
                                    // button in the menu sounds alike on a given server version.
                                    player.playSound(player.getLocation(), Sound.valueOf("CLICK"), 4F, 1F);
                                } else {
                                    if (Main.version.equals("v1_9_R1") || Main.version.equals("v1_9_R2")
                                            || Main.version.equals("v1_10_R1") || Main.version.equals("v1_11_R1")
                                            || Main.version.equals("v1_12_R1")) {
                                        player.playSound(player.getLocation(), Sound.valueOf("UI_BUTTON_CLICK"), 4F, 1F);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
