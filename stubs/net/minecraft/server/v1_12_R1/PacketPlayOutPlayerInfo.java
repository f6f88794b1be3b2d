// Stand-in for net.minecraft.server's PacketPlayOutPlayerInfo (the build copies this package for each other version): a the action, b the tab-list entries.
package net.minecraft.server.v1_12_R1;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet<Object> {

    private EnumPlayerInfoAction a;
    private List<PlayerInfoData> b = new ArrayList<>();

    public enum EnumPlayerInfoAction {
        ADD_PLAYER, REMOVE_PLAYER
    }

    public class PlayerInfoData {

        private final GameProfile profile;
        private final Enum<?> gamemode;

        // 1.8 and 1.9
        public PlayerInfoData(GameProfile profile, int ping, WorldSettings.EnumGamemode gamemode, IChatBaseComponent name) {
            this.profile = profile;
            this.gamemode = gamemode;
        }

        // 1.10 and later
        public PlayerInfoData(GameProfile profile, int ping, EnumGamemode gamemode, IChatBaseComponent name) {
            this.profile = profile;
            this.gamemode = gamemode;
        }

        @Override
        public String toString() {
            return profile + " " + gamemode;
        }
    }
}
