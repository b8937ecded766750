// Stand-in for Minecraft's InteractionResult: the outcome of an item use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
