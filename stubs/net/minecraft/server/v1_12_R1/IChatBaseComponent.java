// Stand-in for net.minecraft.server's IChatBaseComponent (the build copies this package for each other version): a piece of chat text.
package net.minecraft.server.v1_12_R1;

/**
 * A class built from plain text here; in NMS this is an interface.
 */
public class IChatBaseComponent {

    private final String text;

    public IChatBaseComponent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
