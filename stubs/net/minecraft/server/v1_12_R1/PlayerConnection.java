// Stand-in for net.minecraft.server's PlayerConnection (the build copies this package for each other version): sends packets down the player's channel.
package net.minecraft.server.v1_12_R1;

public class PlayerConnection {

    public final NetworkManager networkManager;

    public PlayerConnection(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public void sendPacket(Packet<?> packet) {
        networkManager.channel.writeAndFlush(packet);
    }
}
