// Stand-in for Mojang's authlib Property: a signed value of a game profile, such as its skin texture.
package com.mojang.authlib.properties;

public class Property {

    private final String name;
    private final String value;
    private final String signature;

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public Property(String name, String value) {
        this(name, value, null);
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
