// Stand-in for net.minecraft.server's NetworkManager (the build copies this package for each other version): a player's Netty channel, whose
// pipeline has the handler "decoder" that hands the packets read from the client on.
package net.minecraft.server.v1_12_R1;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

public class NetworkManager {

    public Channel channel = new EmbeddedChannel();

    public NetworkManager() {
        channel.pipeline().addLast("decoder", new ChannelInboundHandlerAdapter());
    }
}
