// Stand-in for Minecraft 1.21.1's User: the signed-in player's name.
package net.minecraft.client;

/**
 * Holds only a name; the game's User also carries a UUID and an access token.
 */
public record User(String getName) {
}
